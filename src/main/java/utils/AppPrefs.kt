package utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences holder (file named after the package). Callers read it under
 * several names (preferences, prefs, sharedPreferences, mPrefs); all of them hold the same
 * SharedPreferences once [init] has run (MyApplication.onCreate) and stay null before.
 */
object AppPrefs {

    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    var prefs: SharedPreferences? = null

    @JvmField
    var mPrefs: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    /** The holder itself, for callers that write through an instance. */
    @JvmField
    val instance: AppPrefs = this

    @JvmStatic
    fun init(context: Context) {
        val shared = context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        sharedPreferences = shared
        preferences = shared
        prefs = shared
        mPrefs = shared
        editor = shared.edit()
    }

    private fun current(): SharedPreferences? =
        sharedPreferences ?: preferences ?: prefs ?: mPrefs

    @JvmStatic
    fun getString(key: String, defaultValue: String = ""): String =
        current()?.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        current()?.edit()?.putString(key, value)?.apply()
    }

    /** Same as [putString]. */
    @JvmStatic
    fun setString(key: String, value: String?) = putString(key, value)

    /** Same as [putString]. */
    @JvmStatic
    fun put(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        current()?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        current()?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        current()?.edit()?.putInt(key, value)?.apply()
    }
}
