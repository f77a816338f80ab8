/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification and, when a
 * franchise is already set, also raises an app-wide event. onMessageReceived passes only non-null
 * messages to mostrarNotificacion. That method reads the title and body from the notification
 * payload, makes sure the "Pixan" channel exists on Android 8.0 and later, and builds the
 * notification with the HTML markup stripped out. It then posts a sticky MensajeBus through
 * EventBus so that screens listening for it can react.
 */
package push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.text.TextUtils
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import modelos.MensajeBus

import mx.valrofen.pixancloud.R

import org.greenrobot.eventbus.EventBus

import principal.AppConstants

class FirebaseService: FirebaseMessagingService() {
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.e("Token", "" + token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        Log.e("mensaje", "holaaa")
        // A message with only a data payload has nothing to show
        if (remoteMessage?.notification != null) {
            mostrarNotificacion(remoteMessage)
        }
    }

    private fun mostrarNotificacion(remoteMessage: RemoteMessage) {
        // Both strings come from the message's notification payload and are used only after the
        // markup is stripped below.
        val titulo = remoteMessage.notification!!.title
        val cuerpo = remoteMessage.notification!!.body

        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before notify() on API 26 and later. Calling
        // createNotificationChannel again with the same id does not change the existing channel's
        // importance or vibration settings.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Pixan", "Pixan", NotificationManager.IMPORTANCE_MAX)
            channel.setDescription("Pixan")
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.setVibrationPattern(longArrayOf(0, 1000, 500, 500))
            channel.enableVibration(true)

            manager.createNotificationChannel(channel)
        }
        // This channel id must match the one created above. Below API 26 the id is ignored.
        val builder = NotificationCompat.Builder(this, "Pixan")

        // API 24 and later use the overload that takes flags. Older versions use the
        // single-argument form. In both cases toString() reduces the parsed HTML to plain text, so
        // "<b>Hi</b>" is shown as "Hi".
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.menu_home)
                    .setContentTitle(Html.fromHtml(titulo, Html.FROM_HTML_MODE_COMPACT).toString())
                    .setContentText(Html.fromHtml(cuerpo, Html.FROM_HTML_MODE_COMPACT).toString())
        }else{
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.menu_home)
                    .setContentTitle(Html.fromHtml(titulo).toString())
                    .setContentText(Html.fromHtml(cuerpo).toString())
        }
        // The id is always 1, so each new message replaces the notification that is still showing
        // instead of adding another.
        manager.notify(1, builder.build())

        // The event is sticky, so a subscriber that registers later still receives the last
        // MensajeBus. Nothing is posted when franquicia is null or empty.
        if (!TextUtils.isEmpty(AppConstants.franquicia)){
            EventBus.getDefault().postSticky(MensajeBus(1, AppConstants.franquicia))
        }
    }
}
