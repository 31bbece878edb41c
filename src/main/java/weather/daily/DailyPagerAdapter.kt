/*
 * Pager adapter that shows a replaceable list of FifteenDailyFragment pages. Because
 * getItemPosition always answers POSITION_NONE, each notifyDataSetChanged makes the pager drop and
 * re-request every page, which is how setFragments takes effect.
 */
package weather.daily

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galvovik.weather.home.module.fifteen.FifteenDailyFragment

class DailyPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val fragments = ArrayList<FifteenDailyFragment>()

    override fun getItem(position: Int): Fragment {
        return if (position > fragments.size - 1) {
            FifteenDailyFragment()
        } else fragments[position]
    }

    fun setFragments(list: List<FifteenDailyFragment>?) {
        // A null or empty list keeps the current pages, but the pager is still refreshed.
        if (list != null && list.isNotEmpty()) {
            fragments.clear()
            fragments.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * Returning null means no page state is kept when the pager saves its state.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
