/*
 * Builds the app's only shown screen: a full-window WebView with a ProgressBar centred over it,
 * loaded with the login URL that MainViewModel builds. One CryptManager is shared by the view
 * model, which encrypts the data in that URL, and by CompWebViewClient. The client is handed this
 * activity as its CompWebViewNavigation and calls onPageLoadComplete when a page finishes, which
 * hides the bar. The page talks back through the object exposed to scripts as CompensaJS.
 */
package com.talredor.compensa.presentation.screens.main

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.base.BaseActivity
import com.talredor.compensa.presentation.screens.main.viewModel.MainViewModel
import com.talredor.compensa.presentation.ui.webview.CompWebViewClient
import com.talredor.compensa.presentation.ui.webview.CompWebViewNavigation
import com.talredor.compensa.presentation.ui.webview.CompensaJavaScriptInterface

class MainActivity : BaseActivity(), CompWebViewNavigation {

    /**
     * Assigned in onCreate before loadUrl starts, so the client's page-finished callback always
     * finds it set.
     */
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cryptManager = CryptManager(this)
        val viewModel = MainViewModel(cryptManager)

        // WebView with the portal client and the javascript bridge
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // The activity is passed twice: once as itself and once as the navigation callback the
        // client reports page loads to.
        webView.webViewClient = CompWebViewClient(this, this, cryptManager)
        // Page scripts reach the bridge by this exact name, and the tests look it up by it too.
        webView.addJavascriptInterface(CompensaJavaScriptInterface(this), "CompensaJS")

        // Progress shown over the WebView while the page loads
        progressBar = ProgressBar(this)
        val content = FrameLayout(this)
        content.addView(webView)
        // Added after the WebView so the FrameLayout draws it on top; the tests rely on it being
        // child 1.
        content.addView(progressBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        setContentView(content)

        // Login page
        webView.loadUrl(viewModel.generateURLWithPushToken())
    }

    /**
     * Nothing here makes the bar visible again, so it stays hidden for every later page.
     */
    override fun onPageLoadComplete() {
        progressBar.visibility = View.GONE
    }
}
