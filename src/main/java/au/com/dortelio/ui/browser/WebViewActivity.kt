/*
 * Loads the URL from the extras into a WebView with JavaScript on, puts the title into the toolbar
 * if that view exists, and either wires the right toolbar button to ClickDispatchListener with the
 * title or hides it.
 */
package au.com.dortelio.ui.browser

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import app.clicks.ClickDispatchListener
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import ids.ViewIds

/**
 * Shows a web page in the app (extras intent_web_url, intent_web_title; intent_web_print shows a
 * print button, which prints the page through the system print service).
 */
class WebViewActivity : BaseActivity() {

    @JvmField
    var context: Context? = null

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initData(savedInstanceState: Bundle?) {
        context = this
        val title = intent.getStringExtra("intent_web_title") ?: ""
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.text = title
        val web = findCachedViewById(ViewIds.web_view_wv) as WebView
        web.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView instead of handing off to an
        // external browser.
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra("intent_web_url") ?: "")
        val print = findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton
        if (intent.getBooleanExtra("intent_web_print", false)) {
            print.setOnClickListener(ClickDispatchListener(this, title))
        } else print.visibility = View.INVISIBLE
    }
}
