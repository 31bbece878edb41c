/*
 * Hosts the 24-hour curve card: init inflates the layout, binds it and attaches a scroll listener
 * to the curve that reports an analytics event. onCardShown sets the card to GONE, so showing the
 * card hides it.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding2.FeedbackImageBinding
import app.core.DataManager as StatisticsManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.ScrollableView
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.umeng.analytics.MobclickAgent

class Latest24HViewCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    private val binding: FeedbackImageBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_24h_card, this, false)

        addView(view)

        binding = FeedbackImageBinding.bind(view)

        binding.view24HCurve.setOnScrollListener(Latest24HScrollListener())
    }

    override fun getViewCardType(): Int {
        return 3
    }

    override fun onCardShown() {
        visibility = View.GONE
    }

    /**
     * Sends "index_24_zh" to StatService and MobclickAgent, with a debug log when
     * StatisticsManager.isDebug is set, each time a scroll passes from state 1 to state 0 with a
     * net move to the right. Each instance keeps its own last state and start position.
     */
    class Latest24HScrollListener : ScrollableView.OnScrollListener {

        private var lastState: Int = 0
        private var scrollStartX: Int = 0

        override fun onScrollStateChanged(scrollable: ScrollableView, state: Int) {
            when (state) {
                0 -> {

                    // For example, a scroll that starts at scrollX 40 in state 1 and settles at
                    // 120 in state 0 fires the event, while settling at 40 or less does not. Any
                    // Throwable from the analytics calls is swallowed.
                    if (lastState == 1 && scrollable.getScrollX() - scrollStartX > 0) {
                        try {
                            if (StatisticsManager.isDebug) {
                                AppLog.debug("StatisticsManager", "onEvent->index_24_zh, sub=null")
                            }
                            val applicationContext = StatisticsManager.application.applicationContext
                            StatService.onEvent(applicationContext, "index_24_zh", null)
                            MobclickAgent.onEvent(applicationContext, "index_24_zh")
                        } catch (e: Throwable) {
                            // statistics failures are ignored
                        }
                    }

                    lastState = state
                    // Cleared after every state 0, so only a fresh state 1 can arm the next
                    // report; other states are ignored.
                    scrollStartX = 0
                }
                1 -> {
                    lastState = state
                    scrollStartX = scrollable.getScrollX()
                }
            }
        }
    }
}
