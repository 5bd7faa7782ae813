/*
 * Turns page intents into screen state and one-off dialog events. A coroutine started in init
 * reads UiState values from the intents channel and passes each to handleIntent. handleIntent
 * either resets the state to Idle, loads instruments into SetData, or builds a dialog card and
 * emits the matching DialogEvent. All results go out through dispatchWith, which sends each value
 * to state or events by its runtime type.
 */
package ui.datapage

import ads.AdHelper
import ads.InstrumentHelper
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import datapage.DataItemBean
import dialog3.DialogUrlBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import resources.AppResources2

class DataPageViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * A default Channel has no buffer, so each send suspends until the init collector takes the
     * intent.
     */
    val intents = Channel<UiState>()

    private val mutableState =
        MutableStateFlow<DataPageState>(DataPageState.Idle)

    val state: StateFlow<DataPageState> = mutableState.asStateFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing collects events is lost.
     */
    private val mutableEvents =
        MutableSharedFlow<DialogEvent>()
    val events = mutableEvents.asSharedFlow()

    init {
        viewModelScope.launch {
            intents.receiveAsFlow().collect { handleIntent(it) }
        }
    }

    /**
     * Emits in a new coroutine so callers never suspend; a message that is neither a DialogEvent
     * nor a DataPageState is ignored.
     */
    fun <T> dispatchWith(message: T) {
        viewModelScope.launch {
            when (message) {
                is DialogEvent -> mutableEvents.emit(message)
                is DataPageState -> mutableState.value = message
            }
        }
    }

    private var instrumentCard: DialogUrlBean? = null
    private fun loadInstrumentCard(){
        // The card is built on the first request and reused for every later one.
        instrumentCard = instrumentCard ?: DialogUrlBean(
            urlList = arrayListOf(
                app.getString(AppResources2.Strings.manualUrl)
            ),
            title = app.getString(AppResources2.Strings.manualTitle)
        )

        dispatchWith(DialogEvent.ShowManualDialog(instrumentCard!!))
    }

    /**
     * 加载可用的Instrument数据列表
     */
    private fun getAvailableInstruments() {
        viewModelScope.launch {
            val availableInstruments = InstrumentHelper.getAvailableInstruments()
            val dataList = availableInstruments.filter {
                //不显示 rid 为 5E2 的项
                it.rid != "5E2"
            }.map { DataItemBean(it) }
            dispatchWith(DataPageState.SetData(dataList))
        }
    }

    private var adsCard: DialogUrlBean? = null
    private fun requstBuyOBDAds() {
        viewModelScope.launch {
            val urls = mutableListOf<String>()
            val ads = AdHelper.fetchAds(
                "OBD001"
            )
            // fetchAds may return null, giving no urls; ads whose url is null are skipped.
            ads?.forEach {ad->
                ad.url?.let {
                    urls.add(it)
                }
            }

            // Ads are fetched on every request; the cached card is rebuilt whenever a request
            // returns urls.
            adsCard = if (urls.isEmpty() && adsCard != null) adsCard else DialogUrlBean(
                urlList = urls,
                title = app.getString(AppResources2.Strings.buyObdTitle),
                secondaryTitle = app.getString(AppResources2.Strings.buyObdContent)
            )

            dispatchWith(DialogEvent.ShowBuyDialog(adsCard!!))
        }
    }

    fun handleIntent(state: UiState) {
        when (state) {
            // Resetting to Idle drops any list loaded earlier.
            UiState.Idle -> dispatchWith(DataPageState.Idle)

            UiState.LoadData -> {
                getAvailableInstruments()
            }

            UiState.RequestShowBuyObdDialog -> {
                requstBuyOBDAds()
            }

            UiState.RequestShowManualDialog -> {
                loadInstrumentCard()
            }

            else -> {

            }
        }
    }
}
