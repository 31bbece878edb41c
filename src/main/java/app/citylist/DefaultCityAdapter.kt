package app.citylist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.database.core.model.DBMenuCity
import ui.adapter.BaseRecyclerAdapter

/**
 * Grid of the saved cities for the reminder dialog; the selected city is highlighted.
 */
class DefaultCityAdapter(context: Context, var selectedCity: DBMenuCity?) :
    BaseRecyclerAdapter<DBMenuCity, DefaultCityAdapter.CityViewHolder>(context, null) {

    class CityViewHolder(val binding: ItemDefaultCityBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        return CityViewHolder(ItemDefaultCityBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val city = getItem(position) ?: return
        val selected = city.cityId == selectedCity?.cityId
        holder.binding.defaultCityName.text = city.shortName
        holder.binding.defaultCityName.setBackgroundColor(Color.parseColor(if (selected) "#FF4791FF" else "#FFEEEEEE"))
        holder.binding.defaultCityName.setTextColor(if (selected) Color.WHITE else Color.parseColor("#FF333333"))
    }
}
