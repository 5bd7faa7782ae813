/*
 * Runs a timed, self-advancing check animation inside a dialog. Construction inflates the binding,
 * builds a fixed list of CheckItem entries and starts the sequence at once, so it runs before
 * show() is called. start() shows the first row and posts advanceRunnable, and each advance()
 * raises currentIndex, adds the next row at the top of linearContainer and reschedules until the
 * list runs out. Each row spins its loading icon, and when the spin ends ProgressAnimListener
 * reads the dialog's currentIndex, items and faultCount to set the row status and seekBar
 * progress, then fires FinishListener after the last row. HeightAnimListener grows each new row
 * from zero height.
 */
package app.dtc

import ads.SettingsStore
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.model.CheckItem
import app.ui.binding.ScrollSeekBinding
import app.util.AppHolder
import app.util.AppUtils
import dialog2.BaseBindingDialog
import resources.AppResources2

class DtcCheckDialog(context: Context) : BaseBindingDialog<ScrollSeekBinding>(context) {

    /**
     * Backs heightDp rather than any timing; it stays 600 until onDisplayChanged replaces it.
     */
    private var delay = 600
    /**
     * Backs widthDp; it stays 1024 until onConfigChanged replaces it.
     */
    private var maxValue = 1024
    private var items: List<CheckItem>? = null
    /**
     * Index of the row being checked; advance() leaves it at items.size once the list runs out.
     */
    private var currentIndex: Int = 0
    private var callback: FinishListener? = null
    /**
     * Read only when the last row's spin ends, so setFaultCount must be called before then, about
     * 15 seconds after construction, to change the final status.
     */
    private var faultCount = 0

    /**
     * Bound to the constructing thread's looper, so every posted step runs on that thread.
     */
    private var handler = Handler()
    private val advanceRunnable = Runnable { advance() }

    init {
        this.setContentView(binding.root)
        // Called here with a null bundle, so the items are built and the timer starts during
        // construction.
        onInitView(null)
    }

    override val heightDp: Int get() {
        return delay
    }

    override val widthDp: Int get() {
        return maxValue
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        /*禁止进度条的任何点击操作*/
        binding.seekBar.isClickable = false
        binding.seekBar.isEnabled = false
        binding.seekBar.isSelected = false
        binding.seekBar.isFocusable = false
        binding.secondImage.setOnClickListener {
            onCloseClick(it)
        }
        // The list must be assigned before start(), because showItem and scheduleNext dereference
        // items with !!. Each code is an Int, so showItem prints it in decimal even though it is
        // written here in hexadecimal.
        items = listOf(
            CheckItem(
                AppResources2.Drawables.checkIcon1,
                AppUtils.getString(AppResources2.Strings.checkName1),
                0x001
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon274,
                AppUtils.getString(AppResources2.Strings.checkName274),
                0x112
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon36,
                AppUtils.getString(AppResources2.Strings.checkName36),
                0x024
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon3,
                AppUtils.getString(AppResources2.Strings.checkName3),
                0x003
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon14,
                AppUtils.getString(AppResources2.Strings.checkName14),
                0x00E
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon51,
                AppUtils.getString(AppResources2.Strings.checkName51),
                0x033
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon67,
                AppUtils.getString(AppResources2.Strings.checkName67),
                0x043
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon72,
                AppUtils.getString(AppResources2.Strings.checkName72),
                0x048
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon193,
                AppUtils.getString(AppResources2.Strings.checkName193),
                0x0C1
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon22,
                AppUtils.getString(AppResources2.Strings.checkName22),
                0x016
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon84,
                AppUtils.getString(AppResources2.Strings.checkName84),
                0x054
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon173,
                AppUtils.getString(AppResources2.Strings.checkName173),
                0x0AD
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon150,
                AppUtils.getString(AppResources2.Strings.checkName150),
                0x096
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon810,
                AppUtils.getString(AppResources2.Strings.checkName810),
                0x32A
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon454,
                AppUtils.getString(AppResources2.Strings.checkName454),
                0x1C6
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon828,
                AppUtils.getString(AppResources2.Strings.checkName828),
                0x33C
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon300,
                AppUtils.getString(AppResources2.Strings.checkName300),
                0x12C
            ),
            CheckItem(
                AppResources2.Drawables.checkIcon333,
                AppUtils.getString(AppResources2.Strings.checkName333),
                0x14D
            )

        )
        start()
    }

    override fun onDisplayChanged(value: Int) {
        delay = value
    }

