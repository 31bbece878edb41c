/*
 * ViewPager adapter over a caller-filled list of views that shows the first count of them as
 * pages.
 */
package app.forty

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class CountedPagerAdapter : PagerAdapter() {

    @JvmField
    val views = mutableListOf<View>()

    @JvmField
    var count = 0

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun getCount(): Int {
        // A count outside 0..views.size yields no pages: count 5 with 3 views shows none.
        return if (count >= 0 && count <= views.size) count else 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (any is View) {
            container.removeView(any)
        }
    }

    override fun getItemPosition(any: Any): Int {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
