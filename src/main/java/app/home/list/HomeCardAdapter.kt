/*
 * Builds the home screen's vertical list of weather cards as a RecyclerView adapter. The init
 * block fixes the order of card types and drops some of them depending on stored preferences.
 * getItemViewType hands each position's type to onCreateViewHolder, which gets a view from
 * createCard. createCard keeps at most one instance per known type in the nullable fields, so the
 * same card comes back whenever a holder is created again. Binding does no data work beyond
 * telling the card it is shown.
 */
package app.home.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.home.module.main.card.impl.AboveLiveAdViewCard
import com.galvovik.weather.home.module.main.card.impl.Below24AdViewCard
import com.galvovik.weather.home.module.main.card.impl.BottomAdsViewCard
import com.galvovik.weather.home.module.main.card.impl.CondDetailViewCard
import com.galvovik.weather.home.module.main.card.impl.ConditionViewCard
import com.galvovik.weather.home.module.main.card.impl.EmptyViewCard
import com.galvovik.weather.home.module.main.card.impl.FifteenDayViewCard
import com.galvovik.weather.home.module.main.card.impl.FortyDaysViewCard
import com.galvovik.weather.home.module.main.card.impl.Latest24HViewCard
import com.galvovik.weather.home.module.main.card.impl.LiveIndexViewCard
import com.galvovik.weather.home.module.main.card.impl.NewsFlowViewCard
import com.galvovik.weather.home.module.main.card.impl.ThreeDaysViewCard
import com.galvovik.weather.home.module.main.card.impl.VideoInfoViewCard
import prefs.AppPrefs
import weather.host.WeatherPageHost

/**
 * context and viewControl are handed to every card that createCard builds, viewControl through
 * setViewCardControl.
 */
