/*
 * Wraps a PagerAdapter so a ViewPager sees a very large page count and can keep paging in either
 * direction. Positions are reduced modulo the wrapped adapter's count before items are created,
 * destroyed or titled. Observers, saved state and update callbacks are forwarded to the wrapped
 * adapter.
 */
package app.widget.decor

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 无限轮播适配器
 */
internal class InfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {

    val realCount: Int
        get() = adapter.getCount()

    override fun getCount(): Int {
        // Example: 5 real pages give 5 × 40000 × 2 = 400000 virtual pages, and an empty wrapped
        // adapter gives 0.
        return if (realCount == 0) 0 else realCount * offset * infinitePageCount
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Virtual positions map to real ones by remainder, so 12 with 5 real pages becomes 2.
        // realCount is nonzero whenever getCount has reported pages.
        val virTualPosition = position % realCount
        adapter.destroyItem(container, virTualPosition, obj)
        // With three or fewer real pages, the real page is instantiated again right after being
        // destroyed.
        if (realCount <= 3) {
            instantiateItem(container, virTualPosition)
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        adapter.finishUpdate(container)
    }

    override fun getItemPosition(obj: Any): Int {
        return adapter.getItemPosition(obj)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val virTualPosition = position % realCount
        return adapter.getPageTitle(virTualPosition)
    }

    override fun getPageWidth(position: Int): Float {
        return adapter.getPageWidth(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val virtualPosition = position % realCount
        return adapter.instantiateItem(container, virtualPosition)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return adapter.isViewFromObject(view, obj)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        super.notifyDataSetChanged()
    }

    /**
     * Observers are registered on the wrapped adapter, so they hear of changes whenever it
     * notifies, including through notifyDataSetChanged here.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        adapter.restoreState(parcelable, loader)
    }

    override fun saveState(): Parcelable? {
        return adapter.saveState()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        adapter.setPrimaryItem(container, position, obj)
    }

    override fun startUpdate(container: ViewGroup) {
        adapter.startUpdate(container)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    companion object {
        private val offset = 40000
        private val infinitePageCount = 2
    }
}
