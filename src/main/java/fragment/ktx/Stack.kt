/*
 * Stack reordering helpers: index 0 is the bottom, the last element the top.
 */
package fragment.ktx

import java.util.Stack

fun <T> Stack<T>.insertToBottom(value: T) { //底部插入
    insertElementAt(value, 0)
}

fun <T> Stack<T>.moveToTop(value: T) {//顶部移动
    if (this.contains(value)) {
        // Only the first equal element moves.
        this.remove(value) // 使用 remove
        this.push(value)   // 添加到栈顶
    }
}
