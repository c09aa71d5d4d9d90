package au.com.dortelio

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.storage.FirebaseStorage
import utils.AppPrefs

/**
 * The app's Application: sets up the shared preferences before any screen runs, and holds the
 * analytics logger (screen names) and the storage the upload services put media in.
 */
class MyApplication : Application() {

    lateinit var mAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        AppPrefs.init(this)
        utils.ImageLoader.appContext = this
        mAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /** Where the upload services store media. */
    fun getStorage(): FirebaseStorage = FirebaseStorage.getInstance()
}
