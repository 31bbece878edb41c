/*
 * Shows a Minutely result's key-point text above its precipitation curve, both held by the
 * inflated CurveItemBinding. bindMinutely can be called repeatedly; each call replaces the text
 * and rebuilds the curve.
 */
package com.galvovik.weather.module.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.binding2.CurveItemBinding

import com.galvovik.weather.module.cloud.objects.Minutely

/**
 * 降水量分析和曲线
 */
class MinutelyRainfallDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: CurveItemBinding
    init {
        binding = CurveItemBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }
    fun bindMinutely(minutely: Minutely?) {
        // Missing data or an empty key point shows a retry message; otherwise one substring is
        // replaced before display.
        binding.tvKeyPoint.text = if (minutely != null && !minutely.keyPoint.isNullOrEmpty()) {
            minutely.keyPoint!!.replace("小彩云", "小蚂蚁")
        } else {
            "未能获取到数据，请重试一次"
        }
        binding.rainView.apply {
            if (minutely == null) {
                System.currentTimeMillis()
            }
            // A null result leaves values null, which the curve draws as a flat bottom line.
            this.values = minutely?.precipitation2h
            updateCurve()
            invalidate()
        }
    }
}
