/*
 * Reads trouble codes by running three commands in one transaction and keeping the data of each
 * successful result, keyed by that command's service code. It then turns every list of code
 * strings into TroubleCodeBean objects whose descriptions come from locale-specific JSON assets.
 * An asset file is picked by the code's first one or two characters. When the file or the code is
 * missing, a single bean built from string resources is used instead. cleanErrorCode runs one
 * command and reports whether the last result succeeded.
 */
package ads

import android.content.Context
import app.api.LocaleUtils
import app.util.AppUtils
import app.util.Logger
import com.quamedex.cardashboard.bean.ErrorCodeBean
import com.quamedex.cardashboard.bean.TroubleCodeBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import command.Command
import command.CommandResult
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.AppResources

object TroubleCodeHelper {


    suspend fun checkErrorCode(): Map<String, List<TroubleCodeBean>> = coroutineScope {
        withContext(Dispatchers.IO) {
            val errorMap = HashMap<String, List<String>>()
            val panel = YmHelper.createTransaction()
            val arrayList = panel
                .addCommands(Command.forShowHistory(""))
                .addCommands(Command.forQueryConfirmed(""))
                .addCommands(Command.forQueryPending(""))
                .asResult()
            for (dtcResult in arrayList) {
                if (dtcResult.success) {
                    // If two results share a service code, the later one overwrites the earlier
                    // entry.
                    errorMap[dtcResult.command.service.code] = dtcResult.datas
                }
            }
            // Runs on the IO dispatcher, so the asset reads for every code happen off the caller's
            // thread.
            groupTroubleCodes(errorMap)
        }
    }

    suspend fun cleanErrorCode(): Boolean = coroutineScope {
        withContext(Dispatchers.IO) {
            var success = true
            val launch: Job = launch {
                val asResult: List<CommandResult> = YmHelper.createTransaction()
                    .addCommands(
                        Command.forAllCommands("")
                    )
                    .asResult()
                for (dtcResult in asResult) {
                    // Each result overwrites the flag, so only the last result decides the answer,
                    // and an empty result list leaves it true.
                    success = dtcResult.success
                }
            }
            // The child job must finish before the flag is read; without the join the initial true
            // could be returned.
            launch.join()
            success
        }
    }


    fun getAppContext(): Context = AppUtils.getApplication()


    /**
     * The key must not be empty, and a key starting with 'P' needs at least two characters. For
     * example, "P0301" maps to "P0.json" and "C1234" maps to "C.json".
     */
    fun loadErrorBeans(key: String): List<ErrorCodeBean> {
        // "P" codes are split into files by their first two characters, all others by the first one
        val firstCharacter = when (key[0]) {
            'P' -> {
                "${key[0]}${key[1]}.json"
            }

            else -> {
                "${key[0]}.json"
            }
        }
        // In a non-Chinese locale, "P0301" is read from "error/en/P0.json".
        val assetsPath = when (LocaleUtils.isChineseLocale()) {
            true -> "error/zh/$firstCharacter"
            else -> "error/en/$firstCharacter"
        }
        // The fallback applies both when the asset text is empty, so parsing yields null, and when
        // the parsed map has no entry for this key. In both cases the list has exactly one
        // placeholder bean.
        val errorCodeBeans =
            parseErrorCodeMap(readAssetText(getAppContext(), assetsPath))?.get(key) ?: ArrayList<ErrorCodeBean>().apply {
                this.add(
                    ErrorCodeBean(
                        getAppContext().resources.getString(AppResources.Strings.errorName), "",
                        "", getAppContext().resources.getString(AppResources.Strings.errorCause),
                        getAppContext().resources.getString(AppResources.Strings.errorSolution), getAppContext().resources.getString(AppResources.Strings.errorNote)
                    )
                )
                Logger.log("error code $key    bean $this")
            }

        return errorCodeBeans
    }

    fun buildTroubleCodes(
        errorKeys: List<String>,
        type: String
    ): MutableList<TroubleCodeBean> {

        return ArrayList<TroubleCodeBean>().apply {
            for (key in errorKeys) {
                // Only "03", "07" and "0A" are recognised, mapping to types 2, 3 and 1. Any other
                // type string adds nothing, so its list stays empty.
                when (type) {
                    "03" -> this.add(
                        TroubleCodeBean(
                            errorCode = key,
                            type = 2,
                            errorBeans = loadErrorBeans(key)
                        )
                    )

                    "07" -> this.add(
                        TroubleCodeBean(
                            errorCode = key,
                            type = 3,
                            errorBeans = loadErrorBeans(key)
                        )
                    )

                    "0A" -> this.add(
                        TroubleCodeBean(
                            errorCode = key,
                            type = 1,
                            errorBeans = loadErrorBeans(key)
                        )
                    )
                }
            }

        }
    }

    suspend fun groupTroubleCodes(errorMap: Map<String, List<String>>): Map<String, List<TroubleCodeBean>> {
        // The continuation is resumed at once, so the grouping runs synchronously on the caller's
        // dispatcher.
        return suspendCoroutine { continuation ->
            continuation.resume(HashMap<String, List<TroubleCodeBean>>().apply {
                errorMap.forEach { (type, list) ->
                    val beans = buildTroubleCodes(list, type)
                    this[type] = beans
                }
            })
        }
    }


    /**
     * The subclass keeps the generic map type at runtime so Gson can build typed lists of
     * ErrorCodeBean.
     */
    class TroubleCodeMapType : TypeToken<Map<String, List<ErrorCodeBean>>>()

    /**
     * Null for an empty text, as a missing asset file reads.
     */
    fun parseErrorCodeMap(json: String): Map<String, List<ErrorCodeBean>>? {
        val gson = Gson()
        val type = TroubleCodeMapType().type

        /**
         * Malformed JSON makes Gson throw rather than return null.
         */
        return gson.fromJson(json, type)
    }


    fun readAssetText(context: Context, assetPath: String): String {
        return try {
            val inputStream = context.assets.open(assetPath)
            // The buffer is sized by available() and filled with a single read, so the whole asset
            // is expected to be readable at once.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            // Decodes with the platform default charset.
            String(buffer)
        } catch (e: IOException) {
            // Any failure to open or read yields an empty string, which parseErrorCodeMap turns
            // into null.
            e.printStackTrace()
            ""
        }
    }


}
