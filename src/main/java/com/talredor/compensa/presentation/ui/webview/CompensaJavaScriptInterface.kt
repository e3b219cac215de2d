package com.talredor.compensa.presentation.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.screens.video.CompensaMediaPlayerActivity

class CompensaJavaScriptInterface(private val activity : Activity) {

    /* Save login credentials */
    @JavascriptInterface
    fun logincuatrecasas(usuario : String?, password: String?) {

        val prefs = activity.getSharedPreferences(
            "compensa_pref", Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putString(
            "login_nativo_usuario",
            CryptManager(activity).encrypt(usuario ?: "")
        )
        editor.putString(
            "login_nativo_password",
            CryptManager(activity).encrypt(password ?: "")
        )
        editor.putBoolean("login_nativo_recordar_credenciales", true)
        editor.apply()
    }

    /* Saves login credentials; the password is only kept when remembering is requested */
    @JavascriptInterface
    fun guardarCredenciales(usuario: String?, password: String?, recordar: Int) {
        val compPrefs = activity.getSharedPreferences("compensa_pref", Context.MODE_PRIVATE)
        compPrefs.edit {
            putString("login_nativo_usuario", CryptManager(activity).encrypt(usuario ?: ""))
            putString("login_nativo_password", CryptManager(activity).encrypt(if (recordar != 0) password ?: "" else ""))
            putBoolean("login_nativo_recordar_credenciales", recordar != 0)
        }
    }

    /* We will call this function from JavaScript to open the video player */
    @JavascriptInterface
    fun openVideo(url: String) {
        val intent = Intent(activity, CompensaMediaPlayerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("VIDEO_URL", url)

        // Carga la actividad
        activity.startActivity(intent)
    }
}
