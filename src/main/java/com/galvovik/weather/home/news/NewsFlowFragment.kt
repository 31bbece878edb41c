/*
 * Hosts a tabbed ViewPager with one NewsChannelFragment for each entry of
 * NewsConfigManager.channelList, each created with this fragment's page label. onViewInitialized
 * fills mChannelFragments before it sets the adapter, because the adapter reads its count, items
 * and positions directly from that list and its titles from mChannelList at the same index. The
 * label picks one of two tab colour schemes and decides whether the floating refresh button shows.
 * Selecting a page enlarges that tab's title. The floating button restarts its rotation and tells
 * the visible channel fragment to refresh.
 */
package com.galvovik.weather.home.news

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import ui.click.DebouncedClickListener
import com.galvovik.weather.home.news.config.NewsConfigManager
import com.flyco.tablayout.R
import com.dordenia.common.app.KiiBaseFragment
import app.binding2.FragmentNewsFlowBinding
import app.reflect.AppHelpers
import app.log.AppLog
import util.ResourceUtils

class NewsFlowFragment : KiiBaseFragment<FragmentNewsFlowBinding>() {

    /**
     * Position i here pairs with entry i of mChannelList, which getPageTitle and
     * getCurrentFragment both rely on.
     */
    private val mChannelFragments = ArrayList<NewsChannelFragment>()
    private var mNewPagerAdapter: NewsChannelPagerAdapter? = null

    private var mNewsPageLabel: String? = null

    /**
     * Read once when the fragment is constructed. If it is null, no channel fragments or tabs are
     * created.
     */
    private val mChannelList = NewsConfigManager.channelList

    override fun onHandleArguments(bundle: Bundle?) {
        mNewsPageLabel = arguments?.getString(LABEL_NEWS_KEY)
    }

    override fun onViewInitialized(view: View) {
        refreshChannelFragments(mNewsPageLabel)
        refreshTabLayout()

        // viewPager
        mNewPagerAdapter = NewsChannelPagerAdapter(childFragmentManager)
        binding.viewPager.setAdapter(mNewPagerAdapter)
        // Runs after the adapter is set so the count is known. The limit is 10 or the count if
        // larger, e.g. 6 channels give 10 and 14 give 14, so it never falls below the page count.
        binding.viewPager.setOffscreenPageLimit(getViewPagerOffscreenPageLimit())
        // Bound after the adapter so the tabs take their titles from getPageTitle.
        binding.fragmentNewsFlowTabLayout.setViewPager(binding.viewPager)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i2: Int) {

            }

