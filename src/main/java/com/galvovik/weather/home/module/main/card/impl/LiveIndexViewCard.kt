/*
 * Shows a paged set of life indices from today's weather, and hides the whole card when there are
 * none. The layout is inflated once and bound by looking up each required child view. onCardShown
 * reads the index list through mViewCardControl and keeps only entries whose parsed type is in a
 * fixed id set. It then hands them to the pager along with today's weather and the city. Each call
 * also stores false under a preference key and hides the recycler view.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding2.LivePageBinding
import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import app.font.AppFonts
import numbers.NumberParser
import prefs.AppPrefs

class LiveIndexViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BasicViewCard(context, attrs, defStyle) {

    /**
     * The layout is inflated unattached and then added with addView, so this card is its parent
     * before the child lookups run.
     */
    private val binding =
        LayoutInflater.from(context).inflate(R.layout.weather_live_index_view, this, false)
            .also(::addView)
            .run {
                // Fails on the first missing child view, naming its resource
                fun <T : View> requireView(id: Int): T =
                    ViewBindings.findChildViewById<T>(this, id)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(resources.getResourceName(id))
                        )

                LivePageBinding(
                    this as LinearLayout,
                    requireView(R.id.siTitle),
                    requireView(R.id.siMoreBtn),
                    requireView(R.id.view_top_divider),
                    requireView(R.id.ivPickImage),
                    requireView(R.id.container),
                    requireView(R.id.indicator_live_index),
                    requireView(R.id.dayLife),
                    requireView(R.id.threeDay),

                    requireView(R.id.pager),
                    requireView(R.id.dress_index_text),
                    requireView(R.id.recycler_view)
                )
            }


    override fun getViewCardType() = 6

    override fun onCardShown() {
        val weatherData = mViewCardControl?.weatherData?.todayWeather
        val indexList = weatherData?.liveIndexData


        // A null or empty list hides the card itself as well as the container, pager and
        // indicator.
        if (indexList.isNullOrEmpty()) {
            visibility = View.GONE
            binding.container.visibility = View.GONE
            binding.pager.visibility = View.GONE
            binding.indicator.visibility = GONE
        } else {
            visibility = View.VISIBLE

            val filterList = ArrayList<LiveIndex>()

            // Entries keep the order of indexList. Any entry whose parsed type is not in indexIds
            // is dropped.
            indexList.forEach { indexItem ->
                val indexNumber = NumberParser.parseInt(indexItem.type)
                if (indexIds.contains(indexNumber)) {
                    filterList.add(indexItem)
                }
            }


            if (filterList.isEmpty()) {
                binding.pager.visibility = View.GONE
                binding.indicator.visibility = GONE
            } else {
                binding.pager.visibility = View.VISIBLE
                // The indicator appears only when the list overflows one page. Six items fit one
                // page, so it stays hidden; seven items show it.
                if (filterList.size < perPageSize + 1) {
                    binding.indicator.visibility = GONE
                } else {
                    binding.indicator.visibility = View.VISIBLE
                }

                // The indicator is linked to the pager before the pager's data is set.
                binding.indicator.setViewPager(binding.pager)

                binding.pager.setPerPageSize(perPageSize)

                val weatherCity = mViewCardControl?.weatherCity

                binding.pager.dailyWeather = mViewCardControl?.weatherData?.getTodayWeather()
                binding.pager.city = weatherCity

                binding.pager.setViewPagerData(filterList)
            }
        }

        // This flag is written on every call, whichever branch ran above.
        AppPrefs.putBoolean("enable_operation_calculate_key", false)



        binding.recyclerView.visibility =GONE

    }


    /**
     * Only membership is checked, so the order of these ids has no effect on the result.
     */
    private val indexIds = arrayOf<Int>(1, 2, 9, 6, 5, 7, 8, 3, 4,
        10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
        21, 22, 23, 24, 25)


    private val perPageSize: Int = 6

    init {
        binding.siTitle.typeface = AppFonts.cardTitleFont
    }

}
