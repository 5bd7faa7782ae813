package extension

import com.google.gson.Gson

/** The app's shared Gson instance. */
object GsonUtils {
    private val gson = Gson()

    fun gson(): Gson = gson
}