            override fun onPageSelected(i: Int) {
                refreshTabTextStyle(i)
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })

        binding.floatingRefresh.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                binding.floatingRefresh.cancelRotation()
                binding.floatingRefresh.startAnimation(binding.floatingRefresh.rotateAnimation)
                refreshCurrentNewsFlow()
            }
        })

        // The first page gets no onPageSelected call, so its tab style is applied here.
        refreshTabTextStyle(0)
    }

    private fun getCurrentFragment(): NewsChannelFragment? {
        val currentItem = binding.viewPager.currentItem
        // Gives null when there are no channels, and the refresh click then does nothing.
        return mChannelFragments.getOrNull(currentItem)
    }

    private fun getViewPagerOffscreenPageLimit(): Int {
        val count: Int? = mNewPagerAdapter?.count
        if (count != null && count >= 10) {
            return count
        }
        return 10
    }

    private fun refreshChannelFragments(newsPageLabel: String?) {
        mChannelFragments.clear()
        mChannelList?.forEach {
            mChannelFragments.add(NewsChannelFragment.createChannel(it.channelId, newsPageLabel))
        }
    }

    private fun refreshTabLayout() {
        // 重置tab样式
        when (mNewsPageLabel) {
            "tab_news" -> {
                binding.tabDivider.visibility = View.GONE
                binding.fragmentNewsFlowTabLayout.setTextSelectColor(Color.parseColor("#FFFFFF"))
                binding.fragmentNewsFlowTabLayout.setTextUnselectColor(Color.parseColor("#FFFFFF"))
                binding.fragmentNewsFlowTabLayout.setIndicatorColor(Color.parseColor("#FFFFFF"))
                binding.fragmentNewsFlowTabLayout.setIndicatorCornerRadius(AppHelpers.dpToPx(1f))
                binding.fragmentNewsFlowTabLayout.setBackgroundColor(Color.TRANSPARENT)
                binding.floatingRefresh.visibility = View.VISIBLE
            }
            "desk_news" -> {
                binding.tabDivider.visibility = View.VISIBLE
                binding.fragmentNewsFlowTabLayout.setTextSelectColor(Color.parseColor("#333333"))
                binding.fragmentNewsFlowTabLayout.setTextUnselectColor(Color.parseColor("#666666"))
                binding.fragmentNewsFlowTabLayout.setIndicatorColor(Color.parseColor("#4791FF"))
                binding.fragmentNewsFlowTabLayout.setIndicatorCornerRadius(AppHelpers.dpToPx(1.5f))
                binding.fragmentNewsFlowTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                binding.floatingRefresh.visibility = View.INVISIBLE
            }
        }
    }

    private fun refreshCurrentNewsFlow() {
        getCurrentFragment()?.refreshChannelNews()
    }

    private fun refreshTabTextStyle(position: Int) {
        val layout = binding.fragmentNewsFlowTabLayout
        val tabCount = layout.tabCount
        // The selected tab's title is 20 dp and the others are 16 dp; tabs without a title view
        // are skipped.
        for (i in 0 until tabCount) {
            val tv = layout.getTitleView(i)
            if (tv != null) {
                if (i == position) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }
            }
        }
    }

    companion object {

        /**
         * Uses the same key string that NewsChannelFragment uses for its label.
         */
        private const val LABEL_NEWS_KEY = "label_news_key"

        @JvmStatic
        fun newInstance(newsPageLabel: String?): NewsFlowFragment {
            val fragment = NewsFlowFragment()
            // A null label leaves arguments unset, so onHandleArguments stores null.
            if (newsPageLabel != null) {
                val args = Bundle()
                args.putString(LABEL_NEWS_KEY, newsPageLabel)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * Serves the fragments already built in mChannelFragments and does not create new ones per
     * position.
     */
    inner class NewsChannelPagerAdapter(val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return mChannelFragments[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                val fragment = obj as Fragment
                // Fragments still in the list go through the normal state-pager removal. Any other
                // fragment is only hidden, in a commit that tolerates state loss. Errors are
                // logged.
                if (mChannelFragments.contains(fragment)) {
                    super.destroyItem(container, position, fragment)
                } else {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.hide(fragment)
                    fragmentTransaction.commitAllowingStateLoss()
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }

        override fun getCount(): Int {
            return mChannelFragments.size
        }

        override fun getItemPosition(obj: Any): Int {
            val fragment: Fragment = obj as Fragment
            // A fragment that is added and still listed keeps its index. Otherwise POSITION_NONE
            // lets the pager drop it on a data change.
            return if (fragment.isAdded && mChannelFragments.contains(obj)) {
                mChannelFragments.indexOf(obj as? NewsChannelFragment?)
            } else POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val channelItem = mChannelList?.let { it.getOrNull(position) }
            // Gives an empty title when the list is null or has no entry at that position.
            return channelItem?.channelName ?: ""
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return try {
                var fragment: Fragment = super.instantiateItem(container, position) as Fragment
                // If the state pager hands back a different instance than the list holds, the
                // listed fragment is added to the container directly and returned instead.
                if (fragment === mChannelFragments[position]) {

                } else {
                    fragment = mChannelFragments[position]

                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(container.id, fragment)
                    fragmentTransaction.commitAllowingStateLoss()
                }
                fragment as NewsChannelFragment
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
                // On failure the position Int is returned as the page object. isViewFromObject
                // then reports false for it and setPrimaryItem skips it.
                position
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            try {
                if (obj is Fragment) {
                    return super.isViewFromObject(view, obj)
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
            return false
        }

        override fun saveState(): Parcelable? {
            // Returning null saves no page fragment states with the pager, so restoreState gets
            // nothing to restore.
            return null
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                if (obj is Fragment) {
                    super.setPrimaryItem(container, position, obj)
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentNewsFlowBinding {
        return FragmentNewsFlowBinding.inflate(inflater, container, attachToRoot)
    }
}
