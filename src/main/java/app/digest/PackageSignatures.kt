/*
 * Reads a package's signing certificates through PackageManager and digests the first one, using
 * SHA-1 in colon style by default. The flag from packageInfoFlags and the field that getSignatures
 * reads switch at the same API level, so the data requested is the data later read.
 */
package app.digest

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.crypto2.Algorithm
import app.crypto2.Format2
import app.util.Logger

fun Context.packageInfoFlags(): Int {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> PackageManager.GET_SIGNING_CERTIFICATES
        else -> PackageManager.GET_SIGNATURES
    }
}

@JvmOverloads
fun Context.getPackageInfo(pkgName: String = packageName): PackageInfo? {
    return try {
        packageManager.getPackageInfo(pkgName, packageInfoFlags())
    } catch (e: Exception) {
        Logger.e("Signature", e, "get signatures for $pkgName occur error.")
        // Any failure, such as an unknown package name, is logged and becomes null, which the
        // callers pass on.
        null
    }
}


@JvmOverloads
inline fun Context.signatureDigestOf(pkgName: String = packageName,
                                     algorithm: Algorithm.Digest = Algorithm.Digest.Sha1, outputType: Format2 = Format2.TextStyle.ColonStyle): String? {
    return infoDigestOf(getPackageInfo(pkgName), algorithm, outputType)
}



@JvmOverloads
fun infoDigestOf(info: PackageInfo?,
                 algorithm: Algorithm.Digest = Algorithm.Digest.Sha1, outputType: Format2 = Format2.TextStyle.ColonStyle): String? {
    return info?.getSignatures()
        ?.firstOrNull()?.let {
            // Only the first certificate is digested. An empty or null array gives null.
            it.toByteArray().digest(algorithm, outputType)
        }
}

fun PackageInfo.getSignatures(): Array<Signature>? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> when {
            // With several signers the current signer set is returned. With one signer its
            // certificate history is returned instead.
            signingInfo.hasMultipleSigners() -> signingInfo.apkContentsSigners
            else -> signingInfo.signingCertificateHistory
        }
        else -> @Suppress("DEPRECATION") signatures
    }
}


@JvmOverloads
fun Context.getSignatures(pkgName: String = packageName): Array<out Signature>? {
    return getPackageInfo(pkgName)?.getSignatures()
}
