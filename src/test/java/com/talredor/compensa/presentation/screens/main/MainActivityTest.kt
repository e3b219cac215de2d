/*
 * Drives a real MainActivity under Robolectric and reaches its WebView, client and CompensaJS
 * bridge through the view tree and Robolectric shadows. It then checks the encrypted login URL,
 * how links are routed, credential autofill on page finish, credential storage through the bridge,
 * and the video player. Fields initialise top to bottom for each test instance, so every test
 * starts from a freshly created activity.
 */
package com.talredor.compensa.presentation.screens.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.base.constants.GlobalConstants
import com.talredor.compensa.presentation.screens.video.CompensaMediaPlayerActivity
import com.talredor.compensa.presentation.ui.webview.CompWebViewClient
import com.talredor.compensa.presentation.ui.webview.CompensaJavaScriptInterface
import com.talredor.compensa.presentation.utils.notifications.CompNotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs onCreate through onResume, so the login URL is already loaded before the fields
     * below read the view tree.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Child 0 of the content frame is the FrameLayout from setContentView; its child 0 is the
     * WebView, as added in MainActivity.
     */
    private val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    private val webView = content.getChildAt(0) as WebView
    private val client = shadowOf(webView).webViewClient as CompWebViewClient
    private val bridge = shadowOf(webView).getJavascriptInterface("CompensaJS") as CompensaJavaScriptInterface
    /**
     * Relies on a separate CryptManager being able to decrypt what the activity's own instance
     * encrypted.
     */
    private val cryptManager = CryptManager(activity)
    private val prefs = activity.getSharedPreferences(GlobalConstants.SHARED_PREF, Context.MODE_PRIVATE)

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    // Routes the url as the WebView engine would; returns the url opened outside the app, if any
    private fun routedOutside(url: String): String? {
        val overridden = client.shouldOverrideUrlLoading(webView, request(url))
        val started = shadowOf(activity).nextStartedActivity
        // The client must return true exactly when it started an activity, so a link is never both
        // kept and opened.
        assertEquals(overridden, started != null)
        // Only ACTION_VIEW intents count as opened outside; any other started intent yields null.
        return started?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
    }

    // Finishes the page load on a WebView that records the scripts injected
    private fun scriptsOnPageFinished(url: String): List<String> {
        val scripts = mutableListOf<String>()
        // Overrides loadUrl so the scripts the client injects are collected instead of run.
        val recorder = object : WebView(activity) {
            override fun loadUrl(url: String) { scripts += url }
        }
        client.onPageFinished(recorder, url)
        return scripts
    }

    @Test
    fun startLoadsTheLoginWithEncryptedPushTokenAndModel() {
        val url = shadowOf(webView).lastLoadedUrl
        val prefix = "${GlobalConstants.loginPath}?app=1&logo=2&dataapp="
        assertTrue(url, url.startsWith(prefix))
        // The data part is URL-encoded ciphertext, so it is URL-decoded first and then decrypted.
        val data = cryptManager.decrypt(URLDecoder.decode(url.removePrefix(prefix), "UTF-8"))
        // The trailing & shows that another parameter follows. This relies on getToken returning
        // the same token on each call.
        assertTrue(data, data.contains("AppTk=${CompNotificationManager.getToken()}&"))
        // Brand and model are joined with no separator and spaces become underscores: brand "Acme"
        // and model "X 1" give "AcmeX_1".
        assertTrue(data, data.contains("PM=${(Build.BRAND + Build.MODEL).replace(" ", "_")}"))
    }

    @Test
    fun linksStayInTheWebViewOrOpenOutside() {
        assertNull(routedOutside(GlobalConstants.loginPath))
        assertNull(routedOutside("https://www.${GlobalConstants.BASE_DOMAIN}/Home.aspx"))
        // A host outside BASE_DOMAIN is still kept in the WebView.
        assertNull(routedOutside("https://campus-portal.example.com/course"))
        // The upper-case .PDF extension is still sent outside.
        val pdf = "https://www.${GlobalConstants.BASE_DOMAIN}/docs/Nomina.PDF"
        assertEquals(pdf, routedOutside(pdf))
        val out = "https://www.${GlobalConstants.BASE_DOMAIN}/Home.aspx?x=1&OutAPP"
        assertEquals(out, routedOutside(out))
        assertEquals("https://unknown.example.org/", routedOutside("https://unknown.example.org/"))
        // An unknown host still goes outside even when its query mentions other hosts.
        val foreign = "https://unknown.example.org/?next=saml.x&to=login.microsoftonline.com"
        assertEquals(foreign, routedOutside(foreign))
    }

    @Test
    fun pageFinishedFillsRememberedCredentialsOnlyOnTheLoginPage() {
        // The quote in the user name checks escaping in the injected script.
        bridge.logincuatrecasas("ana\"user", "s3cret")
        val fill = scriptsOnPageFinished(GlobalConstants.loginPath + "?app=1").filter { it.contains("txt_user") }
        assertEquals(1, fill.size)
        // The quote must arrive escaped as \" inside the JavaScript string literal.
        assertTrue(fill[0], fill[0].contains("value = \"ana\\\"user\";") && fill[0].contains("value = \"s3cret\";"))
        assertTrue(scriptsOnPageFinished("https://www.${GlobalConstants.BASE_DOMAIN}/Home.aspx").none { it.contains("txt_user") })
        // onPageFinished also hid the activity's bar even though it was called with the recorder
        // WebView.
        assertEquals(View.GONE, content.getChildAt(1).visibility)
        assertTrue(content.getChildAt(1) is ProgressBar)
    }

    @Test
    fun bridgeSavesCredentials() {
        // With 0 the user is stored, the password is stored as text that decrypts to "", and
        // remember is false. The !! shows that both keys are written even then.
        bridge.guardarCredenciales("ana", "s3cret", 0)
        assertEquals("ana", cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_USER, null)!!))
        assertEquals("", cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_PASSWORD, null)!!))
        assertFalse(prefs.getBoolean(GlobalConstants.SHARED_REMEMBER, true))

        // The login call stores both values and sets remember to true.
        bridge.logincuatrecasas("luis", "clave")
        assertEquals("luis", cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_USER, null)!!))
        assertEquals("clave", cryptManager.decrypt(prefs.getString(GlobalConstants.SHARED_PASSWORD, null)!!))
        assertTrue(prefs.getBoolean(GlobalConstants.SHARED_REMEMBER, false))
    }

    @Test
    fun bridgeOpensTheVideoInTheFullScreenPlayer() {
        bridge.openVideo("https://videos.example/comunicado.mp4")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CompensaMediaPlayerActivity::class.java.name, intent.component!!.className)

        // The player is built from the exact intent the bridge started.
        val player = Robolectric.buildActivity(CompensaMediaPlayerActivity::class.java, intent).setup().get()
        val playerWebView = player.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://videos.example/comunicado.mp4", shadowOf(playerWebView).lastLoadedUrl)
        // The player's WebView exposes no CompensaJS bridge.
        assertNull(shadowOf(playerWebView).getJavascriptInterface("CompensaJS"))
        assertTrue(player.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertFalse(player.isFinishing)

        // An intent with no extras makes the player finish during setup.
        val noExtras = Intent(activity, CompensaMediaPlayerActivity::class.java)
        assertTrue(Robolectric.buildActivity(CompensaMediaPlayerActivity::class.java, noExtras).setup().get().isFinishing)
    }
}
