package callback

/**
 * The answer of a media check: isValid says whether the post may go on; msgId is the message to
 * show first (0 for none).
 */
interface ValidationCallback {
    fun onResult(isValid: Boolean, msgId: Int)
}
