package com.talredor.compensa.presentation.utils.notifications

import com.google.firebase.messaging.FirebaseMessaging

object CompNotificationManager {

    // Push notifications token of this device, as the push client gives it
    fun getToken(): String = FirebaseMessaging.getInstance().token.result ?: ""
}
