/*
 * Base screen for the app's activities: onCreate fixes portrait orientation and pan-style soft
 * input, sets the subclass layout, prepares AppPrefs, then calls setupToolbar, initData and
 * logScreenView in that order. A PresenterRegistry is carried across configuration changes through
 * the non-configuration instance and emptied once the activity is finishing. replaceFragment
 * stacks fragments in activity_container and popFragmentOrFinish unwinds them. Shared helpers
 * cover a view-id cache, one progress dialog, one toast at a time and ads gated by a preference.
 */
package au.com.dortelio.mvvm.base

import ads.AdUtil
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import au.com.dortelio.MyApplication
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.report.listing.ReportListingActivity
import app.base.ActionClickListener
import app.base.BaseFragment
import app.base.ClickDispatcher
import dialog.LoadingDialog
import logout.LogoutFragment
import app.mvp.base.PresenterHost
import app.mvp.base.PresenterRegistry
import ids.ViewIds
import utils.AppPrefs
import util.ContextHelper

abstract class BaseActivity : AppCompatActivity(), PresenterHost,
    View.OnClickListener {

    /**
     * Created in onCreate, so showAds must not run before that.
     */
    lateinit var mAdUtil: AdUtil

    var mToast: Toast? = null

    var mProgressDialog: Dialog? = null

    /**
     * Taken from the previous instance after a configuration change, otherwise created fresh; see
     * onCreate.
     */
    lateinit var mViewModelProvider: PresenterRegistry

    /**
     * Passed to logScreenView at the end of onCreate, so a subclass must call setScreenName in
     * initData or earlier for it to count; if it is never set, the empty string is logged.
     */
    var mScreenName = ""

    /**
     * Only views that were found are stored, so an id with no view is looked up again on every
     * call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    abstract fun getLayoutId(): Int

    open fun initData(savedInstanceState: Bundle?) = Unit

    /**
     * Runs after setContentView, so both toolbar buttons must exist in the subclass layout or
     * these casts fail.
     */
    open fun setupToolbar() {

        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener(ActionClickListener(this))
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(ClickDispatcher(this))

    }

    fun setScreenName(screenName: String) {
        mScreenName = screenName
    }

    open fun onReady() {}

    /**
     * The keyboard is hidden only when some view holds focus, using that view's window token.
     */
    open fun hideKeyboardAndFinish() {

        (currentFocus)?.apply {

            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

            inputManager.hideSoftInputFromWindow(windowToken, 0)

        }

        finish()

    }

    override fun attachBaseContext(newBase: Context) {
        val newContext = ContextHelper().wrap(newBase)
        super.attachBaseContext(newContext)
    }

    /**
     * The new fragment goes into activity_container under its class name as tag; any fragment
     * already there is hidden after it is marked inactive.
     */
    fun replaceFragment(baseFragment: BaseFragment, showBack: Boolean) {

        val fragmentManager = supportFragmentManager

        val fragmentTransaction = fragmentManager.beginTransaction()

        // The fragment in the container before this transaction; it is hidden below so the new one
        // shows on top.
        val f = fragmentManager.findFragmentById(R.id.activity_container) as BaseFragment?

        if (baseFragment.isAdded) {

            // Removing first lets an instance that is already added be added again in the same
            // transaction.
            fragmentTransaction.remove(baseFragment)

        }

        fragmentTransaction.add(
            R.id.activity_container,
            baseFragment,
            baseFragment.javaClass.name
        )

        if (showBack) {

            // The entry added here is unnamed.
            fragmentTransaction.addToBackStack(null)

        }

        // Hiding rather than removing keeps the earlier fragment and its state for when the back
        // entry is popped.
        if (f != null) {

            (f as? LogoutFragment)?.setActive(false)

            fragmentTransaction.hide(f)

        }

        try {

            // Any exception from commit, such as one thrown after state has been saved, is
            // dropped, and the transaction is then not applied.
            fragmentTransaction.commit()

        } catch (ex: Exception) {

        }

    }

    /**
     * Finishes the activity when the back stack is empty.
     */
    fun popFragmentOrFinish(shouldAnimate: Boolean) {

        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount > 0) {

            // Popping after state is saved would throw, so the request is skipped rather than
            // deferred.
            if (fragmentManager.isStateSaved) {

                return

            }

            // With a null name, the inclusive flag pops every entry on the back stack, while
            // DEFAULT_FLAG pops only the top one.
            if (shouldAnimate) {

                fragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )

            } else {

                fragmentManager.popBackStack(
                    null,
                    DEFAULT_FLAG
                )

            }

        } else {

            finish()

        }

    }

    /** Toolbar right button; screens with their own right action override this. */
    open fun onToolbarRightClick() = openReportListing()

    open fun openReportListing() {

        // The layout is inflated only to test for a view with id layout_tablet. When the inflated
        // resource lacks it, ReportListingActivity starts; otherwise LogoutFragment goes into the
        // container with a back entry.
        var rootView: View = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)

        rootView.findViewById<View>(R.id.layout_tablet) ?: run {

            val intent = Intent(this, ReportListingActivity::class.java)

            intent.putExtra("intent_select_task_from_login", false)

            startActivity(intent)

            return

        }

        replaceFragment(LogoutFragment.newInstance(false), true)

    }

    fun logScreenView(screenName: String?) {
        val application = application as MyApplication
        if (screenName != null) {
            application.mAnalytics.setCurrentScreen(this, screenName, null)
        }
    }

    fun showAds() {

        var isFreeUser = false

        // If AppPrefs has no preferences yet, the flag stays false and ads are shown.
        AppPrefs.sharedPreferences?.apply {

            isFreeUser = getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false)

        }

        if (!isFreeUser) {

            mAdUtil.adManager?.show(this)

        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so getRegistry already returns a registry while the
        // framework restores state.
        mViewModelProvider =
            lastCustomNonConfigurationInstance as PresenterRegistry?
                ?: PresenterRegistry(null)

        super.onCreate(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        mAdUtil = AdUtil(this)

        setContentView(getLayoutId())

        val packageName = applicationContext.packageName

        // AppPrefs must be ready before setupToolbar and initData run; a fresh editor is taken on
        // every onCreate.
        if (AppPrefs.sharedPreferences == null) {
            AppPrefs.init(applicationContext)
        }

        AppPrefs.editor = AppPrefs.sharedPreferences!!.edit()

        setupToolbar()
        initData(savedInstanceState)

        logScreenView(mScreenName)
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            // Only a finishing activity drops its presenters; a stop during a configuration change
            // keeps them for the next instance.
            synchronized(getRegistry()) {
                getRegistry().presenters.clear()
            }
        }
    }

    /**
     * The registry returned here comes back through lastCustomNonConfigurationInstance in the next
     * onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = mViewModelProvider
    override fun getRegistry(): PresenterRegistry
        = mViewModelProvider

    open fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    open fun showProgressDialog() {
        // At most one dialog is visible at a time; once it is dismissed, the next call builds a
        // new LoadingDialog.
        if (mProgressDialog?.isShowing == true) {
            return
        }

        mProgressDialog = LoadingDialog(this).apply {

            setTitle("")
            setCancelable(false)
            addContentView(
                ProgressBar(this@BaseActivity),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            show()

        }
    }

    open fun hideProgressDialog() {

        try {
            // Exceptions from dismiss are dropped, so this can be called whether or not a dialog
            // is showing.
            mProgressDialog?.dismiss()
        } catch (ex: Exception) {
        }
    }

    fun showToast(message: String) {

        // Cancelling the previous toast makes the new message replace it instead of waiting behind
        // it.
        mToast?.apply {
            cancel()
            mToast = null
        }

        mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {

            setGravity(Gravity.CENTER, 0, 0)

        }

        mToast?.show()

    }

    fun showToastResource(messageResId: Int) {
        showToast(getString(messageResId))
    }

    companion object {
        /**
         * Passed as the flags to popBackStack, meaning no flags.
         */
        const val DEFAULT_FLAG: Int = 0
    }

    override fun onClick(view: View) {
    }

}