    override fun onConfigChanged(value: Int) {
        maxValue = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    // The whole check list is spread over 15 seconds
    private fun scheduleNext() {
        // Integer division: with the 18 items below each step is 15000 / 18 = 833 ms, so the last
        // row appears at 17 * 833 = 14161 ms. An empty list would throw ArithmeticException here.
        handler.postDelayed(advanceRunnable, 15000L / items!!.size)
    }

    /**
     * Builds one row for items[currentIndex]; the row's status is filled in later by
     * ProgressAnimListener, not here.
     */
    private fun showItem() {
        val revLayout: LinearLayoutCompat = binding.linearContainer
        val view: View = layoutInflater.inflate(
            AppResources2.LayoutIds.dtcCheckItem,
            revLayout, false
        )
        val image: AppCompatImageView =
            view.findViewById(AppResources2.IdRes.loadingImage)
        val textView: AppCompatTextView =
            view.findViewById(AppResources2.IdRes.statusText)
        // One 500 ms turn, shorter than the 833 ms step, so when it ends currentIndex still points
        // at this row, which ProgressAnimListener relies on. The listener added after start()
        // still gets the end event, which fires later on the same thread.
        val rotation = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f)
        rotation.setDuration(500)
        rotation.setInterpolator(LinearInterpolator())
        rotation.start()
        rotation.addListener(ProgressAnimListener(rotation, this, image, textView, revLayout))

        view.findViewById<AppCompatImageView>(AppResources2.IdRes.itemIcon)
            .setImageResource(items!![currentIndex].iconRes)
        // The label is the name, a hyphen, the code in decimal and the suffix string.
        view.findViewById<AppCompatTextView>(AppResources2.IdRes.itemName).setText(
            items!![currentIndex].name + "-" + items!![currentIndex].code + AppHolder.application.getString(
                AppResources2.Strings.checkItemSuffix
            )
        )
        // Index 0 puts the newest row at the top and pushes earlier rows down.
        revLayout.addView(view, 0)
        // Each row gets its own listener; it detaches itself after the first layout pass, so
        // listeners do not pile up on the container.
        revLayout.addOnLayoutChangeListener(HeightAnimListener(revLayout, view))
    }

    override fun createBinding(): ScrollSeekBinding {
        return ScrollSeekBinding.inflate(layoutInflater)
    }

    /**
     * The stored flag is set only here and cleared in onCloseClick.
     */
    override fun show() {
        super.show()
        SettingsStore.setShowDtc(true)
    }

    fun setCallback(callback: FinishListener) {
        this.callback = callback
    }

    fun setFaultCount(faultCount: Int) {
        this.faultCount = faultCount
    }

    /**
     * Animates a just-added row from zero to its measured height once the container has laid it
     * out.
     */
    class HeightAnimListener(
        private val layout: LinearLayoutCompat,
        private val target: View
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removed first so that the height changes below, which cause more layouts, do not
            // start new animations.
            layout.removeOnLayoutChangeListener(this)
            // target.height is read after layout, so it is the row's full pixel height. For
            // example, a 120 px row steps from 0 to 120 over 200 ms.
            val animator = ValueAnimator.ofInt(0, target.height)
            animator.addUpdateListener { animation ->
                setViewHeight(target, animation)
            }
            animator.duration = 200
            animator.start()
        }

        companion object {
            /**
             * Writes the current animated value into the view's layout height; with no layout
             * params, only requestLayout runs.
             */
            fun setViewHeight(target: View, animation: ValueAnimator) {
                val params = target.layoutParams
                params?.let {
                    it.height = (animation.animatedValue as Int)
                }
                target.requestLayout()
            }
        }
    }

    /**
     * Sets a row's final status when its spin ends. It holds the dialog and reads its live fields
     * at that moment rather than capturing them at creation.
     */
    class ProgressAnimListener(
        private val objectAnimator: ObjectAnimator,
        private val dialog: DtcCheckDialog,
        private val image: AppCompatImageView,
        private val textView: AppCompatTextView,
        private val container: LinearLayoutCompat
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            objectAnimator.cancel()
            // Only the last row can show the fault icon, and only with a positive faultCount.
            // Every other row, and the last row with zero faults, shows the pass text.
            if (dialog.currentIndex >= dialog.items!!.size - 1 && dialog.faultCount > 0) {
                image.setImageResource(AppResources2.Drawables.checkFaultIcon)
                textView.setText(
                    String.format(
                        container.resources.getString(
                            AppResources2.Strings.checkFaultFormat
                        ), dialog.faultCount
                    )
                )
            } else {
                image.setImageResource(AppResources2.Drawables.checkPassIcon)
                textView.setText(
                    container.resources.getString(
                        AppResources2.Strings.checkPassText
                    )
                )
            }
            // Progress is the share of rows done. With 18 items, index 9 gives 9 / 17 * 100 =
            // 52.9, truncated to 52, and the last index gives 100.
            dialog.binding.seekBar.progress =
                (dialog.currentIndex.toFloat() / (dialog.items!!.size - 1) * 100).toInt()
            // onFinish runs once, from the last row's spin end, about 500 ms after that row
            // appears.
            if (dialog.currentIndex >= dialog.items!!.size - 1) {
                dialog.callback?.onFinish()
            }
        }

    }

    /**
     * The first row shows at once and the rest follow at each scheduled step.
     */
    private fun start() {
        showItem()
        scheduleNext()
    }

    /**
     * Runs from the handler; past the last index it neither shows a row nor reschedules, which
     * ends the loop.
     */
    private fun advance() {
        currentIndex++
        if (currentIndex <= items!!.size - 1) {
            showItem()
            scheduleNext()
        }
    }

    /**
     * Clears the flag set in show() before dismissing.
     */
    private fun onCloseClick(view: View?) {
        SettingsStore.setShowDtc(false)
        dismiss()
    }

    /**
     * Set through setCallback; with no callback, the end of the sequence goes unreported.
     */
    interface FinishListener {

        fun onFinish()
    }


}
