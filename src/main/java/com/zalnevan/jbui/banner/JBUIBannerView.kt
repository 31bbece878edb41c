/*
 * Shows a paged carousel: a ViewPager2 fills this FrameLayout and an indicator view sits over its
 * bottom edge. XML attributes are read into public fields once in the constructor; the indicator
 * styling fields take effect only when applyIndicatorConfig or addIndicatorToLayout runs, at
 * construction and again when the adapter or indicator is replaced. One Runnable, autoScrollTask,
 * drives auto-advance: it is posted on attach, on idle scroll state and on adapter onChanged, and
 * removed on drag and detach. The page callback mirrors position and offset into the indicator and
 * forwards events to one optional outside listener.
 */
package com.zalnevan.jbui.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapter.base.ItemAdapter
import util.ResourceUtils
import com.zalnevan.jbui.R
import com.zalnevan.jbui.banner.indicator.JBUIBannerIndicator
import com.zalnevan.jbui.banner.indicator.JBUICircleBannerIndicator

/**
 * T and VH only type the ItemAdapter accepted by setBannerAdapter; nothing else here uses them.
 */
public class JBUIBannerView<T, VH : RecyclerView.ViewHolder> : FrameLayout {

    //viewpager2
    private lateinit var mInnerViewPager2: ViewPager2

    //page change callback
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    //adapter data observer
    private var mAdapterObserver: RecyclerView.AdapterDataObserver? = null

    //auto scroll task
    val autoScrollTask: Runnable = Runnable {
        // With 3 pages at item 2, next is 3 and 3 <= 3, so it jumps to 0 without animation; at
        // item 1 it smooth-scrolls to 2. With no adapter the size is 0, so item 0 is set each
        // time.
        val nextItem = mInnerViewPager2.currentItem + 1
        val size = mInnerViewPager2.adapter?.itemCount ?: 0
        if (size <= nextItem) {
            mInnerViewPager2.setCurrentItem(0, false)
        } else {
            mInnerViewPager2.setCurrentItem(nextItem, true)
        }
        // The lambda has no receiver, so this is the banner. The task reposts itself regardless of
        // autoLoop, so only removeCallbacks ends the chain; the outside callers always remove
        // before posting so just one chain runs.
        postDelayed(this.autoScrollTask, loopTime.toLong())
    }

    //page transform
    private val pageTransformer = CompositePageTransformer()

    //infinite loop
    public var infiniteLoop: Boolean = true

    //auto loop
    public var autoLoop: Boolean = true

    //loop time
    public var loopTime: Int = 4000

    //orientation,default horizontal
    private var mOrientation = ViewPager2.ORIENTATION_HORIZONTAL

    //indicator enable
    public var indicatorEnabled: Boolean = true

    //indicator expression view
    public var indicator: JBUIBannerIndicator? = null

    //indicator size
    public var indicatorSize: Float = ResourceUtils.dpToPx(6)

    //indicator space
    public var indicatorSpace: Float = ResourceUtils.dpToPx(6)

    //indicator select color
    public var indicatorSelectColor: Int = Color.WHITE

    //indicator normal color
    public var indicatorNormalColor: Int = Color.parseColor("#99FFFFFF")

    //indicator gravity, 0: start, 1: center, 2: end
    public var indicatorGravity: Int = 1

    //indicator margin start
    public var indicatorMarginStart: Float = 0F

    //indicator margin bottom
    public var indicatorMarginBottom: Float = ResourceUtils.dpToPx(12)

    //indicator margin end
    public var indicatorMarginEnd: Float = 0F


