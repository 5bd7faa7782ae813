package settings

import ads.UpgradeUtil
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BindingFragment
import app.setting.ProcessState
import app.setting.SettingViewModel
import app.setting.UpdateState
import app.ui.binding.LayerCardBinding
import dialog2.WebViewDialog
import dialog3.DialogUrlBean
import kotlinx.coroutines.launch

/**
 * The about tab: the app's version, marked when a newer one is known, a tap on it checks the
 * server for a newer version and offers it; the user agreement and privacy policy open as pages.
 */
class AboutFragment : BindingFragment<LayerCardBinding>() {
    private val viewModel: SettingViewModel by viewModels()

    override fun onBindingViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onBindingViewCreated(view, savedInstanceState)
        binding.subtitle.text = viewModel.getAppVersion()
        binding.footer.text = viewModel.buildPrivacySpannable { showPage(it) }
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.layerPrimary.setOnClickListener { UpgradeUtil.start(false) { checkUpdate() } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiStateFlow.collect { binding.thumbnail.isVisible = it == ProcessState.Upgradable }
        }
        checkUpdate()
    }

    /** Reads whether the last check found a newer version. */
    private fun checkUpdate() {
        lifecycleScope.launch { viewModel.updateEvents.send(UpdateState.CheckUpdate) }
    }

    private fun showPage(page: DialogUrlBean) {
        WebViewDialog.createController(object : WebViewDialog.Controller {
            override val webInfo = page
        }).showFromFragment(this)
    }
}
