/*
 * Builds a WebDialog whose content is a ViewPager2 banner of the URLs in dialogConfig, with
 * indicator dots and a page advance every 3 seconds. The dot list, handler and scroll task live in
 * this singleton and are shared by every banner built here, so building a new banner replaces the
 * previous dots and task. Selecting a page resets the timer and highlights the dot for that page.
 * The rest of the controller supplies texts, sizes and flags, several taken from
 * SimpleDialogController.
 */
package dialog2

import adapter.BannerAdapter
import ads.DensityUtils
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PagerBinding
import app.util.AppHolder
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import resources.AppResources2

/**
 * Dialog showing an auto-scrolling image banner with page indicator dots.
 */
object ImageBannerDialog {

    /**
     * Dot views of the most recently built banner, one per URL and indexed by position; buildDots
     * clears it.
     */
    var dotImages: ArrayList<ImageView> = ArrayList()
    /**
     * Created with the looper of the thread that first touches this object, so that thread must
     * have one.
     */
    val handler = Handler()
    /**
     * One task shared by all banners; each content view with several URLs replaces it.
     */
    var autoScrollTask: Runnable? = null

    /**
     * Builds the dialog for the given controller.
     */
    fun createDialog(imgDialogCtrl: ImageDialogController): WebDialog {
        return WebDialog.factory.create(imgDialogCtrl)
    }

    /**
     * Controller of the image banner dialog; images and texts are taken from [dialogConfig].
     */
    interface ImageDialogController : SimpleDialogController {

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            val binding = PagerBinding.inflate(inflater, container)
            val pager = binding.pager
            pager.adapter = BannerAdapter(dialogConfig.urlList)

            // A single image gets no dots, no timer and no swiping; a null list passes this check,
            // but the apply below is skipped and only the page callback is registered.
            if (dialogConfig.urlList?.size != 1) {
                dialogConfig.urlList?.apply {
                    val dots = binding.listContainer
                    buildDots(dots, this)

                    // Moves to the next page every 3 seconds
                    autoScrollTask = Runnable {
                        scrollToNext(pager)
                    }
                    // The first advance comes 3 seconds after the content is built.
                    autoScrollTask?.let { handler.postDelayed(it, 3000) }
                }

                pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(actualPosition: Int) {
                        // Removing before reposting keeps a manual swipe from leaving an old run
                        // pending, so the 3-second wait restarts.
                        autoScrollTask?.let { handler.removeCallbacks(it) }
                        autoScrollTask?.let { handler.postDelayed(it, 3000) }

                        dialogConfig.urlList?.apply {
                            if (dotImages.isNotEmpty()) indices.forEach {
                                // The modulo maps a pager position onto a dot index: with 3 URLs,
                                // position 4 lights dot 1.
                                if (it == actualPosition % this.size && !dotImages.isEmpty()) {
                                    dotImages[it].setBackgroundResource(AppResources2.Drawables.dotSelected)
                                } else {
                                    dotImages[it].setBackgroundResource(AppResources2.Drawables.dotNormal)
                                }
                            }
                        }
                    }
                })

            }

            pager.isUserInputEnabled = dialogConfig.urlList?.size != 1

            return binding.contentLayout
        }

        /**
         * Each run reposts the task, so paging continues for as long as the pager stays attached.
         */
        private fun scrollToNext(pager: ViewPager2) {
            // A dismissed dialog's pager has left the window, and its scrolling ends there.
            if (dialogConfig.urlList?.size != 1 && pager.isAttachedToWindow) {
                val next = pager.currentItem + 1
                pager.setCurrentItem(next, true)
                autoScrollTask?.let { handler.postDelayed(it, 3000) }
            }
        }
        private fun buildDots(layout: LinearLayout, views: List<String>) {
            dotImages.clear()

            // A list of zero or one URL hides the dot row and leaves dotImages empty.
            if (views.size <= 1) {
                layout.visibility = View.GONE
                return
            }

            layout.visibility = View.VISIBLE
            layout.removeAllViews()
            // Dots are 8dp squares with 12dp of trailing space; their backgrounds are set only in
            // onPageSelected.
            val sizePx = DensityUtils.instance.dpToPx(8f).toInt()
            val marginEndPx = DensityUtils.instance.dpToPx(12f).toInt()

            for (i in views.indices) {
                // Dots are built with the application context, not the dialog's.
                val dot = ImageView(AppHolder.application)



                val params = LinearLayout.LayoutParams(sizePx, sizePx).apply {
                    setMargins(0, 0, marginEndPx, 0)
                }
                dot.layoutParams = params
                dotImages.add(dot)
                layout.addView(dot)
            }
        }

        override fun getTitleText(context: Context): CharSequence? = context.getString(AppResources2.Strings.defaultTitle)

        /**
         * The message comes from dialogConfig's secondary title, while the title is a fixed string
         * resource.
         */
        override fun getMessageText(context: Context): String? = dialogConfig.secondaryTitle

        fun onConfirmClick(btn: View, dialog: Dialog?) {
            dialog?.dismiss()
        }

        override fun onNegativeClick(btn: View, dialog: Dialog?) {
            super<SimpleDialogController>.onNegativeClick(btn, dialog)
        }

        override fun getNegativeText(context: Context): CharSequence? =
            super<SimpleDialogController>.getNegativeText(context)

        fun getDialogWidth(context: Context): Float = super<SimpleDialogController>.getWidth(context)

        fun getDialogHeight(context: Context): Float =
            super<SimpleDialogController>.getHeight(context)

        fun onDialogDismissed(dialog: Dialog?) {}

        fun onDialogShown(dialog: Dialog?){
            // With the shared task null, the reposts and removals in this controller do nothing
            // until a new content view assigns a task.
            autoScrollTask = null
        }


        /**
         * The description is dialogConfig's main title.
         */
        fun getDescription(context: Context): String = dialogConfig.title

        val dialogGravity: Int get() = -1

        val isDimBehind: Boolean get() = true

        val layoutRes: Int
            @DimenRes get() =AppResources2.DimenResources.layoutId

        @StringRes
        fun getButtonRes(): Int? = null

        @StringRes
        fun getMessageRes(): Int? = null

        @StringRes
        fun getCloseRes(): Int? = null

        @StringRes
        fun getIconRes(): Int? = null

        @DimenRes
        fun getTitleRes(): Int = AppResources2.DimenResources.titleId
        val imageConfig:  (WindowBackground)
            get() = WindowBackground.Translucent

        val isCancelledOnTouchOutside: Boolean get() = false

        /**
         * Implementers supply this; it is the source of the URL list and of the message and
         * description texts.
         */
        val dialogConfig: DialogUrlBean

        /**
         * The dialog cannot be dismissed by cancelling, and touches outside it are not set to
         * cancel it either.
         */
        override fun isCancelable(): Boolean = false
    }
}
