/*
 * Backs the settings screen. Events sent into updateEvents are collected from construction on, and
 * a CheckUpdate whose check reports an upgrade moves uiStateFlow from Idle to Upgradable; nothing
 * here moves it back. It also supplies the version label, a clickable agreement and privacy text
 * whose spans hand a DialogUrlBean to the caller's callback, and contact ads loaded in
 * viewModelScope.
 */
package app.setting

import android.app.Application
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import ads.AdHelper
import ads.ColoredClickableSpan
import app.upgrade.UpgradeChecker
import dialog3.DialogUrlBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import resources.AppResources2.string

class SettingViewModel(app: Application) : AndroidViewModel(app) {

    private val application: Application = app
    /**
     * A rendezvous channel: each send suspends until the collector started in init takes the
     * event, and consumeAsFlow allows only that one collector.
     */
    val updateEvents = Channel<UpdateState>()
    private val uiState = MutableStateFlow<ProcessState>(ProcessState.Idle)
    val uiStateFlow = uiState.asStateFlow()


    init {
        viewModelScope.launch {
            Log.d("yzm","intent.consumeAsFlow(): 1")
            updateEvents.consumeAsFlow()
                .collect {
                    Log.d("yzm","intent.consumeAsFlow(): ")
                    handleUpdateState(it)
                }
        }
    }

    private fun handleUpdateState(state: UpdateState) {
        // Other states are ignored, and when hasUpgrade is false the current state is kept.
        if (state == UpdateState.CheckUpdate) {
            if (UpgradeChecker.hasUpgrade())
                setUiState(ProcessState.Upgradable)
        }
    }

    private fun setUiState(state: ProcessState) {
        uiState.value = state
    }

    /**
     * 返回版本号
     */
    fun getAppVersion(): String {
        // If the package info cannot be read, a fixed label is returned instead of throwing.
        return try {
            "V" + application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: Throwable) {
            "V1.1.0"
        }
    }


    /***
     * 返回隐私政策与用户协议
     */
    fun buildPrivacySpannable(callback: ((DialogUrlBean) -> Unit)? = null): CharSequence {
        val builder = SpannableStringBuilder()
        val userAgreement = application.getString(string.user_agreement)
        val privacyPolicy = application.getString(string.privacy_policy)
        val userAgreementSpan = ColoredClickableSpan(application) {
            val url1 = application.getString(string.user_agreement_url)
            // 去掉首尾字符
            val contact = userAgreement.substring(1, userAgreement.length - 1)
            val urls = arrayListOf(url1)
            callback?.invoke(DialogUrlBean(urls, contact))
        }
        val privacyPolicySpan = ColoredClickableSpan(application) {
            val url1 = application.getString(string.privacy_policy_url)
            val contact = privacyPolicy.substring(1, privacyPolicy.length - 1)
            val urls = arrayListOf(url1)
            callback?.invoke(DialogUrlBean(urls, contact))
        }
        builder.append(userAgreement)
        // The span covers the appended text minus its first and last character: after appending a
        // 6-character text to an empty builder it runs from 1 to 5.
        builder.setSpan(
            userAgreementSpan,
            builder.length - userAgreement.length + 1,
            builder.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("  ")
        builder.append(privacyPolicy)
        // Same trimming after the two spaces: with a 6-character first text and an 8-character
        // second one, the length is 16 and the span runs from 9 to 15.
        builder.setSpan(
            privacyPolicySpan,
            builder.length - privacyPolicy.length + 1,
            builder.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }


    /**
     * 获取对话框联系我们需要展示的广告数据
     */
    fun requstContactAds(callback: ((DialogUrlBean) -> Unit)? = null) {
        viewModelScope.launch {
            val urls = arrayListOf<String>()
            // A null result or ads without a url still reach the callback, with a shorter or empty
            // list.
            AdHelper.fetchAds("OBD002")?.forEach { it.url?.let(urls::add) }
            val title = application.getString(string.contact_us)
            callback?.invoke(DialogUrlBean(urlList = urls, title = title))
        }
    }
}
