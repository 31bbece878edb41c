package app.citylist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.network.WeatherWidgetUtils
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.R
import com.galvovik.weather.home.module.menu.dialog.SelectRemindCityDialog
import com.galvovik.weather.module.weather.MenuWeatherCacheManager
import ui.adapter.BaseRecyclerAdapter
import ui.click.DebouncedClickListener
import java.util.Collections

/**
 * The drawer's saved cities with their menu weather. In edit mode rows show delete and drag
 * handles; the reminder tag opens the reminder city dialog.
 */
class CityListAdapter(context: Context, items: MutableList<DBMenuCity>) :
    BaseRecyclerAdapter<DBMenuCity, CityListAdapter.CityViewHolder>(context, items) {

    interface OnCityActionListener {
        fun onCitiesReordered(list: List<DBMenuCity>)
        fun onStartDrag(holder: RecyclerView.ViewHolder)
        fun onCitySelected(city: DBMenuCity?)
        fun onCityDeleted(city: DBMenuCity, position: Int)
    }

    class CityViewHolder(val binding: ItemMenuCityBinding) : RecyclerView.ViewHolder(binding.root)

    var selectedCityId: String? = null
    var onCityActionListener: OnCityActionListener? = null
    private var editMode = false

    val isEditMode: Boolean
        get() = editMode

    fun setEditMode(edit: Boolean) {
        if (editMode == edit) return
        editMode = edit
        val cities = items?.filter { it.cityId != FAKE_LOCATION_ID }?.toMutableList() ?: ArrayList()
        items = if (!edit && cities.none { it.isLocate == true }) addFakeLocation(cities) else cities
        notifyDataSetChanged()
    }

    /**
     * The locate entry goes first, before the saved cities.
     */
    fun addFakeLocation(cities: List<DBMenuCity>): MutableList<DBMenuCity> {
        val list = ArrayList<DBMenuCity>(cities.size + 1)
        list.add(DBMenuCity(FAKE_LOCATION_ID, null, context.getString(R.string.menu_locate_entry), null, null, null, null))
        list.addAll(cities)
        return list
    }

    override val isClickBlocked: Boolean
        get() = editMode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        return CityViewHolder(ItemMenuCityBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val city = getItem(position) ?: return
        val binding = holder.binding
        val fake = city.cityId == FAKE_LOCATION_ID
        binding.menuCityName.text = if (city.isLocate == true && !city.roadInfo.isNullOrEmpty()) city.roadInfo else city.shortName
        binding.menuCityName.alpha = if (fake || city.cityId == selectedCityId) 1f else 0.7f
        binding.menuCityLocate.visibility = if (fake || city.isLocate == true) View.VISIBLE else View.GONE
        binding.menuCityReminder.visibility = if (!fake && (editMode || city.reminder == true)) View.VISIBLE else View.GONE
        binding.menuCityDelete.visibility = if (editMode && !fake) View.VISIBLE else View.GONE
        binding.menuCityDrag.visibility = if (editMode && !fake) View.VISIBLE else View.GONE
        val weather = if (fake) null else MenuWeatherCacheManager.menuWeatherCache[city.cityId]
        if (weather != null && !editMode) {
            binding.menuCityWeatherIcon.visibility = View.VISIBLE
            binding.menuCityTemperature.visibility = View.VISIBLE
            binding.menuCityWeatherIcon.setImageResource(WeatherWidgetUtils.buildWeatherIconName(weather.conditionId))
            binding.menuCityTemperature.text = "${weather.tempNight ?: ""}~${weather.tempDay ?: ""}°"
        } else {
            binding.menuCityWeatherIcon.visibility = View.GONE
            binding.menuCityTemperature.visibility = View.GONE
        }
        binding.menuCityDelete.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val index = holder.bindingAdapterPosition
                val current = items?.toMutableList() ?: return
                if (index !in current.indices) return
                val removed = current.removeAt(index)
                items = current
                notifyItemRemoved(index)
                onCityActionListener?.onCityDeleted(removed, index)
            }
        })
        binding.menuCityReminder.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val activity = context as? FragmentActivity ?: return
                val dialog = SelectRemindCityDialog()
                dialog.setSelectListener(object : SelectRemindCityDialog.CitySelectListener {
                    override fun onCitySelected(city: DBMenuCity?) {
                        onCityActionListener?.onCitySelected(city)
                    }
                })
                dialog.show(activity.supportFragmentManager, "remind_city")
            }
        })
        binding.menuCityDrag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onCityActionListener?.onStartDrag(holder)
            }
            false
        }
    }

    fun moveItem(from: Int, to: Int) {
        val current = items?.toMutableList() ?: return
        if (from !in current.indices || to !in current.indices) return
        Collections.swap(current, from, to)
        items = current
        notifyItemMoved(from, to)
    }

    fun notifyReordered() {
        onCityActionListener?.onCitiesReordered(items?.filter { it.cityId != FAKE_LOCATION_ID } ?: emptyList())
    }

    companion object {
        const val FAKE_LOCATION_ID = "fake_location_flag"
    }
}
