/*
 * Loads the instrument list once from a JSON asset, keeps it in memory, and fills in each entry's
 * available flag from query results sent through YmHelper. Callers usually go through
 * getAllInstruments or the filter methods built on it. These first run the availability check and
 * then return the same shared list, so flags written by updateAvailability show on the objects
 * every caller holds. The check sits behind an atomic flag, so concurrent or later calls skip it
 * until a failed query clears the flag. Two separate maps turn a PID string into a drawable id or
 * a display string.
 */
package ads

import android.content.Context
import com.quamedex.cardashboard.common.model.ym.Instrument
import command.Command
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import resources.AppResources2
import app.util.AppUtils
import com.google.gson.Gson

object InstrumentHelper {
    /**
     * Name of the file opened through the application's AssetManager when allInstruments is first
     * loaded.
     */
    private const val ASSET_FILE_NAME = "instruments_data.json"
    /**
     * Resolved again on each access, but only the lazy loader below reads it, so the application
     * object must be available by the time the list is first needed.
     */
    private val applicationContext: Context
        get() = AppUtils.getApplication()

    /**
     * Loaded on first access under Kotlin's default synchronized lazy, so concurrent first callers
     * parse the asset only once. The reader is closed by use even if Gson throws, and a thrown
     * exception reaches the caller so that the next access tries again. The entries are mutable
     * objects whose available flag is changed in place later.
     */
    private val allInstruments: List<Instrument.Data> by lazy {
        val inputStream: InputStream = applicationContext.assets.open(ASSET_FILE_NAME)
        val reader = InputStreamReader(inputStream, Charsets.UTF_8).buffered()
        reader.use {
            Gson().fromJson(
                    it,
                    Instrument::class.java
            ).data
        }
    }

    /**
     * Gives the list without running the availability check, so flags hold whatever the last check
     * wrote, or their parsed values if no check has finished.
     */
    val cachedInstruments get() = allInstruments

    /**
     * Touches the list first so the lazy load happens before the check, then waits for
     * checkInstrumentsAvailability. The list returned is the same object either way, with flags
     * updated in place by that check.
     */
    suspend fun getAllInstruments(): List<Instrument.Data> {
        val instruments = allInstruments
        checkInstrumentsAvailability()
        return instruments
    }

    // Set once a check has started; cleared again only when a query fails.
    private val checkRunning = AtomicBoolean(false)
    /**
     * Only the caller that flips checkRunning from false to true sends the query. Any other caller
     * returns at once, without waiting, and may see flags not yet updated. Each successful result
     * updates the 32 PIDs after its command's PID. A failed one clears the flag so the next call
     * queries again, while successes from the same batch are still kept. If every result succeeds
     * the flag stays set and no later call queries again.
     */
    suspend fun checkInstrumentsAvailability() {
        coroutineScope {
            // Runs the transaction and the list updates on the IO dispatcher instead of the
            // caller's thread.
            withContext(Dispatchers.IO) {
                if (checkRunning.compareAndSet(false, true)) {
                    YmHelper.createTransaction(false)
                        .addCommands(Command.forQueryData("00", "20", "40"))
                        .asResult()
                        .forEach {
                            if (it.success) {
                                // it.command.pid is the base PID, and it.result holds one
                                // character per following PID.
                                updateAvailability(it.command.pid, it.result)
                            } else {
                                // Several failures in one batch are harmless: after the first
                                // reset, compareAndSet just returns false.
                                checkRunning.compareAndSet(
                                    true,
                                    false
                                )
                            }
                        }
                }
            }
        }
    }

    /**
     * Marks the 32 PIDs following [pid] as available or not, one character of [availableHex] per PID.
     */
    private fun updateAvailability(pid: String, availableHex: String) {
        // PID "20" gives start 0x20 + 1 = 33, so the loop covers "21" through "40" (33 to 64) and
        // reads availableHex[0] through availableHex[31]. availableHex must therefore hold at
        // least 32 characters, or indexing throws. Names are built as two uppercase hex digits, so
        // entries such as "5E1" are never matched. Only the first entry with a given pid is
        // updated, and any character other than '1' marks it unavailable.
        val start = Integer.parseInt(pid, 16) + 1
        (start until start + 32).forEachIndexed { count, i ->
            val ii = i.toString(16)
                .padStart(2, '0')
                .uppercase()
            //如解析返回的hex是可行的
            allInstruments.firstOrNull { it.pid == ii }?.available =
                availableHex[count] == '1'
        }
    }

