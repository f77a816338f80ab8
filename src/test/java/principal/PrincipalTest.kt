/*
 * Drives the main Principal activity against the seeded store documents: the owner's home with
 * wallet, pets and upcoming appointments, the bottom navigation images, device registration, the
 * unread badge, the staff home, and the push service. Each test builds the activity through
 * principal() and then reads views or stored documents. Edits made to Seed.documents before
 * principal() are seen by the first reads. Later changes go through the store or the event bus and
 * are followed by idle(), so listeners deliver before the assertions run. The push tests turn a
 * message into a system notification and a sticky MensajeBus event.
 */
package principal

import android.app.NotificationManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import modelos.MensajeBus
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import principal.mascotas.MisMascotas
import principal.monedero.Monedero
import principal.notificacion_usuario.NotificacionesUsuario
import principal.notificaciones.Notificaciones
import principal.perfil.MisDatos
import push.FirebaseService

class PrincipalTest : AppTest() {

    /**
     * Returns the fragment currently placed in R.id.content; the !! makes a test fail at once if
     * nothing is shown there.
     */
    private fun shown(activity: Principal) = activity.supportFragmentManager.findFragmentById(R.id.content)!!

    @Test
    fun ownerHomeShowsWalletPetsAndUpcomingAppointments() {
        val activity = principal()
        assertTrue(shown(activity) is MisMascotas)
        // A $ followed by a digit is not a Kotlin string template, so this literal is compared
        // character for character with the label.
        assertEquals("Cuentas con $150.5 en tu monedero electrónico", activity.findViewById<TextView>(R.id.lblMonedero).text.toString())
        assertEquals(listOf("Firulais", "Michi"), texts(activity.findViewById(R.id.lista), R.id.lblNombreMascota))
        // the past appointment is left out, the others come soonest first
        val citas = activity.findViewById<RecyclerView>(R.id.recyclerCita)
        assertEquals(listOf("Por confirmar", "Confirmada"), texts(citas, R.id.lblConfirma))
        // Opening the home screen leaves the franchise id in the shared AppConstants, which the
        // push service later reads when it posts its event.
        assertEquals("fr-centro", AppConstants.franquicia)
    }

    @Test
    fun noUpcomingAppointmentShowsTheNoticeUntilOneArrives() {
        val agenda = com.google.firebase.firestore.Seed.documents["Propietarios/prop-ana/Indices/Agenda"]!!
        // The full agenda is copied before the seeded map is mutated in place, so every entry can
        // be written back later.
        val todas = HashMap(agenda)
        // Only the past appointment remains, and it does not count as upcoming, so the notice is
        // shown instead of the list.
        agenda.keys.retainAll(listOf("cita-pasada"))
        val activity = principal()
        assertEquals("No tienes citas pendientes", activity.findViewById<TextView>(R.id.lblCita).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recyclerCita).visibility)

