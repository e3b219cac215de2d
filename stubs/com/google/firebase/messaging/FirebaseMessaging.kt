/* Stand-in for the Firebase Cloud Messaging client, whose servers can't be reached here:
   it issues a random registration token for this device, the same on each call. */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String> = Task(UUID.randomUUID().toString().replace("-", ""))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
