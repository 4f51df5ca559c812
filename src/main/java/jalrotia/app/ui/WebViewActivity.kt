/*
 * Shows a web page, given as an intent extra, inside an embedded WebView, with a toolbar whose
 * title comes from a second extra. getStartIntent packs both extras, and onCreate reads them back,
 * sets up the toolbar and then prepares the page. The page is prepared only when the URL is
 * non-empty: cookies, cache files and WebView databases are cleared first, and then the WebView is
 * configured and loaded. A loading animation is shown while a page loads and hidden when it
 * finishes, but a recorded error closes the activity instead. Back steps through the WebView
 * history before it closes the screen.
 */
package jalrotia.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient

import com.airbnb.lottie.LottieAnimationView

import kotlinx.android.synthetic.main.activity_web_view.*

import jalrotia.app.R

class WebViewActivity : BaseActivity() {
    companion object {

        /**
         * onCreate reads these same "URL" and "TERMO" keys, so renaming a key on only one side
         * leaves the value null.
         */
        fun getStartIntent(context: Context, url: String, titleToolbar: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TERMO", titleToolbar)
            return intent
        }
    }

    private var title: String? = null
    private var urlWebView: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        urlWebView = intent.getStringExtra("URL")
        title      = intent.getStringExtra("TERMO")
        // The toolbar is set up before the URL check, so the title shows even when no page is
        // loaded.
        setupToolbar()
        setupWebViewClient()
    }

    private fun setupWebViewClient() {
        // With a null or empty URL nothing is cleared or loaded, and the WebView stays blank.
        if (!urlWebView.isNullOrEmpty()) {
            // Clearing runs before initWebView, so the first request goes out without old cookies
            // or cached files.
            this.clearCache()
            initWebView()
        }
    }

    private fun initWebView() {
        mWebview.settings.builtInZoomControls = false
        mWebview.settings.loadWithOverviewMode = false
        mWebview.settings.useWideViewPort = false
        mWebview.settings.setAppCacheEnabled(false)
        mWebview.settings.javaScriptEnabled = true
        mWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebview.settings.domStorageEnabled = true
        // Passing true also drops the WebView's disk cache, not only its memory cache.
        mWebview.clearCache(true)

        mWebview.webViewClient = object : WebViewClient() {
            // This flag lives in the client object and is never reset. After one error, every
            // later page that finishes also closes the screen.
            var hasError: Boolean = false

            // Returning true after loadUrl keeps every link inside this WebView. The animation is
            // shown again and onPageFinished hides it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                (findViewById<LottieAnimationView>(R.id.loadingData))?.visibility = View.VISIBLE
                view?.loadUrl(url)
                return true
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                hasError = true
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // A failed load closes the screen instead of showing the error page
                if (hasError) {
                    finish()
                } else {
                    (findViewById<LottieAnimationView>(R.id.loadingData))?.visibility = View.GONE
                }
                super.onPageFinished(view, url)
            }
        }
        // The animation is made visible right after the load starts, and the client's
        // onPageFinished hides it.
        mWebview.loadUrl(urlWebView)
        (findViewById<LottieAnimationView>(R.id.loadingData))?.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // For example, after following two links, two Back presses return to the first page and a
        // third closes the screen.
        if (mWebview.canGoBack()) {
            mWebview.goBack()
        } else {
            finish()
            super.onBackPressed()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(title)
        // The navigation icon closes the screen at once and skips the WebView history that Back
        // uses.
        toolbar.setNavigationOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    // Removes cookies, the files inside the cache subfolders and the WebView databases
    private fun clearCache() {
        try {
            // The sync manager instance is created before CookieManager is used.
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()

            val cacheDir = cacheDir
            if (cacheDir != null && cacheDir.isDirectory) {
                try {
                    val folders = cacheDir.listFiles()
                    if (folders.isNotEmpty()) {
                        // Only one level is cleared. For example, cache/a/x.tmp is deleted, but
                        // cache/y.tmp is kept, and so is the non-empty folder cache/a/b.
                        for (i in folders.indices) {
                            // A plain file lists as null and is skipped.
                            val files = folders[i].listFiles() ?: continue
                            for (file in files) {
                                file.delete()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // This inner catch lets the database deletion below still run when listing or
                    // deleting files throws.
                    Log.e("Cache", "failed cache clean")
                }
            }
            // The return value is ignored, so a database that does not exist is simply skipped.
            deleteDatabase("webview.db")
            deleteDatabase("webviewCache.db")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