        // Writing the full agenda through the store reaches the home screen's agenda listener;
        // after idle() the list replaces the notice.
        FirebaseFirestore.getInstance().collection("Propietarios/prop-ana/Indices").document("Agenda").set(todas)
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lblCita).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.recyclerCita).visibility)
    }

    @Test
    fun homeButtonsWaitForTheOwnerRecord() {
        val activity = principal()
        val home = MisMascotas.newInstance()
        show(activity, home)
        home.view!!.findViewById<View>(R.id.btnCita).performClick()
        home.view!!.findViewById<View>(R.id.btnTratamiento).performClick()
        idle()
        // The same fragment instance must still be shown after the clicks and idle(), so neither
        // button navigated away.
        assertTrue(shown(activity) === home)
    }

    @Test
    fun leavingHomeAndProfileBeforeTheirReadsArrive() {
        val activity = principal()
        show(activity, MisMascotas.newInstance())
        // leaveAtOnce is given the profile image while the home reads are still pending; the pets
        // list must still fill in afterwards.
        leaveAtOnce(activity, activity.imgDatos!!)
        assertEquals(listOf("Firulais", "Michi"), texts(activity.findViewById(R.id.lista), R.id.lblNombreMascota))
    }

    @Test
    fun bottomImagesSwitchScreens() {
        val activity = principal()
        click(activity.imgDatos!!)
        assertTrue(shown(activity) is MisDatos)
        click(activity.imgMonedero!!)
        assertTrue(shown(activity) is Monedero)
        click(activity.imgNotif!!)
        assertTrue(shown(activity) is Notificaciones)
        click(activity.imgHome!!)
        assertTrue(shown(activity) is MisMascotas)
    }

    @Test
    fun openingAddsThisDeviceOnceAndRefreshesItsLogin() {
        principal()
        var devices = list("Propietarios/prop-ana", "devices")
        // The other phone's device entry is kept, and this device is appended after it.
        assertEquals(listOf("token-de-otro-telefono", token), devices.map { it["token"] })
        val first = devices[1]["last_login"] as com.google.firebase.Timestamp

        // The short pause lets the second login get a strictly later timestamp than the first.
        Thread.sleep(5)
        principal()
        devices = list("Propietarios/prop-ana", "devices")
        // A second opening adds no duplicate entry; it only moves this device's last_login
        // forward.
        assertEquals(listOf("token-de-otro-telefono", token), devices.map { it["token"] })
        assertTrue((devices[1]["last_login"] as com.google.firebase.Timestamp) > first)
    }

    @Test
    fun badgeCountsUnreadNotificationsAfterEachEvent() {
        val activity = principal()
        // The badge starts from the seeded unread immediate notifications for this owner.
        assertEquals("2", activity.lblNotificaciones!!.text.toString())
        // Marking every stored entry as read and then posting a sticky MensajeBus for the
        // franchise makes the badge recount to 0.
        list("Franquicias/fr-centro/NTFPropietarios/prop-ana", "inmediatas").forEach { (it as MutableMap<String, Any?>)["leida"] = true }
        EventBus.getDefault().postSticky(MensajeBus(1, "fr-centro"))
        idle()
        assertEquals("0", activity.lblNotificaciones!!.text.toString())
    }

    @Test
    fun staffHomeShowsTheFranchiseNotifications() {
        // Opens as the staff account: the owner-only images are hidden, and the franchise's user
        // notifications become the home screen.
        val activity = principal(STAFF, "secreto2", "Usuario")
        assertEquals(View.GONE, activity.imgHome!!.visibility)
        assertEquals(View.GONE, activity.imgMonedero!!.visibility)
        assertEquals("fr-centro", AppConstants.franquicia)
        assertTrue(shown(activity) is NotificacionesUsuario)
        assertEquals(listOf("Nueva cita", "Cita cancelada"), texts(activity.findViewById(R.id.lista), R.id.lblNotificacion))
        assertEquals("1", activity.lblNotificaciones!!.text.toString())
        // A staff device is recorded under Usuarios instead of Propietarios, with this device's
        // token as the only entry.
        assertEquals(listOf(token), list("Usuarios/usr-luis", "devices").map { it["token"] })
    }

    @Test
    fun pushMessageShowsANotificationAndPostsTheEvent() {
        AppConstants.franquicia = "fr-centro"
        val service = Robolectric.setupService(FirebaseService::class.java)
        // Title and body carry HTML markup; the assertions below show that the tags are stripped
        // before display.
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("<b>Cita</b> confirmada", "<p>Mañana a las 10</p>")))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Pixan", notification.channelId)
        assertEquals("Cita confirmada", shadowOf(notification).contentTitle.toString())
        // trim() drops the whitespace that converting the paragraph markup leaves around the body
        // text.
        assertEquals("Mañana a las 10", shadowOf(notification).contentText.toString().trim())
        // The sticky event carries the franchise set at the top of this test.
        assertEquals("fr-centro", EventBus.getDefault().getStickyEvent(MensajeBus::class.java).franquicia)
    }

    @Test
    fun pushMessageWithoutFranchisePostsNoEvent() {
        // No franchise is set in this test, so the message arrives but no sticky MensajeBus is
        // posted.
        Robolectric.setupService(FirebaseService::class.java).onMessageReceived(RemoteMessage(RemoteMessage.Notification("Hola", "Aviso")))
        assertNull(EventBus.getDefault().getStickyEvent(MensajeBus::class.java))
    }

    @Test
    fun pushMessageWithOnlyDataShowsNothing() {
        AppConstants.franquicia = "fr-centro"
        // RemoteMessage(null) has no notification part, so no system notification is posted.
        Robolectric.setupService(FirebaseService::class.java).onMessageReceived(RemoteMessage(null))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
