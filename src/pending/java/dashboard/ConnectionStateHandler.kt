/*
 * Reacts to connection strings. An empty string marks the fragment disconnected, clears the app's
 * config flag and disconnects YmSupport. A non-empty one marks it connected, sets the flag and may
 * request the fragment's permissions. It implements the function type, so it fits any
 * String-to-Unit callback.
 */
package dashboard

import ads.ConnectionState
import com.quamedex.cardashboard.App
import com.quaralix.support.ymd.YmSupport
import permission.PermissionHelper

class ConnectionStateHandler(private val fragment: DashBoardFragment) :
    Function1<String?, Unit>
{
    fun handleConnection(s: String?) {
        // A null string throws here because of the non-null assertion.
        if (!s!!.isNotEmpty()) {
            this.fragment.setConnectedState(false)
            val app: App? = App.getInstance()
            if (app != null) {
                app.configChanged = false
            }

            YmSupport.getInstance().disconnect()
        } else {
            this.fragment.setConnectedState(true)
            val app: App? = App.getInstance()
            if (app != null) {
                app.configChanged = true
            }

            // When connected, continue only while the mode label is visible
            if (ConnectionState.isConnected()) {
                if (fragment.binding.tvMode.visibility != 0) {
                    return
                }
            }

            // Visibility 0 is View.VISIBLE, so permissions are requested only while this view is
            // not visible.
            if (fragment.binding.fuelInclude.clPointTo.visibility != 0) {
                val permissions: List<String> = fragment.permissionList
                PermissionHelper.requestPermissions(fragment, permissions)
            }

        }
    }

    override fun invoke(s: String?) {
        handleConnection(s)
    }
}