    /**
     * Inline with a crossinline predicate because the lambda is called inside withContext's block,
     * where a non-local return is not allowed. Each call runs the availability check through
     * getAllInstruments and returns a new list, but the entries in it are shared.
     */
    suspend inline fun filterInstrumentsBy(crossinline predicate: (Instrument.Data) -> Boolean): List<Instrument.Data> =
        withContext(Dispatchers.IO) {
            getAllInstruments().filter { predicate(it) }
        }

    /**
     * The result reflects the parsed values until a check has written the flags. A caller that
     * skips the check because another is running may get stale flags.
     */
    suspend fun getAvailableInstruments(): List<Instrument.Data> = filterInstrumentsBy { it.available }

    suspend fun getLargeGaugeFullInstruments(): List<Instrument.Data> = filterInstrumentsBy { it.largeGaugeFull }

    suspend fun getLargeGaugeHalfInstruments(): List<Instrument.Data> = filterInstrumentsBy { it.largeGaugeHalf }

    suspend fun getSmallGaugeInstruments(): List<Instrument.Data> = filterInstrumentsBy { it.smallGauge }

    /**
     * Returns 0 for a PID with no icon; 0 is never a valid Android resource id, so callers can
     * test for it.
     */
    fun getResId(rid: String): Int {
        return getResId2(rid) ?: 0
    }

    /**
     * Lookup is exact and case-sensitive: keys are uppercase hex, so "0d" finds nothing.
     */
    fun getResId2(rid: String): Int? {
        return webDataIdsAll[rid]
    }

    /**
     * Also runs the availability check, so the entry carries current flags. Returns null when no
     * entry has exactly this pid.
     */
    suspend fun getInstrumentByPid(pid: String): Instrument.Data? = getAllInstruments().firstOrNull { it.pid == pid }


    /**
     * Falls back to the literal text "Null", not a null reference, when no string is mapped.
     */
    fun getResNameOrDefault(rid: String) =
        getResName(rid) ?: "Null"

