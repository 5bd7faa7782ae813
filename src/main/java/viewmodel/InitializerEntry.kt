package viewmodel

import androidx.lifecycle.ViewModel

//使用VM的class和VM的构造方法初始化创建ViewModel-- 匿名构造方法
class InitializerEntry<T : ViewModel>(
    val clazz: Class<T>, //VM的java封装类
    val initializer: (creationExtras: CreationExtras) -> T //VM的创建方法,或者说更类似自定义工厂方法
)
