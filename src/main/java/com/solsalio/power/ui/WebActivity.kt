/*
 * Shows a web page in a WebView under a title chosen by a type key. The URL and type come both
 * from the ARouter-autowired fields and from the intent extras of the same names. createBase
 * applies both sources in turn, so when both are present the title is set and the page loaded
 * twice, with the extras applied last. Each time loadPage runs, it builds the final URL from the
 * saved language and sets up the WebView.
 */
package com.solsalio.power.ui

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.ui.BaseActivity
import com.solsalio.power.R
import app.ui.language.ChangeLanguage
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import kotlin.jvm.JvmField

@Route(path = "/app/web")
class WebActivity : BaseActivity() {

    /**
     * Holds the base URL without its language suffix; loadPage appends the code.
     */
    @Autowired(name = "webUrl")
    @JvmField
    var webUrl: String? = null

    @Autowired(name = "webUrlType")
    @JvmField
    var titleType: String? = null

    override fun layout(): Int {
        return R.layout.activity_web
    }

    override fun changeLanguage() {}

    override fun createBase(savedInstanceState: Bundle?) {
        if (titleType != null) {
            applyTitle(titleType!!)
        }
        webUrl?.let {
            loadPage(it)
        }
        intent?.let { intent ->
            intent.getStringExtra("webUrlType")?.let {
                applyTitle(it)
            }
        }
        intent?.let { intent ->
            intent.getStringExtra("webUrl")?.let {
                loadPage(it)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPage(url: String) {
        // The page URL ends with the language code; Chinese is sent as "cn"
        var language = spUtils.getString("languageType", "zh")
        language = when (language) {
            "zh" -> "cn"
            else -> language
        }
        // This is plain concatenation, so the given URL must already end where the code belongs:
        // with nothing or "zh" saved it gains "cn", while "en" is appended unchanged.
        val newUrl = url + language
        // JavaScript and DOM storage are turned on for pages that depend on them, and wide
        // viewport with overview mode scales the page to fit the screen width.
        findViewById<WebView>(R.id.webLayout).settings.apply {
            loadWithOverviewMode = true
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
        }
        findViewById<WebView>(R.id.webLayout).webChromeClient = WebChromeClient()
        // SSL errors are handed to the default WebViewClient handling.
        findViewById<WebView>(R.id.webLayout).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }
        findViewById<WebView>(R.id.webLayout).requestFocus()
        findViewById<WebView>(R.id.webLayout).loadUrl(newUrl)
    }

    private fun applyTitle(type: String) {
        val languageType = spUtils.getString("languageType", "zh")
        // Applies the saved language before the strings below are resolved, so the title appears
        // in that language; an unrecognised type leaves the title untouched.
        ChangeLanguage.setLanguage(this, languageType)
        when (type) {
            "WEB_DEPOSITS" -> {
                showTitle(true, middleText = R.string.set_deposit_msg)
            }
            "WEB_PROBLEM" -> {
                showTitle(true, middleText = R.string.user_question)
            }
            "WEB_USER" -> {
                showTitle(true, middleText = R.string.set_user_pact)
            }
            "WEB_TOP_UP" -> {
                showTitle(true, middleText = R.string.set_recharge_pact)
            }
            else -> {}
        }
    }

    class SslErrorCallback(private val handler: SslErrorHandler?) : DialogListener {
        override fun onCancel() {
            handler?.cancel()
        }

        override fun onConfirm() {
            handler?.proceed()
        }
    }
}
