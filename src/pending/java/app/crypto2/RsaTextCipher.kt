/*
 * Encrypts and decrypts bytes and text with one RSA key, splitting the input into blocks because
 * RSA processes at most one key-sized block per operation. Text becomes bytes through Kotlin's
 * UTF-8 conversion, and ciphertext travels as Base64 without line breaks. The string methods sit
 * on top of encryptBytes and decryptBytes, which both feed processInBlocks. Builder parses a
 * Base64 key and fills in the transformation and key size.
 */
package app.crypto2

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA加密器
 *
 */
class RsaTextCipher(
    /**
     * Key
     */
    val key: Key,

    /**
     * RSA Transformation
     */
    val transformation: String,

    /**
     * 密钥长度
     */
    val keySize: Int,
    val decryptBlockSize: Int = keySize / 8,
    val encryptBlockSize: Int = decryptBlockSize - 11
) : Codec {

    /**
     * Base64加密
     *
     * @param data 明文
     * @return 加密后字符串，不可读
     */
    override fun encrypt(data: String?): String? {
        if (data != null) {
            val bytes = data.toByteArray()
            val encrypted = encryptBytes(bytes)
            if (encrypted != null) {
                // 再Base64加密
                val base64 = Base64.encode(encrypted, Base64.NO_WRAP)
                return String(base64)
            }
        }
        return null
    }

    /**
     * RSA加密
     *
     * @param data 明文字节数组
     * @return 加密后字节数组
     */
    override fun encryptBytes(data: ByteArray?): ByteArray? {
        if (data != null) {
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // With the default 1024-bit size, each plaintext block is at most 128 - 11 = 117
            // bytes, leaving 11 bytes for PKCS#1 v1.5 padding, and each becomes a 128-byte
            // ciphertext block.
            return processInBlocks(cipher, data, encryptBlockSize)
        }
        return null
    }

    /**
     * Base64解密
     *
     * @param encryptData 密文
     * @return 明文字符串
     */
    override fun decrypt(encryptData: String?): String? {
        if (encryptData != null) {
            // 先Base64解密
            val encryptBytes = Base64.decode(encryptData, Base64.NO_WRAP)
            return decryptToString(encryptBytes)
        }
        return null
    }

    /**
     * RSA解密
     *
     * @param encryptData 密文字节数组
     * @return 解密后字节数组
     */
    override fun decryptBytes(encryptData: ByteArray?): ByteArray? {
        if (encryptData != null) {
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, key)
            // Ciphertext is cut into keySize / 8 blocks, 128 bytes for a 1024-bit key, matching
            // the blocks that encryptBytes produced.
            return processInBlocks(cipher, encryptData, decryptBlockSize)
        }
        return null
    }

    /**
     * RSA加密
     * @param data  待加密字节数组
     * @return  加密后字符串
     */
    @Throws(Exception::class)
    override fun encryptToBase64(data: ByteArray?): String? {
        val encryptData = encryptBytes(data)
        if (encryptData != null) {
            val base64 = android.util.Base64.encode(encryptData, android.util.Base64.NO_WRAP)
            return String(base64)
        }

        return null
    }

    /**
     * RSA解密
     * @param data  待解密字符串
     * @return  解密后字节数组
     */
    @Throws(Exception::class)
    override fun decryptFromBase64(data: String?): ByteArray? {
        if (data != null) {
            val decodeBytes = Base64.decode(data, Base64.NO_WRAP)
            return decryptBytes(decodeBytes)
        }
        return null
    }

    override fun decryptToString(encryptData: ByteArray?): String? {
        val decrypt = decryptBytes(encryptData)
        return if (decrypt != null) String(decrypt) else null
    }

    /**
     * 按 [blockSize] 分段执行加解密，结果依次拼接
     */
    @Throws(Exception::class)
    fun processInBlocks(cipher: Cipher, data: ByteArray, blockSize: Int): ByteArray {
        val datalen = data.size

        // Input that fits in one block, including an empty array, goes through a single doFinal.
        if (data.size <= blockSize) {
            // 数据长度不大于 分段长度
            return cipher.doFinal(data)
        } else {
            // 数据长度大于 分段长度

            // 分批处理数据
            var offset = 0
            // Ceiling division: 300 bytes in 117-byte blocks gives 2 full blocks plus 66 bytes, so
            // 3 blocks, which come to 3 * 128 = 384 bytes of ciphertext.
            val totalBlock =
                if (datalen % blockSize != 0) (datalen / blockSize + 1) else (datalen / blockSize)
            // This is only the initial capacity; during encryption each output block is longer
            // than its input, and the stream grows as needed.
            val stream = ByteArrayOutputStream(totalBlock * blockSize)

            while (offset < datalen) {
                // The last block takes whatever remains, 66 bytes in the example above.
                val curLen = (if (datalen - offset > blockSize) blockSize else datalen - offset)
                // doFinal resets the cipher after each block, so every block is padded and
                // processed on its own.
                val cache = cipher.doFinal(data, offset, curLen)
                stream.write(cache)

                // Advancing by the full block size passes datalen after the short last block,
                // which ends the loop.
                offset += blockSize
            }
            stream.close()
            return stream.toByteArray()
        }
    }

    /**
     * With the default transformation this gives RSA-RSA/NONE/PKCS1Padding.
     */
    override fun getName(): String {
        return "RSA-$transformation"
    }

    /**
     * 构造者
     */
    class Builder {
        private var key: Key? = null
        private var transformation = "RSA/NONE/PKCS1Padding"
        /**
         * keySize is not read from the key; it must match the key's real size, or the block sizes
         * will not fit it.
         */
        private var keySize = 1024

        fun setKey(key: Key, keySize: Int): Builder {
            this.key = key
            this.keySize = keySize
            return this
        }

        fun parseKeyWithDefaultSize(keyString: String, isPublicKey: Boolean): Builder {
            return parseKey(keyString, 1024, isPublicKey)
        }

        fun parseKey(keyString: String, keySize: Int, isPublicKey: Boolean): Builder {
            val keyBytes = keyString.toByteArray()
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo for a public key, or of
            // PKCS#8 for a private key.
            val decode = Base64.decode(keyBytes, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            val key = if (isPublicKey) {
                val spec = X509EncodedKeySpec(decode)
                keyFactory.generatePublic(spec)
            } else {
                val spec = PKCS8EncodedKeySpec(decode)
                keyFactory.generatePrivate(spec)
            }
            return setKey(key, keySize)
        }

        fun setTransformation(cipherTransformation: String): Builder {
            this.transformation = cipherTransformation
            return this
        }

        fun build(): RsaTextCipher {
            if (key == null) {
                throw IllegalArgumentException("Key 不能为空！")
            }
            // Only three arguments are passed, so both block sizes come from the constructor
            // defaults based on keySize.
            return RsaTextCipher(key!!, transformation, keySize)
        }
    }
}