    public constructor(context: Context) : this(context, null, 0)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        if (attrs != null) {
            // Each read falls back to the field's current value, so an attribute missing from the
            // XML keeps the declared default; the array is recycled after the last read.
            val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.JBUIBannerView,
                defStyleAttr,
                0
            )
            infiniteLoop = attributes.getBoolean(
                R.styleable.JBUIBannerView_jbui_banner_infinite,
                infiniteLoop
            )
            autoLoop =
                attributes.getBoolean(
                    R.styleable.JBUIBannerView_jbui_banner_auto_loop,
                    autoLoop
                )
            loopTime =
                attributes.getInt(
                    R.styleable.JBUIBannerView_jbui_banner_loop_time,
                    loopTime
                )
            // Read before the pager exists, so the XML orientation is applied when the pager is
            // built below.
            mOrientation =
                attributes.getInt(
                    R.styleable.JBUIBannerView_jbui_banner_orientation,
                    mOrientation
                )
            indicatorEnabled =
                attributes.getBoolean(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_enable,
                    indicatorEnabled
                )
            indicatorSize =
                attributes.getDimension(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_size,
                    indicatorSize
                )
            indicatorSpace =
                attributes.getDimension(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_space,
                    indicatorSpace
                )
            indicatorSelectColor =
                attributes.getColor(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_select_color,
                    indicatorSelectColor
                )
            indicatorNormalColor =
                attributes.getColor(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_normal_color,
                    indicatorNormalColor
                )
            indicatorGravity =
                attributes.getInt(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_gravity,
                    indicatorGravity
                )
            indicatorMarginStart =
                attributes.getDimension(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_margin_start,
                    indicatorMarginStart
                )
            indicatorMarginBottom =
                attributes.getDimension(
                    R.styleable.JBUIBannerView_jbui_banner_indicator_margin_bottom,
                    indicatorMarginBottom
                )
            indicatorMarginEnd = attributes.getDimension(
                R.styleable.JBUIBannerView_jbui_banner_indicator_margin_end,
                indicatorMarginEnd
            )
            attributes.recycle()
        }

        // Only onChanged is overridden, so only whole-data notifications reach it. It is kept in a
        // field because registration happens later, per adapter, in setBannerAdapter.
        val adapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                removeCallbacks(autoScrollTask)
                applyIndicatorConfig()
                if (autoLoop) postDelayed(autoScrollTask, loopTime.toLong())
            }
        }
        mAdapterObserver = adapterObserver


        // pageChangeCallback is declared further down but is already set here, since all property
        // initializers run before this constructor body.
        mInnerViewPager2 = ViewPager2(context).apply {
            registerOnPageChangeCallback(pageChangeCallback)
            setPageTransformer(pageTransformer)
            offscreenPageLimit = 2
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            orientation = mOrientation
        }
        // Added before the indicator, so the FrameLayout draws the indicator above the pages.
        addView(mInnerViewPager2)

        indicator = JBUICircleBannerIndicator(context, null)
        addIndicatorToLayout()
        applyIndicatorConfig()
    }

    /**
     * after data changed,need to reset the indicators
     */
    private fun applyIndicatorConfig() {
        // Inside apply the bare names resolve to the config, so the qualified right-hand sides are
        // what copy the banner's values; both sizes take indicatorSize. A null indicator or config
        // skips the copy.
        indicator?.getIndicatorConfig()?.apply {
            indicatorCount = mInnerViewPager2.adapter?.itemCount ?: 0 //reset
            indicatorNormalColor = this@JBUIBannerView.indicatorNormalColor
            indicatorSelectColor = this@JBUIBannerView.indicatorSelectColor
            indicatorNormalSize = this@JBUIBannerView.indicatorSize
            indicatorSelectSize = this@JBUIBannerView.indicatorSize
            indicatorSpace = this@JBUIBannerView.indicatorSpace
        }
        // Count, size and spacing can change the indicator's measured size, so it is remeasured as
        // well as redrawn.
        indicator?.requestLayout()
        indicator?.invalidate()
    }

    /**
     * add the indicator into this layout;
     * skipped when the indicator is disabled or already added;
     */
    private fun addIndicatorToLayout() {
        // indicatorEnabled is checked only here, so changing it later matters only on the next
        // setBannerIndicator.
        if (!indicatorEnabled) return
        val pagerIndicator = indicator ?: return
        // Adding a view that already has this parent would throw, so a repeat call returns early.
        val findPosition = indexOfChild(pagerIndicator)
        if (findPosition != -1) return
        val indicatorLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            // Example: indicatorGravity 5 falls into else and centers along the bottom.
            gravity = when (indicatorGravity) {
                0 -> Gravity.BOTTOM or Gravity.START
                2 -> Gravity.BOTTOM or Gravity.END
                else -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            leftMargin = indicatorMarginStart.toInt()
            rightMargin = indicatorMarginEnd.toInt()
            bottomMargin = indicatorMarginBottom.toInt()
        }
        addView(pagerIndicator, indicatorLp)
    }

    public fun setBannerAdapter(adapter: ItemAdapter<T, VH>?) {
        // Detaching from the old adapter first stops its notifications resetting this banner and
        // keeps the one observer from being registered twice.
        mAdapterObserver?.let { observer -> mInnerViewPager2.adapter?.unregisterAdapterDataObserver(observer) }
        mInnerViewPager2.adapter = adapter
        mAdapterObserver?.let { observer -> adapter?.registerAdapterDataObserver(observer) }
        // A null adapter leaves the count at 0. The timer is not restarted here, only on attach,
        // idle or the adapter's next onChanged.
        applyIndicatorConfig()
    }

    /**
     * Null leaves no indicator; otherwise the new view is placed with the gravity and margins
     * current at this call.
     */
    public fun setBannerIndicator(indicatorView: JBUIBannerIndicator?) {
        indicator?.also {
            removeView(it)
        }
        indicator = null
        indicator = indicatorView
        addIndicatorToLayout()
        applyIndicatorConfig()
    }

    /**
     * Holds a single listener; a new call replaces it.
     */
    public fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        this.pageChangeListener = callback
    }

    public fun setOrientation(orientation: Int) {
        this.mOrientation = orientation
        this.mInnerViewPager2.orientation = orientation
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps repeated attaches from starting a second chain.
        removeCallbacks(autoScrollTask)
        if (autoLoop) postDelayed(autoScrollTask, loopTime.toLong())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(autoScrollTask)
    }

    internal companion object {
        private const val reserved = 0


    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            // Dragging stops the timer so auto-advance never fights the user; SETTLING changes
            // nothing.
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    removeCallbacks(autoScrollTask)
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    // IDLE also follows each animated auto-scroll and replaces the post the task
                    // made for itself, so the next advance comes loopTime after the page settles.
                    // With autoLoop false, the removal alone stops any pending advance.
                    removeCallbacks(autoScrollTask)
                    if (autoLoop) postDelayed(autoScrollTask, loopTime.toLong())
                }
                else -> {

                }
            }
            pageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Only the fraction between pages, in [0, 1), is passed; the position comes from
            // onPageSelected.
            indicator?.also {
                it.mCurrentOffset = positionOffset
                it.invalidate()
            }
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator?.also {
                it.mCurrentPosition = position
                it.invalidate()
            }
            pageChangeListener?.onPageSelected(position)
        }
    }
}
