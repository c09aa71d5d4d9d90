package f8

import utils.AppPrefs

/**
 * Centre features switched on by the centre's config (stored in the prefs by the config load).
 * Roadshow: the home feed starts with the responsible person on duty (header row).
 */
object FeatureFlags {
    @JvmStatic
    fun isRoadshowEnabled(): Boolean =
        AppPrefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_ROADSHOW", false) ?: false
}
