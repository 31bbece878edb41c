package app.weather.cardlisteners

import androidx.viewpager.widget.ViewPager
import com.galvovik.weather.home.module.main.card.impl.NewsFlowViewCard

/**
 * 新闻流频道切换：选中频道的标签字号放大
 */
class NewsPageChangeListener(
    private val viewCard: NewsFlowViewCard
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        viewCard.updateTabTextSize(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
