/*
 * A ConstraintLayout strip with a play button (c), a seek bar (e) and five time labels from
 * SelfAdImageBinding. It sends user actions out through ControlListener and takes state back
 * through updatePlayButton, updateProgress and updateTimeLabels. The seek bar reports only when
 * the user lets go, so the listener gets one progress value per drag.
 */
package com.galvovik.weather.module.cloud.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.SelfAdImageBinding
import ui.click.DebouncedClickListener
import date.DateUtils
import java.util.Calendar

class SatelliteCloudControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent makes the inflated views children of this layout, so the
     * binding's views live inside it.
     */
    private val binding: SelfAdImageBinding = SelfAdImageBinding.inflate(LayoutInflater.from(context), this)

    interface ControlListener {
        fun onPlayClick()
        fun onProgressSelected(progress: Int)
    }

    /**
     * While this is null, taps and seeks are dropped by the safe calls.
     */
    var controlListener: ControlListener? = null

    init {
        binding.c.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                controlListener?.onPlayClick()
            }
        })

        binding.e.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Progress set through updateProgress never reaches the listener, since
            // onProgressChanged is empty and only a finished touch reports.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    controlListener?.onProgressSelected(it.progress)
                }
            }
        })

        // The labels start from the time the view is built until a caller passes another time.
        updateTimeLabels(System.currentTimeMillis())
    }

    fun updatePlayButton(isPlaying: Boolean) {
        binding.c.setImageResource(
            if (isPlaying) 2131493602
            else 2131493603
        )
    }

    fun updateProgress(progress: Int) {
        // The animated setProgress(int, boolean) overload exists from API 24 (N); older devices
        // jump straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.e.setProgress(progress, true)
        } else {
            binding.e.progress = progress
        }
    }

    /**
     * Fills five labels at 30-minute steps. For example, 14:10 gives 14:10, 14:40, 15:10, 15:40
     * and 16:10. Calendar.add rolls past midnight, so 23:50 is followed by 00:20.
     */
    fun updateTimeLabels(nowTimeMillis: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nowTimeMillis
        binding.b.setText(DateUtils.format(calendar.timeInMillis, "HH:mm"))
        calendar.add(Calendar.MINUTE, 30)
        binding.d.setText(DateUtils.format(calendar.timeInMillis, "HH:mm"))
        calendar.add(Calendar.MINUTE, 30)
        binding.f.setText(DateUtils.format(calendar.timeInMillis, "HH:mm"))
        calendar.add(Calendar.MINUTE, 30)
        binding.g.setText(DateUtils.format(calendar.timeInMillis, "HH:mm"))
        calendar.add(Calendar.MINUTE, 30)
        binding.j.setText(DateUtils.format(calendar.timeInMillis, "HH:mm"))
    }

}
