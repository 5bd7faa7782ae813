/*
 * Manages device binding and fuel data requests for the UI through an ObdService built by
 * OkHttpCreator. The message LiveData holds the current bind code, written by init, bind,
 * checkBind and unBind, with SettingsStore keeping a local copy. Bind calls run on
 * viewModelScope's main dispatcher, while the oil queries run on the IO dispatcher and answer
 * through callbacks instead of LiveData.
 */
package app.trip

import account.ipc.AccountManager
import ads.SettingsStore
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ObdService
import com.tencent.mars.xlog.DFLog
import extension.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.OkHttpCreator

class MainViewModel(app: Application) : AndroidViewModel(app) {
    private val application: Application = app
    val repository: ObdService = OkHttpCreator.createService(ObdService::class.java)


    val message = MutableLiveData<String>()


    init {
        // Logged-out users get an empty message at once, with no network check.
        if (AccountManager.getInstance().isLoggedIn()) checkBind() else message.value = ""
    }


    suspend fun bind(code: String): String {
        if (AccountManager.getInstance().isLoggedIn().not()) return ""
        return try {
            val response = repository.bindDevice(code).await()
            // A failed response stores an empty code, which clears message. Setting value directly
            // needs the caller on the main thread.
            message.value = SettingsStore.setBindCode( if (response.success) code else "")
            response.code ?: "no callback"
        } catch (e: Exception) {
            // Exceptions come back as their message text, through the same String result as a
            // server code.
            e.message.toString()
        }
    }

    fun checkBind() {
        if (AccountManager.getInstance().isLoggedIn().not()) return
        viewModelScope.launch {
            try {
                message.value = SettingsStore.setBindCode(repository.getBindStatus().await().data ?: "")
            } catch (exception: Exception) {
                // If the status request fails, message falls back to the code already stored
                // locally.
                message.value = SettingsStore.getBindCode()
            }
        }
    }


    fun getOilList(onFailure: (exception: Exception?) -> Unit, onSuccess: (data: List<Map<String, Any>>) -> Unit) {
        // Both callbacks run on an IO thread, so UI work in them must switch to the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = repository.getOilList().await().data
                if (list == null) {
                    // A null data field counts as failure, reported with a null exception.
                    onFailure(null)
                }else{
                    onSuccess(list)
                }

            }catch (e: Exception){
                onFailure(e)
                d(e.stackTraceToString())
            }
        }
    }

    fun getOilPrice(
        fuelId: String,
        province: String,
        onFailure: (exception: Exception?) -> Unit,
        onSuccess: (list: Any) -> Unit
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = repository.getOilPrice(fuelId, province).await().data
                if (list == null) {
                    onFailure(null)
                } else {
                    onSuccess(list)
                }

            } catch (e: Exception) {
                onFailure(e)
                d(e.stackTraceToString())
            }
        }

    }

    fun unBind() {
        viewModelScope.launch {
            try {
                // message clears only when the server reports success; a failed response leaves
                // the old code in place.
                if (repository.unbindDevice().await().success) message.value = ""
            } catch (e: Exception) {
                DFLog.e("err", e.toString())
            }
        }
    }




}
