/*
 * Adds animated value changes to the gauge base view. setmValue clamps the target into min..max
 * and starts a ValueAnimator running from begin to value. Each frame maps the current number to
 * plusAngle, a share of baseFinishAngle. It also stores the frame value back in begin and passes
 * it to the listener. setTypeData resets the range and the value from the instrument data.
 */
package app.gauge

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.quamedex.cardashboard.common.model.ym.Instrument

/**
 * 可动态播放数据的仪表盘
 */
abstract class AnimatedInstrumentView(context: Context, attrs: AttributeSet) : BaseCustomView(context, attrs) {
    /**
     * Created once in init and reused for every animation by replacing its float values.
     */
    private var animator: ValueAnimator? = null

    // 最终目标数值
    var value: Float = 0f

    // 开始动画的值 并且记录动画进行中的值
    var begin: Float = min

    // 是否完成动画
    var isComplete: Boolean = false

    // 加法计算 - 最终图形会在原有的基础上增长到每次设置的数据
    private var accumulate = false

    // 真实数值 setm接受到的值
    var realValue: Float = 0f

    // 动画时间
    var duration: Int = 200

    // 表盘起始角度
    var progressStartAngle = 27f
    // 表盘终点角度
    var baseFinishAngle = -54f
    // 当前行走角度
    var plusAngle: Float = 0f

    // 定义一个插值器
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()

    private inner class AnimationUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val now = valueAnimator.animatedValue as Float

            val temp = max - min
            // Linear share of the sweep: with min 0, max 255 and baseFinishAngle -54, a frame
            // value of 127.5 gives plusAngle -27.
            val everyProgress = baseFinishAngle * (now - min) / temp
            plusAngle = everyProgress

            valueListener?.onValueChanged(now)
            // Keeping the latest frame value in begin lets a new setmValue made mid-animation
            // continue from the current position.
            begin = now
            // Exact float equality, so isComplete is set only when a frame lands exactly on the
            // target.
            if (begin == value) {
                isComplete = true
            }
        }
    }

    fun interface ValueChangeListener {
        fun onValueChanged(value: Float)
    }

    private var valueListener: ValueChangeListener? = null

    // setTypeData設置數據定的最大值和最小值的表盤數值 - 重新計算startValue
    override fun setTypeData(data: Instrument.Data) {
        super.setTypeData(data)
        // The range is updated before setmValue runs, so its clamping uses the new bounds; setting
        // value to min makes the animation run from min to min.
        begin = data.minValue.toFloat()
        max = data.maxValue.toFloat()
        min = data.minValue.toFloat()
        value = min
        setmValue(data.minValue.toFloat())
    }

    // 设置新的数值并启动动画
    fun setmValue(value: Float) {
        // Keeps the raw input before clamping, while value holds the clamped target.
        realValue = value
        // 由于accumulate的存在，导致value一直增长，所以这里需要根据条件限制一下
        if (accumulate) this.value += value else {
            // While an animation is running, begin already holds the last frame; otherwise the new
            // animation starts from the previous target.
            if (animator?.isRunning != true) begin = this.value
            this.value = value
        }
        //判断最大值
        this.value = if (this.value > max) max.toFloat() else this.value
        //判断最小值
        this.value = if (this.value < min) min.toFloat() else this.value
        // Cleared here and set again only by an update frame that reaches the target.
        isComplete = false
        invalidate()

        // 启动动画
        if (value <= max || value >= min) {
            startAnimation()
        }
    }

    // 从 begin 动画到 value
    fun startAnimation() {
        if (animator != null) {
            // For example, begin 50 and value 100 animate from 50 to 100 over duration
            // milliseconds, with easing from the interpolator.
            animator!!.setFloatValues(begin, value)
            animator!!.setDuration(duration.toLong())
            animator!!.start()
        }
    }

    // 初始化动画
    private fun initAnimator() {
        animator = ValueAnimator()
        animator!!.interpolator = interpolator
        animator!!.addUpdateListener(AnimationUpdateListener())
    }



    // 初始化方法
    init {
        initAnimator()
    }
}
