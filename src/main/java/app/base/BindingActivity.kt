/*
 * Activity base that holds a view binding through BindingHolder and registers each created
 * instance in App.instance.activities, removing it again in onDestroy.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.quamedex.cardashboard.App
import delegate.BindingActivityHost
import delegate.BindingHolder

abstract class BindingActivity<VB : ViewBinding> :
    BaseActivity(), BindingActivityHost<VB> {

    private val bindingHolder = BindingHolder<VB>()

    override fun bindActivity(activity: Activity) {
        bindingHolder.bindActivity(activity)
    }

    open fun onAfterBind(savedInstanceState: Bundle?) = Unit

    override fun getBinding(): VB = bindingHolder.binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding runs after super.onCreate and before onAfterBind, so subclasses can use
        // getBinding inside onAfterBind.
        bindActivity(this@BindingActivity)
        onAfterBind(savedInstanceState)
        //添加到全局管理
        if ((App.instance?.activities?.contains(this) == false)) {
            App.instance?.activities?.add(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.instance?.activities?.remove(this)
    }
}
