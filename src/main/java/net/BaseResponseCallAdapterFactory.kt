/*
 * Supplies a Retrofit call adapter only when a service method's declared return type is exactly
 * the raw BaseResult class; for any other type it returns null, so Retrofit tries the next
 * registered factory.
 */
package net

import com.quamedex.cardashboard.bean.BaseResult as BaseReposeBean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

class BaseResponseCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A parameterized BaseResult<User> is a ParameterizedType, not this Class, so it does not
        // match.
        return if (returnType == BaseReposeBean::class.java) {
            BaseResponseCallAdapter(returnType)
        } else null
    }

    class BaseResponseCallAdapter(
        private val responseType: Type
    ) : CallAdapter<BaseReposeBean<*>, Call<BaseReposeBean<*>>> {

        override fun responseType(): Type {
            return responseType
        }

        override fun adapt(call: Call<BaseReposeBean<*>>): Call<BaseReposeBean<*>>? {
            return null
        }
    }
}