    /**
     * Display string resource per PID, with the same keys as webDataIdsAll. These include the
     * three-character "5E1" and "5E2" that updateAvailability never builds.
     */
    private val resIdByPid = mapOf(
        "0D" to AppResources2.Strings.pid_0d,
        "04" to AppResources2.Strings.pid_04,
        "42" to AppResources2.Strings.pid_42,
        "0C" to AppResources2.Strings.pid_0c,
        "5E1" to AppResources2.Strings.pid_5e1,
        "05" to AppResources2.Strings.pid_05,
        "5E2" to AppResources2.Strings.pid_5e2,
        "0A" to AppResources2.Strings.pid_0a,
        "0B" to AppResources2.Strings.pid_0b,
        "0E" to AppResources2.Strings.pid_0e,
        "0F" to AppResources2.Strings.pid_0f,
        "10" to AppResources2.Strings.pid_10,
        "11" to AppResources2.Strings.pid_11,
        "1F" to AppResources2.Strings.pid_1f,
        "21" to AppResources2.Strings.pid_21,
        "23" to AppResources2.Strings.pid_23,
        "2C" to AppResources2.Strings.pid_2c,
        "2F" to AppResources2.Strings.pid_2f,
        "30" to AppResources2.Strings.pid_30,
        "31" to AppResources2.Strings.pid_31,
        "33" to AppResources2.Strings.pid_33,
        "43" to AppResources2.Strings.pid_43,
        "45" to AppResources2.Strings.pid_45,
        "4E" to AppResources2.Strings.pid_4e,
        "50" to AppResources2.Strings.pid_50,
        "52" to AppResources2.Strings.pid_52,
        "5B" to AppResources2.Strings.pid_5b,
        "5C" to AppResources2.Strings.pid_5c,
        "5E" to AppResources2.Strings.pid_5e,
        "3E" to AppResources2.Strings.pid_3e,
        "3F" to AppResources2.Strings.pid_3f,
        "06" to AppResources2.Strings.pid_06,
        "07" to AppResources2.Strings.pid_07,
        "08" to AppResources2.Strings.pid_08,
        "09" to AppResources2.Strings.pid_09,
        "14" to AppResources2.Strings.pid_14,
        "15" to AppResources2.Strings.pid_15,
        "16" to AppResources2.Strings.pid_16,
        "17" to AppResources2.Strings.pid_17,
        "18" to AppResources2.Strings.pid_18,
        "19" to AppResources2.Strings.pid_19,
        "1A" to AppResources2.Strings.pid_1a,
        "1B" to AppResources2.Strings.pid_1b,
        "22" to AppResources2.Strings.pid_22,
        "24" to AppResources2.Strings.pid_24,
        "25" to AppResources2.Strings.pid_25,
        "26" to AppResources2.Strings.pid_26,
        "27" to AppResources2.Strings.pid_27,
        "28" to AppResources2.Strings.pid_28,
        "29" to AppResources2.Strings.pid_29,
        "2A" to AppResources2.Strings.pid_2a,
        "2B" to AppResources2.Strings.pid_2b,
        "2D" to AppResources2.Strings.pid_2d,
        "2E" to AppResources2.Strings.pid_2e,
        "32" to AppResources2.Strings.pid_32,
        "34" to AppResources2.Strings.pid_34,
        "35" to AppResources2.Strings.pid_35,
        "36" to AppResources2.Strings.pid_36,
        "37" to AppResources2.Strings.pid_37,
        "38" to AppResources2.Strings.pid_38,
        "39" to AppResources2.Strings.pid_39,
        "3A" to AppResources2.Strings.pid_3a,
        "3B" to AppResources2.Strings.pid_3b,
        "3C" to AppResources2.Strings.pid_3c,
        "3D" to AppResources2.Strings.pid_3d,
        "44" to AppResources2.Strings.pid_44,
        "46" to AppResources2.Strings.pid_46,
        "47" to AppResources2.Strings.pid_47,
        "48" to AppResources2.Strings.pid_48,
        "49" to AppResources2.Strings.pid_49,
        "4A" to AppResources2.Strings.pid_4a,
        "4B" to AppResources2.Strings.pid_4b,
        "4C" to AppResources2.Strings.pid_4c,
        "4D" to AppResources2.Strings.pid_4d,
        "53" to AppResources2.Strings.pid_53,
        "54" to AppResources2.Strings.pid_54,
        "55" to AppResources2.Strings.pid_55,
        "56" to AppResources2.Strings.pid_56,
        "57" to AppResources2.Strings.pid_57,
        "58" to AppResources2.Strings.pid_58,
        "59" to AppResources2.Strings.pid_59,
        "5A" to AppResources2.Strings.pid_5a,
        "5D" to AppResources2.Strings.pid_5d
    )

