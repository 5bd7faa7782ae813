/*
 * Declares a permission-request contract whose implementers supply isGranted, the result callbacks
 * and a PermissionX mediator; requestPermissions checks each permission locally and only goes
 * through the mediator when some are missing.
 */
package extension

import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.request.ExplainScope

interface IPermission {
    fun onPermissionResult(state: Boolean, permList: List<String>)
    fun onPermissionDenied(permList: List<String>)
    fun onRationale(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList,
            "The following permissions are required to function properly",
            "Allow",
            "Deny"
        )
    }

    /**
     * 是否有权限
     */
    fun isGranted(permission: String): Boolean

    fun requestPermissions(permList: List<String>) {
        val deniedPermList = permList.filter { permission -> !isGranted(permission) }
        // When every permission is already held, the mediator is skipped entirely, so
        // onPermissionDenied is not called on this path.
        if (deniedPermList.isEmpty()) {
            onPermissionResult(true, permList)
            return
        }
        val grantedPermList = permList - deniedPermList.toSet()
        // The full list is passed to the mediator, not only the missing permissions.
        permissionBuilder.permissions(permList).apply {
            onExplainRequestReason { scope, deniedList ->
                onRationale(scope, deniedList)
            }
            // onPermissionDenied always runs before onPermissionResult, even when deniedList is
            // empty.
            request { allGranted, grantedList, deniedList ->
                onPermissionDenied(deniedList)
                onPermissionResult(allGranted, grantedList)
            }
        }
    }

    val permissionBuilder : PermissionMediator

    fun requestPermissionsVarargs(vararg perms: String) {
        requestPermissions(perms.toList())
    }

}
