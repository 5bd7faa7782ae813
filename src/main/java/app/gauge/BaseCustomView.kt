/*
 * Base gauge view for an editable dashboard. onMeasure derives the radii and dash sizes from the
 * measured space. Touches are hit-tested against a region built from getPath(), and clicks and
 * long presses go to viewClick. A press inside the region starts a five-second countdown that
 * fires onLongPress on its first tick at or below four seconds, about one second in. Moving off
 * the region, a release within one second, or a cancel stops that countdown. In edit mode, onDraw
 * adds an add icon when no data is bound, and it outlines the path in a selected or dashed style.
 */
package app.gauge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PathEffect
import android.graphics.Region
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quamedex.cardashboard.common.model.ym.Instrument
import com.tencent.mars.xlog.DFLog
import resources.AppResources2
import kotlin.math.min

abstract class BaseCustomView(context: Context, attrs: AttributeSet) : View(context, attrs),
    ScreenElement {
    var timer: CountDownTimer? = null
    var viewClick: ViewClickListener? = null
    /**
     * The added 0.5 is kept in the float result: for example, 20dp at density 2 gives 40.5. If
     * reading the density throws, the result is dp plus 0.5.
     */
    fun dpToPx(dp: Float): Float {
        var result = dp
        try {
            val scale = getContext().resources.displayMetrics.density
            result = dp * scale
        } catch (_: Exception) {
        }
        return result + 0.5f
    }

    var editModeType = false // 是否可编辑状态 - 默认false

    var isSelect = false

    var data: Instrument.Data? = null // 原始数据
    /**
     * Scaled copy of the add icon drawn in edit mode; addSrc keeps the unscaled source.
     */
    private var bitmap: Bitmap? = null
    val addSrc: Bitmap
    var mMatrix = Matrix()
    val left: Float = 4f
    val top: Float = 4f
    var widthSize = 0
    var heightSize = 0
    val TAG: String = this.javaClass.name
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var unitText: String = ""

    /**
     * 当前显示值
     */

    var mValue: String = "0"

    var max: Float = 255f
    var min: Float = 0f
    var radiusBig = 0f
    var radius: Float = 0f

    init {
        val app = resources
        val source = BitmapFactory.decodeResource(app, AppResources2.Drawable.addIcon.toInt())
        mMatrix.reset()
        // Scales the source to about 20dp square: for example, an 80px-wide source at density 2
        // gets an x factor of 40.5/80.
        mMatrix.setScale(dpToPx(20f) / source.getWidth(), dpToPx(20f) / source.getHeight())
        bitmap = Bitmap.createBitmap(
            source,
            0,
            0,
            source.getWidth(),
            source.getHeight(),
            mMatrix,
            true
        )
        this.addSrc = source
    }

    /**
     * Time of the last ACTION_DOWN, used on release to tell a short press from a held one.
     */
    private var startTime: Long = System.currentTimeMillis()
    var dashWith: Float = 27f
    var dashSpace: Float = 4f
    /**
     * Computed once, on the first hit test, from getPath(). It is clipped to a box offset by left
     * and top, using widthSize and heightSize as they are at that moment.
     */
    private val region: Region by lazy {
        val region = Region()
        val path = getPath()
        region.setPath(path, Region(left.toInt(), top.toInt(), (left + widthSize).toInt(), (top + heightSize).toInt()))
        region
    }

    /**
     * 0 when the current gesture began inside the region, and -1 otherwise or after a cancel.
     */
    private var touchState = -1

    /**
     * Uses dashWith as it is at the first draw: for example, dashWith 27 gives dashes of 18 and
     * gaps of 10.8.
     */
    private val pathEffect: PathEffect by lazy {
        val intervals = floatArrayOf(dashWith / 1.5f, dashWith / 2.5f)
        DashPathEffect(intervals, 0f)
    }

    /**
     * 返回是否包含在里面
     */

    fun hitTest(x: Int, y: Int): Int {
        // Returns 0 for a point inside the region and -1 for a point outside, matching the values
        // stored in touchState.
        return if (region.contains(x.toInt(), y.toInt())) 0 else -1
    }

    class ClickHoldTimer(millisInFuture: Long, countDownInterval: Long, view: BaseCustomView) :
        CountDownTimer(millisInFuture, countDownInterval) {
        private val view: BaseCustomView

        init {
            this.view = view
        }

        override fun onTick(millisUntilFinished: Long) {
            // onTick first fires at about 5000ms remaining, so the long press fires on the next
            // tick, about one second after the press, and then stops the timer.
            if (millisUntilFinished <= 4000) {
                view.viewClick?.onLongPress()
                cancel()
            }
        }

        override fun onFinish() {
        }
    }

    fun startTimeoutTimer() {
        timer?.cancel()
        // Any previous countdown is cancelled first, so only one timer is ever held in timer.
        timer = ClickHoldTimer(5000, 1000, this)
        timer?.start()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null event is tested as the point (0,0).
        val x = event?.x?.toInt() ?: 0
        val y = event?.y?.toInt() ?: 0
        val action = event?.actionMasked
        if (action != null) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchState = hitTest(x, y)
                    startTime = System.currentTimeMillis()
                    DFLog.d(TAG, "dispatchTouchEvent: ")
                    if (touchState == 0) {
                        startTimeoutTimer()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val id = hitTest(x, y)
                    // Leaving the region during a move cancels the pending long press.
                    if (id != touchState || id == -1) {
                        timer?.cancel()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val id = hitTest(x, y)
                    // onClick fires on any release inside the region when the press also began
                    // there, including after a long press has already fired.
                    if (id == touchState && id != -1) {
                        DFLog.d(TAG, "onTouchEvent: " + javaClass.getName() + "  在点击区域")
                        viewClick?.onClick()
                        // A release within one second cancels the countdown before it can reach
                        // onLongPress.
                        if (System.currentTimeMillis() - startTime <= 1000) {
                            DFLog.d(TAG, "dispatchTouchEvent:  <= 1000   ")
                            timer?.cancel()
                        }
                    } else {
                        timer?.cancel()
                        DFLog.d(TAG, "onTouchEvent:" + javaClass.getName() + " 不在点击区域")
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    timer?.cancel()
                    touchState = -1
                }

                else -> {}
            }
        }
        // super is not called, so View's own touch handling never runs. The event is consumed only
        // when the point lies inside the region; otherwise false is returned to the parent.
        return hitTest(x, y) == 0
    }

    override fun onDraw(canvas: Canvas) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(
            PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
        )
        super.onDraw(canvas)
        // Outside edit mode only the base View drawing and any subclass drawing appear; the
        // outlines and the icon are skipped.
        if (!editModeType) {
            return
        }
        if (data == null || data?.rid?.isEmpty() == true) {
            // The icon centre is the size divided by the shrink factors: for example, a width of
            // 200 and a height of 180 put it at (100, 40).
            val scaleX = this.widthSize.toFloat() / xShrink
            val scaleY = this.heightSize.toFloat() / yShrink
            bitmap?.let {
                canvas.drawBitmap(
                    it,
                    scaleX - it.getWidth() / 2f,
                    scaleY - it.getHeight() / 2f,
                    paint
                )
            }
        }
        if (isSelect) {
            //选中 背景色 #1AFFFFFF 边框 #21E4FF 宽度dashWith/4
            paint.reset()
            paint.setColor(Color.parseColor("#1affffff"))
            paint.setStyle(Paint.Style.FILL)
            paint.setStrokeWidth(dashWith / 8)
            canvas.drawPath(getPath(), paint)
            paint.setColor(Color.parseColor("#21E4FF"))
            paint.setStyle(Paint.Style.STROKE)
            paint.setStrokeWidth(dashWith / 4)
            canvas.drawPath(getPath(), paint)
        } else {
            //默认 无背景 边框白色 宽度dashWith/8 线段样式 dashWith/1.5 dashWith/2.5
            paint.reset()
            paint.setStyle(Paint.Style.STROKE)
            paint.setStrokeWidth(dashWith / 8)
            paint.setPathEffect(pathEffect)
            paint.setColor(Color.parseColor("#FFFFFF"))
            canvas.drawPath(getPath(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSet = MeasureSpec.getSize(widthMeasureSpec)
        val heightSet = MeasureSpec.getSize(heightMeasureSpec)
        widthSize = widthSet
        heightSize = heightSet
        // For example, a 200 by 180 space gives size1 172, radiusBig 86, radius about 67.94,
        // dashWith about 8.28 and dashSpace about 1.25.
        val size1 = min(widthSet - left - 4, heightSet - top - 4)
        radiusBig = size1 / 2f
        val smallSize = min(widthSet - left - 4, heightSet - top - 4)
        radius = (smallSize * 0.79).toFloat() / 2f
        dashWith = (radius + radiusBig) / 2 / 9.3f
        dashSpace = dashWith / 6.6f
    }

    /**
     * Subclasses override this and call it first; mValue is taken from min before any subclass
     * updates the range.
     */
    open fun setTypeData(data: Instrument.Data) {
        mValue = min.toInt().toString()
        this.data = data
        unitText = data.unit
        invalidate()
    }

    interface ViewClickListener {
        fun onClick()
        fun onLongPress()
    }

    /**
     * Divisors of the measured width and height that place the add icon in onDraw.
     */
    var xShrink = 2f
    var yShrink = 4.5f
}
