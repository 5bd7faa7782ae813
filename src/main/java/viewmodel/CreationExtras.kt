package viewmodel

/**
 * CreationExtras 可用于在创建 ViewModelProvider 到 ViewModel 本身之间的整个创建阶段传递其他信息。
 *
 *  在提供 Key 键的情况下，用法如下：
 *
 *      `@Override
 *      CreationExtras getDefaultViewModelCreationExtras() {
 *          MutableCreationExtras extras = new MutableCreationExtras(
 *              super.getDefaultViewModelCreationExtras()
 *          );
 *          extras.set(billingKey, purchases);
 *          extras.set(authKey, auth);
 *          return extras;
 *      }`
 *
 * */
sealed class CreationExtras {

    interface Key2<T> //包裹泛型T
    /**
     * Empty answers null for every key, whatever its store holds.
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key2<T>): T? = null
    }

    /**
     * Subclasses read and copy this map; the value stored under a Key2<T> is meant to be a T.
     */
    internal val store = mutableMapOf<Key2<*>, Any?>() //内部map集合,默认为空的LinkedHashMap

    abstract operator fun <T> get(key: Key2<T>): T? //抽象运算符 get(key: Key2)
}
