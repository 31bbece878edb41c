/*
 * Supplies ViewPager pages from either a fixed array of views (mode 0) or a list of views (mode
 * 1), chosen by the constructor. items is typed Any and is cast according to mode in every
 * callback, so a new value must keep the same collection type. Each page object is the view
 * itself, which isViewFromObject relies on.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.log.AppLog

/**
 * <p>
 * ViewPager使用数据适配器
 */
class ViewPagerAdapter : PagerAdapter {

    /**
     * 内部数据类型
     */
    private val mode: Int
    /**
     * ViewPager使用的数据
     */
    var items: Any

    /**
     * List mode starts with an empty list; a List<View> can be assigned to items later.
     */
    constructor() : super() {
        mode = 1
        items = arrayListOf<View>()
    }

    constructor(views: Array<View>) : super() {
        mode = 0
        items = views
    }


    override fun getCount(): Int {
        return when (mode) {
            0 -> {
                (items as Array<View>).size
            }
            else -> {
                (items as List<View>).size
            }
        }
    }

    /**
     * POSITION_NONE in list mode makes the pager drop and recreate every page on
     * notifyDataSetChanged; array mode keeps the default.
     */
    override fun getItemPosition(obj: Any): Int {
        return when (mode) {
            1 -> {
                POSITION_NONE
            }
            else -> {
                super.getItemPosition(obj)
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (mode) {
            0 -> {
                val views = items as Array<View>
                var view: View? = null
                if (position >= 0 && position < views.size) {
                    view = views[position]
                }

                // A view in the array may still be attached to a parent, and addView fails for a
                // child that already has one, so it is detached first.
                try {
                    view?.let {
                        if (it.parent != null && it.parent is ViewGroup) {
                            (it.parent as ViewGroup).removeView(it)
                        }
                    }
                } catch (e: Throwable) {
                    // A failure while detaching is only logged, and the method goes on.
                    AppLog.d("Utils.runSafety", e)
                }


                if (position >= 0 && position < views.size) {
                    // The page is inserted at index 0 of the container.
                    container.addView(views[position], 0) //attach view to container
                    return views[position]
                }
                // Positions outside the array fall through to the base PagerAdapter.
                return super.instantiateItem(container, position)
            }
            else -> {
                // List mode does no bounds check, so position must lie within the list.
                var view: View = (items as List<View>)[position]
                container.addView(view)
                return view
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        when (mode) {
            0 -> {
                // Array mode detaches the view from whatever parent holds it and ignores obj.
                val views = items as Array<View>
                if (position >= 0 && position < views.size) {
                    val view = views[position]
                    try {
                        view?.let {
                            if (it.parent != null && it.parent is ViewGroup) {
                                (it.parent as ViewGroup).removeView(it)
                            }
                        }
                    } catch (e: Throwable) {
                        AppLog.d("Utils.runSafety", e)
                    }
                }
            }
            else -> {
                // List mode removes the page object handed back by the pager.
                if (obj is View) {
                    container.removeView(obj)
                }
            }
        }
    }

}
