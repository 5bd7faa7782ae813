package extension

import android.content.Context
import androidx.annotation.StringRes
import app.util.ToastUtils

/** Shows the string as a short toast. */
fun Context.toast(@StringRes resId: Int) = ToastUtils.showText(this, resId, false)
