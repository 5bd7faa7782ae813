/*
 * Writable CreationExtras seeded once by copying initialExtras.
 */
package viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = Empty //默认是空
) : CreationExtras() {

    init {
        store.putAll(initialExtras.store) //将初始CreationExtras中拷贝到store中
    }
    override fun <T> get(
        key: Key2<T> //通过key泛型方式获取store中的value
    ): T? {
        // Unchecked cast; only the key's type parameter ties key to value.
        return super.store[key] as T?
    }
    fun <T> set(key: Key2<T>, t: T) { //设置store [key,value]
        store[key] = t
    }
}
