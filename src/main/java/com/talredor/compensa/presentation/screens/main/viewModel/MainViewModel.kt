/*
 * Builds the login URL that carries this device's push token and brand and model as query data.
 * The public method always uses the encrypted variant. That variant encrypts the whole data
 * fragment with CryptManager and URL-encodes it into one dataapp parameter. The private plain
 * variant appends the same fields as readable parameters.
 */
package com.talredor.compensa.presentation.screens.main.viewModel

import android.os.Build
import androidx.lifecycle.ViewModel
import com.talredor.compensa.domain.security.CryptManager
import com.talredor.compensa.presentation.base.constants.GlobalConstants
import com.talredor.compensa.presentation.utils.notifications.CompNotificationManager
import java.net.URLEncoder

class MainViewModel(private val cryptManager : CryptManager) : ViewModel() {

    // Indicates if the user has been logged
    var userAuthorized: Boolean = false

    fun generateURLWithPushToken() : String {
        return generateURLWithPushTokenEncrypt()
    }

    private fun generateURLWithPushTokenEncrypt() : String {
        // Brand and model are joined with no separator. For example, "acme" and "Pixel 7" give
        // "acmePixel 7", which is sent as "acmePixel_7".
        val model = Build.BRAND + Build.MODEL
        val urlData = "PP=1&PTk=2&AppTk=${CompNotificationManager.getToken()}&PM=${model.replace(" ", "_")}&AppV=1.2"
        // Encoding after encryption keeps any '&', '=', '+' or spaces in the ciphertext from
        // splitting or corrupting the outer query string.
        val urlDataEncrypted = URLEncoder.encode(cryptManager.encrypt(urlData), "UTF-8")
        return "${GlobalConstants.loginPath}?app=1&logo=2&dataapp=$urlDataEncrypted"
    }

    private fun generateURLWithPushTokenNoEncrypt() : String {
        val model = Build.BRAND + Build.MODEL
        val urlData = "PP=1&PTk=2&AppTk=${CompNotificationManager.getToken()}&PM=${model.replace(" ", "_")}&AppV=1.2"
        return "${GlobalConstants.loginPath}?app=1&logo=2&${urlData}"
    }
}
