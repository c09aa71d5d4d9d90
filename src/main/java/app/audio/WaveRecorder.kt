/*
 * Records PCM audio from an AudioRecord into the file at filePath, looping for as long as
 * isRecording stays true. The caller must create audioRecorder and set isRecording before calling
 * writeAudioDataToStorage, and clear isRecording to end the loop. Each read goes to the file and,
 * when amplitudeCallback is set, the largest sample of the buffer is passed to it on the main
 * thread. On exit the stream is closed and any noise suppressor is released.
 */
package app.audio

import android.media.AudioRecord
import android.media.audiofx.NoiseSuppressor
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaveRecorder(var filePath: String) {
    var config = WaveConfig()
    lateinit var audioRecorder: AudioRecord
    var noiseSuppressor: NoiseSuppressor? = null
    var useNoiseSuppressor = false
    var isRecording = false
    private var isReady = false
    var amplitudeCallback: ((Int) -> Unit)? = null


    suspend fun writeAudioDataToStorage() {
        val buffSize = AudioRecord.getMinBufferSize(
            config.sampleRate,
            config.channelConfig,
            config.audioFormat
        )
        // Sized to the platform minimum for the configured format; a negative error code from
        // getMinBufferSize would make this allocation throw.
        val buff = ByteArray(buffSize)

        val file = File(filePath)
        // Opened without append, so any existing file at filePath is truncated.
        val os = FileOutputStream(file, false)
        try {
            while (isRecording) {
                val result = audioRecorder.read(buff, 0, buff.size)

                // Error codes and empty reads are skipped; only the bytes actually read are
                // written.
                if (result > 0) {
                    os.write(buff, 0, result)

                    amplitudeCallback?.let { callback ->
                        withContext(Dispatchers.Main) {
                            // The whole buffer is read as little-endian 16-bit samples, half as
                            // many as bytes: a 3528-byte buffer gives 1764 samples.
                            val amplitudes = ShortArray(buff.size / 2)
                            ByteBuffer.wrap(buff).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                                .get(amplitudes)

                            // Negative peaks are ignored because this is the signed maximum; zero
                            // is used only when the array is empty.
                            val maxAmplitude = amplitudes.maxOrNull()?.toInt() ?: 0
                            callback(maxAmplitude)
                        }
                    }
                }
            }
        } finally {
            os.close()
            noiseSuppressor?.release()
        }
    }

    /**
     * Uses the lateinit check first, so calling this before audioRecorder is assigned returns
     * false instead of throwing.
     */
    fun isInitialized() = this::audioRecorder.isInitialized &&
            audioRecorder.state == AudioRecord.STATE_INITIALIZED
}
