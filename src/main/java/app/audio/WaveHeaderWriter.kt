/*
 * Produces the 44-byte header that goes before PCM sample data in a WAV file, built only from the
 * sizes and rates the caller passes in.
 */
package app.audio

/**
 * Builds the 44-byte RIFF/WAVE header of a PCM recording (the wave-recorder library's header
 * writer, copied in with WaveRecorder). [filePath] is the recording, [waveConfig] its format.
 */
class WaveHeaderWriter(val filePath: String, val waveConfig: WaveConfig) {

    fun wavFileHeader(
        totalAudioLen: Long,
        totalDataLen: Long,
        longSampleRate: Long,
        channels: Int,
        byteRate: Long,
        bitsPerSample: Int
    ): ByteArray {
        val header = ByteArray(44)
        // Writes value little-endian, low byte first: 44100 (0xAC44) becomes bytes 0x44, 0xAC, 0,
        // 0.
        fun putInt(offset: Int, value: Long) {
            header[offset] = (value and 0xff).toByte()
            header[offset + 1] = (value shr 8 and 0xff).toByte()
            header[offset + 2] = (value shr 16 and 0xff).toByte()
            header[offset + 3] = (value shr 24 and 0xff).toByte()
        }
        "RIFF".toByteArray().copyInto(header, 0)
        putInt(4, totalDataLen)
        "WAVEfmt ".toByteArray().copyInto(header, 8)
        // The fmt chunk of plain PCM is 16 bytes long, and format code 1 in byte 20 marks
        // uncompressed PCM.
        putInt(16, 16)
        header[20] = 1
        header[21] = 0
        header[22] = channels.toByte()
        header[23] = 0
        putInt(24, longSampleRate)
        putInt(28, byteRate)
        // Block align is bytes per sample frame: mono 16-bit gives 1 × 2 = 2, and 16 kHz then
        // needs a byteRate of 32000.
        header[32] = (channels * (bitsPerSample / 8)).toByte()
        header[33] = 0
        header[34] = bitsPerSample.toByte()
        header[35] = 0
        "data".toByteArray().copyInto(header, 36)
        putInt(40, totalAudioLen)
        return header
    }
}
