/*
 * Decides which navigations stay inside the WebView and which go to an external app, and injects
 * scripts into every finished page. Portal and identity-provider hosts load in place unless the
 * URL is a PDF or matches EXCEPTIONS_URL_OUT. Hosts matching EXCEPTIONS_URL also stay, and
 * everything else goes to an ACTION_VIEW intent. After a load, the login page may be prefilled
 * with credentials decrypted through CryptManager. Then the logout link and the video element are
 * rewired, and the navigator is told the load is complete.
 */
package com.talredor.compensa.presentation.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.base.constants.GlobalConstants
import org.json.JSONObject
import java.util.Locale

class CompWebViewClient(private val navigator: CompWebViewNavigation,
                        private val activity: Activity,
                        private val cryptManager: CryptManager
) : WebViewClient() {

    fun postLog(msg: String) {
        Log.d("COMPENSA", msg)
    }

    /**
     * Returning false lets the WebView load the URL itself, while true means the app handled it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoadingDeprecated(view, request.url.toString())
    }

    private fun shouldOverrideUrlLoadingDeprecated(view: WebView, url: String): Boolean {
        var isException = false
        // A URL containing any EXCEPTIONS_URL_OUT substring is sent outside, and it bypasses both
        // host checks below.
        for (exception in GlobalConstants.EXCEPTIONS_URL_OUT) {
            if (url.contains(exception)) {
                isException = true
                break
            }
        }
        // Known portal and login hosts stay inside the WebView unless they point to a PDF
        val host = Uri.parse(url).host
        // The base domain check uses endsWith, so subdomains match. The other checks match
        // substrings, so a host like "login.okta.example" stays inside. The lowercase call makes
        // "Doc.PDF" count as a PDF too.
        if (host != null && (host.endsWith(GlobalConstants.BASE_DOMAIN)
            || host.contains("sts.")
            || host.contains("saml.")
            || host.contains("fs.insurer-sso.example")
            || host.contains("rewards-portal-test.example")
            || host.contains("okta"))
            && !url.lowercase(Locale.ROOT).endsWith(".pdf")
            && !isException
        ) {
            return false
        }
        // This is a second chance: a host containing an EXCEPTIONS_URL entry stays inside even for
        // a PDF. A null host never matches here.
        if (!isException) {
            for (exception in GlobalConstants.EXCEPTIONS_URL) {
                if (host?.contains(exception) == true) {
                    return false
                }
            }
        }
        // Whatever app handles ACTION_VIEW for this URI opens it, and returning true stops the
        // WebView from loading it as well.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        view.context.startActivity(intent)
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        val prefs = view.context.getSharedPreferences(GlobalConstants.SHARED_PREF, Context.MODE_PRIVATE)
        // Autofill runs only on the login page and only when the remember flag is set. The stored
        // values are encrypted, so they are decrypted first. JSONObject.quote wraps them as
        // escaped, quoted string literals so they cannot break the script.
        if (url.startsWith(GlobalConstants.loginPath)) {
            if (prefs.getBoolean(GlobalConstants.SHARED_REMEMBER, false)) {
                view.loadUrl("javascript: ( function() { " +
                        "document.getElementById('txt_user').value = " + JSONObject.quote(cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_USER, "") ?: "")) + "; " +
                        "document.getElementById('txt_password').value = " + JSONObject.quote(cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_PASSWORD, "") ?: "")) + "; " +
                        "})" + "() ")
            }
        }
        // Both scripts run after every page load. The second one disables clicks on the video
        // element, so a click on .video passes its src to a JavaScript interface named CompensaJS,
        // and it needs jQuery on the page.
        view.loadUrl("javascript: ( function() { document.getElementById('logout_responsive').href = \"${GlobalConstants.loginPath}\"; })() ")
        view.loadUrl("javascript: ( function() { \$('#videoComunicado').css('pointer-events', 'none');\$('.video').on('click', function() { CompensaJS.openVideo( \$('#videoComunicado').attr('src'))});})() ")

        // Notifies the page has finished its loading
        navigator.onPageLoadComplete()
    }

}
