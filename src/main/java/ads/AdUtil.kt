// Stand-in for the app's AdMob helper (Google Mobile Ads is not on Maven Central): no ads are
// loaded or shown.
package ads

import android.app.Activity

/**
 * The screen's ad helper. No ad network is reachable, so no interstitial is ever loaded and
 * [adManager] stays null.
 */
class AdUtil(val activity: Activity) {

    var adManager: AdManager? = null

    /** A loaded interstitial ad. */
    class AdManager {
        fun show(activity: Activity) {}
    }
}
