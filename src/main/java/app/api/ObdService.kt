/*
 * Retrofit declarations for fuel-price lookups and for checking, binding and unbinding an OBD
 * serial device. Each call returns a Deferred wrapping a BaseResult, so callers await it inside a
 * coroutine. Paths resolve against the base URL that the Retrofit instance was built with.
 */
package app.api

import com.quamedex.cardashboard.bean.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface ObdService {

    @GET("travel/api/oil/app/obd/oilPrice")
    fun getOilPrice(@Query("oilId") id: String, @Query("province") province: String): Deferred<BaseResult<Any>>

    @GET("travel/api/oil/app/oilList")
    fun getOilList(): Deferred<BaseResult<List<Map<String, Any>>>>


    @GET("cardashboard/api/obd/serial/bind/status")
    fun getBindStatus(): Deferred<BaseResult<String>>
    @GET("cardashboard/api/obd/serial/bind/binding")
    fun bindDevice(@Query("code") code: String): Deferred<BaseResult<String>>
  @GET("cardashboard/api/obd/serial/bind/unbind")
    fun unbindDevice( ): Deferred<BaseResult<Boolean>>

}
