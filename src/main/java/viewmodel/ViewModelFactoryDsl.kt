/*
 * Lambda DSL for a ViewModelProvider.Factory: the reified addInitializer supplies VM::class, so
 * callers pass only the creation lambda.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("NOTHING_TO_INLINE") //忽略内联收益不明显的警告
inline fun <reified VM : ViewModel> InitializerViewModelFactoryBuilder.addInitializer( //内联预留init Function参数
    noinline initializer: (CreationExtras) -> VM
) = addInitializer(VM::class, initializer) //以VM的KClass为键添加到InitializerViewModelFactoryBuilder中

fun viewModelFactory(builder: InitializerViewModelFactoryBuilder.() -> Unit): ViewModelProvider.Factory {
    val factoryBuilder = InitializerViewModelFactoryBuilder() //创建builder
    // Configuration must finish before build() so initializers added in the lambda reach it.
    builder(factoryBuilder) //调用lambda配置builder
    return factoryBuilder.build() //收集整齐回调工厂的initializers
}
