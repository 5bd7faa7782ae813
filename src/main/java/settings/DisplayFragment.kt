package settings

import app.base.BaseFragment

/**
 * The display tab of the settings screen. Nothing in the app gives it content or settings yet, so
 * it shows an empty page.
 */
class DisplayFragment : BaseFragment()
