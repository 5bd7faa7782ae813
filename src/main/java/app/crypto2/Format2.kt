package app.crypto2

/**
 * How digest bytes are written as text: Base64 with the given flags, or hex in a style.
 */
sealed class Format2 {
    class Level(val flag: Int) : Format2()

    open class TextStyle(val style: HexStyle) : Format2() {
        object PlainStyle : TextStyle(HexStyle())
        object HMacStyle : TextStyle(HexStyle(upperCase = true))
        /** Upper-case bytes between colons, as certificate fingerprints are written. */
        object ColonStyle : TextStyle(HexStyle(separator = ":", upperCase = true))
    }

    class HexStyle(
        val separator: String = "",
        val prefix: String = "",
        val postfix: String = "",
        val upperCase: Boolean = false,
        val range: IntRange? = null
    )
}
