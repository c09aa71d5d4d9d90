/*
 * Extension that starts recording by running the receiver's storage-writing loop.
 */
package app.audio

    internal suspend fun WaveRecorder.startRecording() {
        writeAudioDataToStorage()
    }
