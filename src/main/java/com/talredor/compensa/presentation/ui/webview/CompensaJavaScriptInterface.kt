/*
 * Exposes methods that page JavaScript can call to store login credentials and to open a video in
 * a separate full-screen player activity. Both credential methods write encrypted user and
 * password strings and a remember flag. They use the same shared preferences that
 * CompWebViewClient reads back to prefill the login form.
 */
package com.talredor.compensa.presentation.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.base.constants.GlobalConstants
import com.talredor.compensa.presentation.screens.video.CompensaMediaPlayerActivity

class CompensaJavaScriptInterface(private val activity : Activity) {

    /* Save login credentials */
    @JavascriptInterface
    fun logincuatrecasas(usuario : String?, password: String?) {

        val prefs = activity.getSharedPreferences(
            GlobalConstants.SHARED_PREF, Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        // A null argument is stored as the encryption of an empty string.
        editor.putString(
            GlobalConstants.SHARED_USER,
            CryptManager(activity).encrypt(usuario ?: "")
        )
        editor.putString(
            GlobalConstants.SHARED_PASSWORD,
            CryptManager(activity).encrypt(password ?: "")
        )
        // This method always turns remembering on, whatever the page intended.
        editor.putBoolean(GlobalConstants.SHARED_REMEMBER, true)
        // apply returns at once and writes to disk in the background.
        editor.apply()
    }

    /* Saves login credentials; the password is only kept when remembering is requested */
    @JavascriptInterface
    fun guardarCredenciales(usuario: String?, password: String?, recordar: Int) {
        val compPrefs = activity.getSharedPreferences(GlobalConstants.SHARED_PREF, Context.MODE_PRIVATE)
        // The KTX edit block applies all three writes together when it ends.
        compPrefs.edit {
            putString(GlobalConstants.SHARED_USER, CryptManager(activity).encrypt(usuario ?: ""))
            // With recordar 0, the stored password is replaced by an encrypted empty string. For
            // example, ("u", "p", 0) keeps "u" but clears the password and the flag.
            putString(GlobalConstants.SHARED_PASSWORD, CryptManager(activity).encrypt(if (recordar != 0) password ?: "" else ""))
            putBoolean(GlobalConstants.SHARED_REMEMBER, recordar != 0)
        }
    }

    /* We will call this function from JavaScript to open the video player */
    @JavascriptInterface
    fun openVideo(url: String) {
        val intent = Intent(activity, CompensaMediaPlayerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The player reads the URL back under this key. It registers the bridge again only when
        // the URL's host ends with the base domain.
        intent.putExtra(GlobalConstants.VIDEO_URL, url)

        // Carga la actividad
        activity.startActivity(intent)
    }
}
