package command

/**
 * Defaults describe a success, so a failed result has to set success, code and error itself.
 */
data class CommandResult(
    val command: Command,

    /**
     * Raw response text of the executed request.
     */
    val result: String,

    /**
     * Result code of the executed request.
     */
    val code: Int = 200,

    /**
     * Indicator for the result of the executed request.
     */
    val success: Boolean = true,

    /**
     * Optional error reason.
     */
    val error: String? = null,

    /**
     * Data entries of the result.
     */
    val datas: List<String> = emptyList(),

)
