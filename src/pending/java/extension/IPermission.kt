package extension

import oc.b_2
import sc.g_2

interface IPermission {
    fun onPermissionResult(state: Boolean, permList: List<String>)
    fun onPermissionDenied(permList: List<String>)
    fun onRationale(scope: g_2, deniedList: List<String>) {
        scope.b(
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
        // Everything is already granted, so success is reported without starting a request.
        if (deniedPermList.isEmpty()) {
            onPermissionResult(true, permList)
            return
        }
        val grantedPermList = permList - deniedPermList.toSet()
        // The full list is requested here, not only the denied entries.
        permissionBuilder.a(permList).apply {
            r = { scope, deniedList ->
                onRationale(scope, deniedList)
            }
            // Denials are reported before the overall result.
            r { allGranted, grantedList, deniedList ->
                onPermissionDenied(deniedList)
                onPermissionResult(allGranted, grantedList)
            }
        }
    }

    val permissionBuilder : b_2

    fun requestPermissionsVarargs(vararg perms: String) {
        requestPermissions(perms.toList())
    }

}
