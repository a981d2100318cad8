/*
 * Scrolls a row of brick images from right to left on a transparent SurfaceView, looping them
 * without end, with a center image drawn over them. onSizeChanged lays out more bricks than fit
 * across the width. A thread started in surfaceCreated draws every brick each frame, then shifts
 * them all by scrollSpeed pixels. computeScroll can also move the bricks from the Scroller's
 * progress, and it fires a one-shot callback when the Scroller ends. Detaching recycles both
 * bitmaps, and the getters decode them again on next use.
 */
package com.talrobex.motion.business.main.guide.h5.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Scroller
import lib.app.framework.utils.log.AppLogger as Logger
import com.health.app.R
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue

//新手引导，流动的砖块
class TtlxjNewbieView(context: Context, attributeSet: AttributeSet?) :
    SurfaceView(context, attributeSet, 0), SurfaceHolder.Callback,
    Runnable {

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
    }

    // Both images are decoded again when a detach has recycled them, so a view attached again
    // still draws.
    private var bitmapCache: Bitmap? = null
    private var bitmapCenterCache: Bitmap? = null

    /**
     * 砖块图片
     */
    private val bitmap: Bitmap
        get() = bitmapCache?.takeUnless { it.isRecycled }
            ?: BitmapFactory.decodeResource(resources, R.drawable.guide_ttlxj_block).also { bitmapCache = it }

    /**
     * 中间图片
     */
    private val bitmapCenter: Bitmap
        get() = bitmapCenterCache?.takeUnless { it.isRecycled }
            ?: BitmapFactory.decodeResource(resources, R.drawable.guide_ttlxj_center).also { bitmapCenterCache = it }

    /**
     * 砖块列表
     *
     * The draw thread walks it while a resize rebuilds it on the main thread, so each walk is
     * over a snapshot.
     */
    private val blocks = CopyOnWriteArrayList<ScrollBlock>()

    /**
     * Read from the dimension resource once, on the first use of horizontalDivider.
     */
    private val dividerLazy = lazy {
        context.resources.getDimensionPixelSize(R.dimen.guide_ttlxj_block_divider)
    }

    /**
     * 每个砖块之间的间隙，避免砖块相互挤靠一起
     */
    private val horizontalDivider: Int
        get() = dividerLazy.value

    /**
     * 快速移动
     */
    private val scroller =
        Scroller(context, AccelerateDecelerateInterpolator(), true)

    /**
     * 滚动速度。一次一帧需要滚动的像素
     */
    private var scrollSpeed = 10
    @Volatile
    private var running = true
    private var drawThread: Thread? = null
    private lateinit var canvas: Canvas
    /**
     * When true, the draw thread keeps drawing but stops moving the bricks.
     */
    private var paused = false


    /**
     * 中间图片的位置
     */
    private var centerX = 0f

    /**
     * 首个砖块的左侧坐标
     */
    private var startX = 0f

    /**
     * 上一次滚动到的位置
     */
    private var lastScrollX = 0

    /**
     * 滚动结束时的回调
     */
    private var onScrollFinished: (() -> Unit)? = null


    /**
     * 单个砖块滚动数据
     */
    class ScrollBlock(
        private val blockWidth: Int,
        private val blockHeight: Int,
        private val divider: Float,
        private val top: Float,
        /**
         * 矩形左侧坐标
         */
        var x: Float,
        /**
         * 左侧下限。低于这个值时，意味着需要从右侧开始钻出
         */
        var leftLimit: Float,
        /**
         * 钻出屏幕后重置的点
         */
        var resetX: Float
    ) {
        /**
         * Insets the brick's slot by divider on each side, so the image starts divider pixels
         * right of x; drawing uses only left and top.
         */
        fun rect(): RectF {
            return RectF(x + divider, top, x + blockWidth - divider, blockHeight - top)
        }

        /**
         * A brick at or past leftLimit jumps straight to resetX instead of moving that step, while
         * the others move by s. With s of 1, every brick goes through the same cycle, so their
         * spacing holds.
         */
        fun move(s: Int) {
            x = if (x <= leftLimit) {
                resetX
            } else {
                x - s
            }
        }
    }

    /**
     * The transparent format and top Z order let whatever lies behind the view show through around
     * the bricks.
     */
    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {  //当返回true时，表示动画还没有结束
            // dx is used only as a distance: the bricks move left by |dx| pixels whichever way the
            // scroller runs. They move one pixel at a time so each reset lands exactly on the
            // limit.
            val dx = scroller.currX - lastScrollX
            lastScrollX = scroller.currX
            repeat(dx.absoluteValue) {
                blocks.forEach {
                    it.move(1)
                }
            }
            invalidate() //重绘界面
        } else {
            // Once the scroller has finished, the callback runs once and is cleared, so later
            // passes do nothing.
            onScrollFinished?.invoke()
            onScrollFinished = null
        }
    }

    /**
     * 确保图片资源释放
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bitmap.recycle()
        bitmapCenter.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height follows the center image's height within the parent's limits; width stays as
        // measured.
        val height = resolveSize(bitmapCenter.height, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val top = (height - bitmap.height) / 2f
        //避免砖块相互挤靠
        val blockWidth = bitmap.width + (horizontalDivider * 2)
        // Four extra bricks overfill the width, so no gap shows while one wraps around. Example:
        // width 1080 and a 200-wide brick with divider 10 give blockWidth 220, blockCount 8,
        // leftPadding -340, leftLimit -560 and resetX 1200, which is the slot of the last brick.
        val blockCount = width / blockWidth + 4
        val leftPadding = (width - (blockCount * blockWidth)) / 2f //让砖块居中显示
        val resetX = leftPadding.absoluteValue + width - blockWidth
        startX = leftPadding
        // Rebuilt on every resize, so positions restart from the centered layout.
        blocks.clear()
        blocks.addAll((0 until blockCount).map {
            ScrollBlock(
                blockWidth,
                height,
                horizontalDivider.toFloat(),
                top,
                x = leftPadding + (it * blockWidth),
                leftLimit = leftPadding - blockWidth,
                resetX = resetX
            )
        })
        // Centered horizontally. run treats 0 as not yet laid out.
        centerX = (width - bitmapCenter.width) / 2f
        Logger.log("Better", "bitmapCenterX:$centerX,viewW:${width},blockW:${blockWidth}")
    }

    override fun run() {
        while (running) {
            try {
                canvas = holder.lockCanvas()
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                blocks.forEach {
                    val rect = it.rect()
                    canvas.drawBitmap(bitmap, rect.left, rect.top, paint)
                }
                // Skips the center image until onSizeChanged has set centerX; the image is drawn
                // from the top edge.
                if (centerX != 0f) {
                    canvas.drawBitmap(bitmapCenter, centerX, 0f, paint)
                }
            } catch (e: Exception) {
                Logger.error("TtlxjNewbieView", e)
            } finally {
                try {
                    holder.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                }
            }
            Thread.sleep(30);
            if (!paused) {
                // Moves one pixel at a time so the limit is checked after each pixel and no brick
                // passes leftLimit. Each frame moves scrollSpeed pixels, about every 30 ms plus
                // the time spent drawing.
                repeat(scrollSpeed) {
                    blocks.forEach {
                        it.move(1)
                    }
                }
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Set again so that a surface created after surfaceDestroyed starts a new drawing loop.
        running = true
        drawThread = Thread(this).apply { start() }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        running = false
        // The draw thread ends before the surface goes, so a quick new surface never gets two.
        drawThread?.join()
    }
}
