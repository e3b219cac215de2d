package com.talredor.compensa.presentation.screens.video

import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import com.talredor.compensa.presentation.base.BaseActivity
import com.talredor.compensa.presentation.base.constants.GlobalConstants
import com.talredor.compensa.presentation.ui.webview.CompensaJavaScriptInterface

class CompensaMediaPlayerActivity : BaseActivity() {

    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Extras parsing
        parseExtras()

        val webView = initWebView()

        // Sets the activity as full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Add the WebView to activity content
        setContentView(webView)

        // Página inicial
        webView.loadUrl(url)
    }

    // Parses the extras of the intent
    private fun parseExtras() {
        try {
            url = intent.extras!!.getString(GlobalConstants.VIDEO_URL) ?: ""
        } catch (exc: Exception) {
            finish()
        }
    }

    // Initializes the WebView, with the javascript bridge only for the portal's own pages
    private fun initWebView() : WebView {
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        if (Uri.parse(url).host?.endsWith(GlobalConstants.BASE_DOMAIN) == true) {
            webView.addJavascriptInterface(CompensaJavaScriptInterface(this), "CompensaJS")
        }
        return webView
    }
}
