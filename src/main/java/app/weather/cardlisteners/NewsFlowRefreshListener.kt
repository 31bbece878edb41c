/*
 * Handles a debounced tap on the news flow card's floating refresh view by restarting its rotation
 * animation and then refreshing the card's current channel.
 */
package app.weather.cardlisteners

import android.view.View
import com.galvovik.weather.home.module.main.card.impl.NewsFlowViewCard
import com.galvovik.weather.home.news.widget.FloatingRefreshView
import ui.click.DebouncedClickListener

/**
 * 新闻流浮动刷新动作
 */
class NewsFlowRefreshListener(
    private val viewCard: NewsFlowViewCard
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View?) {
        // The cast throws ClassCastException if binding.textView is not a FloatingRefreshView.
        val rotateFloatingView = viewCard.binding.textView as FloatingRefreshView
        rotateFloatingView.cancelRotation()
        rotateFloatingView.startAnimation(rotateFloatingView.rotateAnimation)
        NewsFlowViewCard.refreshCurrentChannel(viewCard)
    }

}