    /**
     * Drawable per PID. Many PIDs share one icon: "06" through "09" all map to icon_06, and "5E2"
     * and "2F" reuse icon_5e1.
     */
    private val webDataIdsAll = mapOf(
        "0D" to AppResources2.Drawables.icon_0d,
        "04" to AppResources2.Drawables.icon_04,
        "42" to AppResources2.Drawables.icon_42,
        "0C" to AppResources2.Drawables.icon_0c,
        "5E1" to AppResources2.Drawables.icon_5e1,
        "05" to AppResources2.Drawables.icon_05,
        "5E2" to AppResources2.Drawables.icon_5e1,
        "0A" to AppResources2.Drawables.icon_0a,
        "0B" to AppResources2.Drawables.icon_0a,
        "0E" to AppResources2.Drawables.icon_0e,
        "0F" to AppResources2.Drawables.icon_05,
        "10" to AppResources2.Drawables.icon_10,
        "11" to AppResources2.Drawables.icon_11,
        "1F" to AppResources2.Drawables.icon_1f,
        "21" to AppResources2.Drawables.icon_21,
        "23" to AppResources2.Drawables.icon_0a,
        "2C" to AppResources2.Drawables.icon_2c,
        "2F" to AppResources2.Drawables.icon_5e1,
        "30" to AppResources2.Drawables.icon_30,
        "31" to AppResources2.Drawables.icon_21,
        "33" to AppResources2.Drawables.icon_0a,
        "43" to AppResources2.Drawables.icon_43,
        "45" to AppResources2.Drawables.icon_11,
        "4E" to AppResources2.Drawables.icon_1f,
        "50" to AppResources2.Drawables.icon_50,
        "52" to AppResources2.Drawables.icon_52,
        "5B" to AppResources2.Drawables.icon_42,
        "5C" to AppResources2.Drawables.icon_05,
        "5E" to AppResources2.Drawables.icon_10,
        "3E" to AppResources2.Drawables.icon_05,
        "3F" to AppResources2.Drawables.icon_05,
        "06" to AppResources2.Drawables.icon_06,
        "07" to AppResources2.Drawables.icon_06,
        "08" to AppResources2.Drawables.icon_06,
        "09" to AppResources2.Drawables.icon_06,
        "14" to AppResources2.Drawables.icon_14,
        "15" to AppResources2.Drawables.icon_14,
        "16" to AppResources2.Drawables.icon_14,
        "17" to AppResources2.Drawables.icon_14,
        "18" to AppResources2.Drawables.icon_14,
        "19" to AppResources2.Drawables.icon_14,
        "1A" to AppResources2.Drawables.icon_14,
        "1B" to AppResources2.Drawables.icon_14,
        "22" to AppResources2.Drawables.icon_0a,
        "24" to AppResources2.Drawables.icon_24,
        "25" to AppResources2.Drawables.icon_24,
        "26" to AppResources2.Drawables.icon_24,
        "27" to AppResources2.Drawables.icon_24,
        "28" to AppResources2.Drawables.icon_24,
        "29" to AppResources2.Drawables.icon_24,
        "2A" to AppResources2.Drawables.icon_24,
        "2B" to AppResources2.Drawables.icon_24,
        "2D" to AppResources2.Drawables.icon_2c,
        "2E" to AppResources2.Drawables.icon_2e,
        "32" to AppResources2.Drawables.icon_0a,
        "34" to AppResources2.Drawables.icon_24,
        "35" to AppResources2.Drawables.icon_24,
        "36" to AppResources2.Drawables.icon_24,
        "37" to AppResources2.Drawables.icon_24,
        "38" to AppResources2.Drawables.icon_24,
        "39" to AppResources2.Drawables.icon_24,
        "3A" to AppResources2.Drawables.icon_24,
        "3B" to AppResources2.Drawables.icon_24,
        "3C" to AppResources2.Drawables.icon_05,
        "3D" to AppResources2.Drawables.icon_05,
        "44" to AppResources2.Drawables.icon_24,
        "46" to AppResources2.Drawables.icon_05,
        "47" to AppResources2.Drawables.icon_11,
        "48" to AppResources2.Drawables.icon_11,
        "49" to AppResources2.Drawables.icon_49,
        "4A" to AppResources2.Drawables.icon_49,
        "4B" to AppResources2.Drawables.icon_49,
        "4C" to AppResources2.Drawables.icon_49,
        "4D" to AppResources2.Drawables.icon_1f,
        "53" to AppResources2.Drawables.icon_0a,
        "54" to AppResources2.Drawables.icon_0a,
        "55" to AppResources2.Drawables.icon_14,
        "56" to AppResources2.Drawables.icon_14,
        "57" to AppResources2.Drawables.icon_14,
        "58" to AppResources2.Drawables.icon_14,
        "59" to AppResources2.Drawables.icon_0a,
        "5A" to AppResources2.Drawables.icon_49,
        "5D" to AppResources2.Drawables.icon_5d
    )

    /**
     * Resolves the string through AppUtils.getString on every call, and gives null when the PID
     * has no entry.
     */
    fun getResName(rid: String) = resIdByPid[rid]?.let { AppUtils.getString(it) }
}
