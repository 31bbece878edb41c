/*
 * Shows one operator ad inside this FrameLayout, using a child view picked by position and style
 * type. setAdConfig must run first; showAd and updateVisibility hide the container when either
 * value is empty or Records reports the operation disabled. showAd takes an OperatorAdver from
 * Records, builds the style child once and passes it the ad and city through AdCityCallback. A
 * container click runs the current ad's action, while the close listener removes the child so the
 * next showAd rebuilds it.
 */
package com.galvovik.weather.operator

import app.weather.AdCityCallback
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amap.api.mapcore.util.Records
import com.galvovik.weather.operator.model.OperatorAdver
import com.galvovik.weather.operator.styles.BannerStyleView
import com.galvovik.weather.operator.styles.ImageStyleCloseView
import com.galvovik.weather.operator.styles.ImageStyleView
import com.dordenia.database.core.model.DBMenuCity

/**
 * @Package  com.galvovik.weather.operator
 * @FileName OperatorAdView
 */
class OperatorAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val VISIBLE = 0
    }
    // 广告位置
    private var position: String? = null
    // 广告式样
    private var styleType: String? = null
    // 外部展现广告的一个view
    private var styleView: AdCityCallback? = null
    // 当前展现相信内容
    private var currentAdver: OperatorAdver? = null
    // 广告文案
    private var adText: String? = null
    private var cityName: String? = null
    /**
     * Set only on the close controls of the index_top hudong and banner styles; clearing styleView
     * makes the next showAd add a fresh child.
     */
    @Suppress("LeakingThis")
    private val clickListener: View.OnClickListener = View.OnClickListener {
        // 关闭广告：隐藏并移除展示的 view
        this.visibility = View.GONE
        removeAllViews()
        styleView = null
    }

    /**
     * A click anywhere on the container runs the current ad's action and passes the
     * shown city's name.
     */
    init {
        // 点击广告时执行对应的跳转
        this.setOnClickListener { currentAdver?.performAction(context, cityName) }
    }

    /**
     * Only ever hides; a container hidden here stays gone until showAd shows it.
     */
    fun updateVisibility() {
        if (position.isNullOrEmpty() || styleType.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }

        if (!Records.isOperationEnabled(position, styleType)) {
            this.visibility = View.GONE
        }
    }

    fun showAd(cityData: DBMenuCity?) {
        if (position.isNullOrEmpty() || styleType.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }

        if (!Records.isOperationEnabled(position, styleType)) {
            this.visibility = View.GONE
            return
        }

        // First entry of Records' list for this position filtered by style type; an empty or null
        // list leaves currentAdver null.
        var adver = Records.filterByCategory(Records.cachedOperators(position!!), styleType)?.firstOrNull()
        this.currentAdver = adver
        this.adText = adver?.name
        this.cityName = cityData?.cityName
        // Placeholders come from the city: {{province}} from province, {{city}} from leader,
        // {{district}} from cityName, e.g. "Rain in {{city}}" with leader "Xi'an" gives "Rain in
        // Xi'an".
        if (!adText.isNullOrEmpty()) {
            if (null != cityData) {
                cityData.province?.let { adText = adText?.replace("{{province}}", it) }
                cityData.leader?.let { adText = adText?.replace("{{city}}", it) }
                cityData.cityName?.let { adText = adText?.replace("{{district}}", it) }
            }
        }

        // Visibility is left as it was, but currentAdver is now null so a container click does
        // nothing.
        if (currentAdver == null) {
            // 未匹配到广告
            return
        }

        this.visibility = VISIBLE
        // 设置到外部展现view
        if (null == styleView) {
            when (styleType) {
                "vip" -> {
                    val view = ImageStyleView(context)
                    addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    styleView = view
                }

                "hudong" -> {
                    // Only index_top gets a closable wrap-content image; other hudong positions
                    // get a plain full-height image.
                    if (position == "index_top") {
                        val view = ImageStyleCloseView(context)
                        view.setAdCloseListener(clickListener)
                        addView(view, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        styleView = view
                    } else {
                        val view = ImageStyleView(context)
                        addView(view, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        styleView = view
                    }
                }

                "banner" -> {
                    val view = BannerStyleView(context)
                    view.setAdCloseListener(clickListener)
                    addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    styleView = view
                }
            }
        }

        styleView?.onAdCityLoaded(currentAdver, cityData)
    }

    fun setAdConfig(position: String?, styleType: String?) {
        this.position = position
        this.styleType = styleType
    }
}
