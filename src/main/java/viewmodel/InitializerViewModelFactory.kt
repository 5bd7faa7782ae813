package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    vararg initializers: InitializerEntry<*> //传入InitializerEntry... 构成的数组
) : ViewModelProvider.Factory {
    private val initializers = initializers //保存传入的初始化器数组

    // lifecycle 2.3 asks with the class alone, so there are no extras to hand on.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.Empty)

    fun <T: ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // Every entry is checked with exact class equality, and the loop never exits early, so if
        // several match, the last one wins.
        initializers.forEach { //遍历初始数组
            if (it.clazz == modelClass) { //判定存入的类型是不是相同
                viewModel = it.initializer(extras) as? ViewModel
            }
        }
        // Also reached when the matching initializer returns null.
        if (viewModel == null) throw IllegalArgumentException(
            "No initializer set for given class " +
                    modelClass.name
        )
        return viewModel as T //此时已确认非空
    }
}
