package app.audio

import android.media.AudioFormat

/**
 * The recording format: 16 kHz, mono, 16-bit PCM.
 */
data class WaveConfig(
    var sampleRate: Int = 16000,
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
)
