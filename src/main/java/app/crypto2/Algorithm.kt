package app.crypto2

/**
 * A hash algorithm by its JCA name, from the given provider or the default one.
 */
sealed class Algorithm(val name: String, val provider: String?) {
    open class Digest(name: String, provider: String? = null) : Algorithm(name, provider) {
        object Md5 : Digest("MD5")
        object Sm3 : Digest("SM3")
        object Sha1 : Digest("SHA-1")
    }

    sealed class Mac(name: String, provider: String?) : Algorithm(name, provider) {
        /**
         * A keyed MAC; with a digest it covers the digest of the data, not the data itself.
         */
        class KeyedMac(name: String, provider: String?, val key: ByteArray, val digest: Digest?) : Mac(name, provider)
    }
}
