package com.selbera.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Draws frameSource's bitmaps one after another on its own thread, gapTime ms apart.
 */
class SurfaceViewAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SurfaceView(context, attrs), SurfaceHolder.Callback, Runnable {
    @Volatile
    var running = false
    var frameSource: Map<Int, Bitmap?>? = null
    @Volatile
    var position = 0
    var maxPosition = 0
    var playThread: Thread? = null
    private var gapTime = 100L
    private var listener: AnimationListener? = null
    private val dst = Rect()

    init {
        holder.addCallback(this)
    }

    fun setBitmapArrays(frames: Map<Int, Bitmap?>) {
        frameSource = frames
        maxPosition = frames.size - 1
        position = 0
    }

    fun setGapTime(gap: Int) {
        gapTime = gap.toLong()
    }

    fun setOnFrameFinisedListener(listener: AnimationListener?) {
        this.listener = listener
    }

    fun start() {
        running = true
        playThread = Thread(this)
        playThread?.start()
    }

    fun stop() {
        running = false
    }

    fun replay() {
        playThread?.interrupt()
        position = 0
        start()
    }

    override fun run() {
        listener?.onAnimationStart()
        while (running) {
            if (position > maxPosition) {
                running = false
                listener?.onAnimationEnd()
                return
            }
            drawFrame()
            position++
            try {
                Thread.sleep(gapTime)
            } catch (e: InterruptedException) {
                break
            }
        }
        listener?.onAnimationStop()
    }

    /**
     * Draws the frame at position scaled to the view once the surface exists; a missing frame
     * draws nothing.
     */
    fun drawFrame() {
        val frame = position
        val bitmap = frameSource?.get(frame) ?: return
        val canvas = try {
            holder.lockCanvas()
        } catch (e: Exception) {
            null
        }
        if (canvas != null) {
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                dst.set(0, 0, width, height)
                canvas.drawBitmap(bitmap, null, dst, null)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
        listener?.onFrameChanged(frame)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        drawFrame()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        running = false
    }

    interface AnimationListener {
        fun onFrameChanged(frame: Int)
        fun onAnimationStart()
        fun onAnimationStop()
        fun onAnimationEnd()
    }
}