class HomeCardAdapter(val context: Context, val viewControl: WeatherPageHost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ordered card types, filled only in init, so the list's size and order stay fixed for this
     * adapter's life and a preference changed later only shows in a new adapter.
     */
    val items = ArrayList<CardItem>()

    /**
     * Cache fields filled lazily by createCard: each stays null until its type is first requested,
     * and once set it is returned for every later request of that type, so outside code can reach
     * the live card through it.
     */
    var conditionCard: ConditionViewCard? = null
    var threeDaysCard: ThreeDaysViewCard? = null
    var latest24hCard: Latest24HViewCard? = null
    var below24AdCard: Below24AdViewCard? = null
    var fifteenDayCard: FifteenDayViewCard? = null
    var aboveLiveAdCard: AboveLiveAdViewCard? = null
    var liveIndexCard: LiveIndexViewCard? = null
    var videoInfoCard: VideoInfoViewCard? = null
    var fortyDaysCard: FortyDaysViewCard? = null
    var bottomAdsCard: BottomAdsViewCard? = null
    var newsFlowCard: NewsFlowViewCard? = null
    var condDetailCard: CondDetailViewCard? = null

    /**
     * Linear scan returning the index of the first item with this type, or -1 when the type was
     * left out, for example 4 while the daily ad pref is off. With every pref at its default the
     * items are 1,2,3,5,12,6,7,8,10, so findPosition(12) returns 4.
     */
    fun findPosition(type: Int): Int {
        items.forEachIndexed { index, item -> if (item.type == type) return index }
        return -1
    }

    init {
        // Item types are the view types handled by createCard
        items.add(CardItem(1))
        items.add(CardItem(2))
        // The ad cards (4, 11, 9) are shown only if their pref is set, while card 7 is shown
        // unless its pref is false.
        items.add(CardItem(3))
        if (AppPrefs.getBoolean("enable_advertise_daily_key", false)) {
            items.add(CardItem(4))
        }
        items.add(CardItem(5))
        if (AppPrefs.getBoolean("enable_advertise_above_live_index_key", false)) {
            items.add(CardItem(11))
        }
        items.add(CardItem(12))
        items.add(CardItem(6))
        if (AppPrefs.getBoolean("extra_home_video_satellite_switch_key", true)) {
            items.add(CardItem(7))
        }
        items.add(CardItem(8))
        if (AppPrefs.getBoolean("enable_advertise_block_key", false)) {
            items.add(CardItem(9))
        }
        items.add(CardItem(10))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An out-of-range position yields 0, which matches no case in createCard and so becomes an
     * EmptyViewCard.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return item?.type ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder created for a known type wraps this same cached view, which is why it must
        // be detached from any earlier parent below.
        val card = createCard(viewType)
        // A cached card may still be attached to an earlier parent
        try {
            val cardParent = card.parent
            if (cardParent is ViewGroup) {
                cardParent.removeView(card)
            }
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
        // Each card fills the list's width; the layout manager's default would wrap its content.
        if (card.layoutParams == null) {
            card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return CardViewHolder(card)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CardViewHolder
        // The position is ignored: each bind, including rebinding the same position, just calls
        // onCardShown on the wrapped card, so a card may be told several times.
        holder.card.onCardShown()
    }

    /**
     * For types 1 to 12 the elvis returns the cached card, or else builds it, wires it to
     * viewControl, stores it in its field and returns it; the let block's last expression is the
     * new card.
     */
    fun createCard(type: Int): BasicViewCard {
        return when (type) {
            1 -> conditionCard ?: let {
                val card = ConditionViewCard(context)
                card.setViewCardControl(viewControl)
                conditionCard = card
                card
            }
            2 -> threeDaysCard ?: let {
                val card = ThreeDaysViewCard(context)
                card.setViewCardControl(viewControl)
                threeDaysCard = card
                card
            }
            3 -> latest24hCard ?: let {
                val card = Latest24HViewCard(context)
                card.setViewCardControl(viewControl)
                latest24hCard = card
                card
            }
            5 -> fifteenDayCard ?: let {
                val card = FifteenDayViewCard(context)
                card.setViewCardControl(viewControl)
                fifteenDayCard = card
                card
            }
            4 -> below24AdCard ?: let {
                val card = Below24AdViewCard(context)
                card.setViewCardControl(viewControl)
                below24AdCard = card
                card
            }
            11 -> aboveLiveAdCard ?: let {
                val card = AboveLiveAdViewCard(context)
                card.setViewCardControl(viewControl)
                aboveLiveAdCard = card
                card
            }
            6 -> liveIndexCard ?: let {
                val card = LiveIndexViewCard(context)
                card.setViewCardControl(viewControl)
                liveIndexCard = card
                card
            }
            7 -> videoInfoCard ?: let {
                val card = VideoInfoViewCard(context)
                card.setViewCardControl(viewControl)
                videoInfoCard = card
                card
            }
            8 -> fortyDaysCard ?: let {
                val card = FortyDaysViewCard(context)
                card.setViewCardControl(viewControl)
                fortyDaysCard = card
                card
            }
            9 -> bottomAdsCard ?: let {
                val card = BottomAdsViewCard(context)
                card.setViewCardControl(viewControl)
                bottomAdsCard = card
                card
            }
            10 -> newsFlowCard ?: let {
                val card = NewsFlowViewCard(context)
                card.setViewCardControl(viewControl)
                newsFlowCard = card
                card
            }
            12 -> condDetailCard ?: let {
                val card = CondDetailViewCard(context)
                card.setViewCardControl(viewControl)
                condDetailCard = card
                card
            }
            else -> {
                val card = EmptyViewCard(context)
                card.setViewCardControl(viewControl)
                card
            }
        }
    }

    /**
     * The card itself is the holder's itemView.
     */
    class CardViewHolder(var card: BasicViewCard) : RecyclerView.ViewHolder(card)

    /**
     * Holds only the view type that createCard and getItemViewType use.
     */
    class CardItem(val type: Int)
}
