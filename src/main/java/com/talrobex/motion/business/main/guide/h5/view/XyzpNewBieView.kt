/*
 * Spins a wheel image on a transparent SurfaceView with a fixed pin image at its center.
 * onSizeChanged builds the wheel as a square scaled to the measured width. A thread started in
 * surfaceCreated draws it through drawFrame and turns it one degree each frame, with frames at
 * least 30 ms apart. drawFrame and onSizeChanged share the view's lock, because the draw thread
 * reads the wheel bitmap that a resize replaces. Detaching recycles both bitmaps and stops the
 * animator, and attaching again rebuilds the wheel.
 */
package com.talrobex.motion.business.main.guide.h5.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.health.app.R
import lib.app.framework.utils.log.AppLogger as Logger

class XyzpNewBieView(context: Context, set: AttributeSet?) :
    SurfaceView(context, set, 0), SurfaceHolder.Callback,
    Runnable {

    private var pinBitmapCache: Bitmap? = null

    // Decoded again when a detach has recycled it, so a view attached again still draws its pin.
    private val pinBitmap: Bitmap
        get() = pinBitmapCache?.takeUnless { it.isRecycled }
            ?: BitmapFactory.decodeResource(resources, R.drawable.guide_xyzp_lottery_pin).also { pinBitmapCache = it }

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * 背景
     */
    private var background: Bitmap? = null

    /**
     * Reused each frame; setRotate replaces its earlier value rather than adding to it.
     */
    private val matrix: Matrix = Matrix()

    private var paused = false

    /**
     * 当前旋转角度
     */
    private var angle: Float = 0f

    private var animator: ValueAnimator? = null
    @Volatile
    private var running = true
    private var drawThread: Thread? = null

    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
    }

    // Synchronized with onSizeChanged, so a resize never recycles the background mid-frame.
    @Synchronized
    fun drawFrame(canvas: Canvas) {
        // Nothing is drawn until onSizeChanged has built the wheel.
        val bgBitmap = background ?: return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Turns the wheel about its own center and draws it from the view's top left. The pin is
        // then centered on the same square, so it stays still.
        matrix.setRotate(angle, bgBitmap.width / 2f, bgBitmap.height / 2f)
        canvas.drawBitmap(bgBitmap, matrix, paint)
        canvas.drawBitmap(
            pinBitmap,
            (bgBitmap.width - pinBitmap.width) / 2f,
            (bgBitmap.height - pinBitmap.height) / 2f,
            paint,
        )
    }

    companion object {
        const val DEFAULT_ANGLE = 0
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached again after a detach recycled the background: it is built again at the same size.
        if (background?.isRecycled == true) {
            onSizeChanged(width, height, width, height)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        background?.recycle()
        pinBitmap.recycle()
        // The animator is cancelled and stripped of its listeners before it is dropped, so none of
        // its callbacks run after detach.
        animator?.run {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }
        animator = null
    }

    @Synchronized
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //指定宽和高
        val bitmap =
            BitmapFactory.decodeResource(
                resources, R.drawable.guide_xyzp_lottery_bg
            )
        background?.recycle()
        // A square of measuredWidth on both sides; the view's height plays no part. The full-size
        // decode is recycled once the scaled copy exists.
        background = Bitmap.createScaledBitmap(
            bitmap,
            measuredWidth,
            measuredWidth,
            true
        )
        bitmap.recycle()
    }

    override fun run() {
        while (running) {
            val start = System.currentTimeMillis()
            var canvas: Canvas? = null
            try {
                canvas = holder.lockCanvas()
                drawFrame(canvas)
            } catch (e: Exception) {
                Logger.error("XyzpNewBieView", e)
            } finally {
                try {
                    holder.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                }
            }
            //每帧至少间隔30毫秒
            while (System.currentTimeMillis() - start < 30) {
                // Yields instead of sleeping until 30 ms have passed since the frame began, so
                // drawing time counts towards the interval.
                Thread.yield()
            }
            if (!paused) {
                // The angle is written only by this thread. At 360 it wraps to 0 before the step,
                // so the wheel goes 359, 360, then 1; 360 draws the same as 0.
                if (angle >= 360) {
                    angle = (angle.toInt() % 360).toFloat()
                }
                angle++
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Set again so that a surface recreated after surfaceDestroyed gets a running loop.
        running = true
        drawThread = Thread(this).apply { start() }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        running = false
        // The draw thread ends before the surface goes, so a quick new surface never gets two.
        drawThread?.join()
    }
}
