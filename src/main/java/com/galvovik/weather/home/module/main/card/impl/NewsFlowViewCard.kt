/*
 * Hosts a tabbed news feed, with one ChannelNewsFragment per channel inside a FixedViewPager.
 * During construction, the channel list is parsed with Gson from NewsConfigManager's config
 * string, which is first filled from the DataManager cache when empty. Wiring is deferred through
 * post to setupViews. That method sizes the card to the host recycler view, builds the fragments
 * and attaches the adapter. It also links the SlidingTabLayout and installs the page-change and
 * refresh listeners. The current fragment is looked up from the pager's current item, and scroll,
 * touch-top and refresh calls are forwarded to it. The inner adapter catches and logs errors
 * thrown in its fragment hooks.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBindings
import app.binding2.TabPageBinding
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.FixedViewPager
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.home.news.ChannelNewsFragment
import com.galvovik.weather.home.news.config.NewsConfigManager
import com.galvovik.weather.home.news.config.NewsChannelListType
import com.galvovik.weather.home.news.widget.FloatingRefreshView
import com.flyco.tablayout.SlidingTabLayout
import com.galvovik.weather.home.news.objects.NewsChannel
import app.json.GsonFactory
import app.weather.cardlisteners.NewsFlowRefreshListener
import app.weather.cardlisteners.NewsPageChangeListener
import app.log.AppLog
import app.core.DataManager

class NewsFlowViewCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BasicViewCard(context, attrs, defStyle) {

    /**
     * Stays null when parsing fails; setupViews then builds no fragments and the pager is empty.
     */
    val channels: List<NewsChannel>?

    val channelFragments: ArrayList<ChannelNewsFragment>

    init {


        // The cached copy is read into the shared config string only when that string is empty.
        if (NewsConfigManager.newsConfigString == "") {
            NewsConfigManager.newsConfigString = DataManager.readCache(
                "sp_news_config_storage_key",
                null
            ) as String?
        }
        // Any throwable from parsing is swallowed, and channels ends up null.
        val newsConfigStr = try {
            val listType = NewsChannelListType().type
            GsonFactory.gson.fromJson<List<NewsChannel>>(NewsConfigManager.newsConfigString, listType)

        } catch (thr: Throwable) {
            null
        }




        channels = newsConfigStr
        this.channelFragments = ArrayList()
    }


    /**
     * Property initializers and init blocks run in source order. So channels and channelFragments
     * are already set when this binding is built, and the init block below runs after it.
     */
    val binding =
        LayoutInflater.from(context).inflate(R.layout.weather_news_view_tab_page, this, false)
            .also(::addView)
            .run {
                // Fails on the first missing child view, naming its resource
                fun <T : View> requireView(id: Int): T =
                    ViewBindings.findChildViewById<T>(this, id)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(resources.getResourceName(id))
                        )

                TabPageBinding(
                    this as RelativeLayout,
                    requireView<View>(R.id.titleContainer),
                    requireView<FloatingRefreshView>(R.id.textView),
                    requireView<SlidingTabLayout>(R.id.textView2),

                    requireView<FixedViewPager>(R.id.viewPager),

                    )
            }

    init {
        // post runs setupViews after construction finishes. If mViewCardControl or its fragment
        // manager is still null at that point, setup returns early and no pages are built.
        post { setupViews(this, context) }
    }

    override fun onCardShown() {

    }


    override fun getViewCardType() = 10

    private var pagerAdapter: ChannelPagerAdapter? = null


    private val currentFragment: ChannelNewsFragment?
        get() {
            // getOrNull returns null when the list has no entry at that index, for example before
            // setupViews has filled it.
            val currentItem = (binding.viewPager as FixedViewPager).currentItem
            return channelFragments.getOrNull(currentItem)
        }


    /**
     * With no current fragment, the feed counts as being at its top.
     */
    fun isCurrentTouchTop(): Boolean = currentFragment?.isNewsFlowTouchTop() ?: true


    companion object {
        @JvmStatic
        fun setupViews(card: NewsFlowViewCard, record: Context) {
            val recyclerView = card.mViewCardControl?.recyclerView

            if (recyclerView != null) {
                try {
                    // The card takes the recycler view's height so the feed fills one full
                    // viewport of the list. Any error while doing this is ignored.
                    card.layoutParams?.height = recyclerView.height
                } catch (e: Throwable) {
                }
            }



            val fragmentManager: FragmentManager = card.mViewCardControl?.provideFragmentManager()
                ?: return

            // Clearing first prevents duplicate fragments if setupViews runs more than once.
            card.channelFragments.clear()
            card.channels?.forEach {
                card.channelFragments.add(ChannelNewsFragment().apply {
                    this.newsChannel = it
                })
            }

            // The adapter is created after the fragments exist, because getCount and getPageTitle
            // read channelFragments. The offscreen limit below depends on this adapter's count.
            card.pagerAdapter = card.ChannelPagerAdapter(fragmentManager)

            (card.binding.viewPager as FixedViewPager).adapter = card.pagerAdapter

            (card.binding.viewPager as FixedViewPager).offscreenPageLimit =
                card.viewPagerOffscreenPageLimit


            // The tab layout takes its tab titles from the adapter's getPageTitle.
            card.binding.fragmentNewsFlowMainTabLayout.setViewPager(card.binding.viewPager as FixedViewPager)

            (card.binding.viewPager as FixedViewPager).addOnPageChangeListener(NewsPageChangeListener(card))


            (card.binding.textView as View).setOnClickListener(NewsFlowRefreshListener(card))
            (card.binding.textView as View).visibility = View.VISIBLE



            // Tab 0 starts with the enlarged active text size.
            card.updateTabTextSize(0)
        }

        @JvmStatic
        fun refreshCurrentChannel(card: NewsFlowViewCard) {
            card.currentFragment?.refreshChannelNews()
        }


        private const val INITIAL_PAGE_INDEX = 0


    }


    /**
     * Never less than 10. Four channels give 10, and fourteen give 14, so every channel page can
     * stay alive offscreen.
     */
    private val viewPagerOffscreenPageLimit: Int
        get() {
            val count = pagerAdapter?.count
            return if ((count != null) && (count >= 10)) count else 10
        }

    /**
     * The active tab is drawn at 19dp and all others at 16dp. Positions with no title view are
     * skipped.
     */
    fun updateTabTextSize(activePosition: Int) {
        val fragmentTabView = binding.fragmentNewsFlowMainTabLayout

        val tabCount = fragmentTabView.tabCount


        (0 until tabCount).forEach { tabPosition ->
            val tabTextView: TextView? = fragmentTabView.getTitleView(tabPosition)


            tabTextView?.run {

                if (tabPosition == activePosition) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }
        }

    }

    fun scrollCurrentToTop() {
        currentFragment?.scrollToTopPosition()
    }


    inner class ChannelPagerAdapter(
        private val fragmentManager: FragmentManager,
    ) : FragmentStatePagerAdapter(fragmentManager) {

        /**
         * Returns the prebuilt instance for that position instead of creating a new fragment.
         */
        override fun getItem(position: Int): Fragment = channelFragments[position]


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return try {
                val fragment = super.instantiateItem(container, position) as Fragment

                val dataFragment = channelFragments[position]

                // If the superclass returns some other fragment, for example one the manager
                // already holds, the list's own fragment is added to the container and returned in
                // its place.
                if (fragment === dataFragment) {
                    fragment as ChannelNewsFragment
                    fragment
                } else {
                    val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(
                        container.id,
                        dataFragment
                    )
                    fragmentTransaction.commitAllowingStateLoss()

                    dataFragment

                }

            } catch (thr: Throwable) {
                AppLog.logErrorThrowable("Utils.runSafety", thr)

                // On failure, the position Int is returned. isViewFromObject reports false for it,
                // and setPrimaryItem skips it because it is not a Fragment.
                position

            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {

            try {
                if (`object` is Fragment) {

                    super.setPrimaryItem(container, position, `object`)
                }

            } catch (thr: Throwable) {


                AppLog.logErrorThrowable("Utils.runSafety", thr)
            }

        }


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {

                val objectFragment = `object` as Fragment

                // Fragments still in the list go through the normal removal. Any other fragment is
                // only hidden.
                if (channelFragments.contains(objectFragment)) {

                    super.destroyItem(container, position, objectFragment)

                } else {

                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.hide(objectFragment)
                    fragmentTransaction.commitAllowingStateLoss()

                }


            } catch (thr: Throwable) {


                AppLog.logErrorThrowable("Utils.runSafety", thr)
            }

        }


        /**
         * Returns the fragment's index in the list. POSITION_NONE is returned when the fragment is
         * not added or not in the list, which tells the pager to remove that page after a data
         * change.
         */
        override fun getItemPosition(obj: Any): Int {

            val objFrag = obj as Fragment

            return if (objFrag.isAdded && (channelFragments.contains(objFrag))) {

                channelFragments.indexOf(objFrag)

            } else POSITION_NONE

        }

        override fun getCount(): Int = channelFragments.size

        override fun getPageTitle(position: Int): CharSequence? = channelFragments
            .getOrNull(position)?.newsChannel?.channelName

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return try {
                if (any is Fragment) {
                    super.isViewFromObject(view, any)
                } else {
                    false
                }

            } catch (thr: Throwable) {


                AppLog.logErrorThrowable("Utils.runSafety", thr)

                false

            }
        }

        /**
         * No state is saved, so the superclass has no saved fragment state to restore later.
         */
        override fun saveState(): Parcelable? = null
    }


}
