/*
 * Stand-in for Firebase Cloud Messaging (served only as builds that need Google Play services and
 * Google's servers): no message arrives by itself; the host hands a RemoteMessage to the service's
 * onMessageReceived, as the messaging client would.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String?) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}

class FirebaseMessaging private constructor() {

    /** No server sends to topics here: the subscription always succeeds. */
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
