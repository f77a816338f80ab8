/*
 * Tests the owner's and the staff profile's notification screens in Principal by driving the UI
 * and then reading the seed store. Opening a notification shows its detail, marks it read in the
 * profile's notification document and lowers the unread badge. Reopening a notification that is
 * already read writes nothing. Leaving before the list loads lands on MisMascotas. The HTML image
 * getter drops an image it cannot resolve. The private helpers turn the rendered RecyclerView rows
 * and the stored "inmediatas" list into plain values that can be compared.
 */
package principal.notificaciones

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import principal.Principal
import principal.mascotas.MisMascotas
import principal.notificacion_usuario.DetalleNotificacionUsuario
import principal.notificacion_usuario.NotificacionesUsuario

class NotificacionesTest : AppTest() {

    private fun lista(activity: Principal) = activity.findViewById<RecyclerView>(R.id.lista)

    private fun asuntos(activity: Principal) = rows(lista(activity)) {
        // Each row becomes its subject plus " *" when the imgLeida marker is visible. In the owner
        // test, two rows carry the mark while the badge reads "2", and after one is opened only
        // one mark and a "1" remain, so the mark tracks the unread items.
        it.findViewById<TextView>(R.id.lblNotificacion).text.toString() + if (it.findViewById<View>(R.id.imgLeida).visibility == View.VISIBLE) " *" else ""
    }

    /**
     * Maps each entry of the document's "inmediatas" list from its "id" to its "leida" flag. If
     * two entries shared an id, associate would keep only the last one.
     */
    private fun leidas(documento: String) = list(documento, "inmediatas").associate { it["id"] to it["leida"] }

    /**
     * The fragment currently in R.id.content, which the tests use to check which screen a click
     * navigated to.
     */
    private fun shown(activity: Principal) = activity.supportFragmentManager.findFragmentById(R.id.content)

    @Test
    fun ownerReadsANotification() {
        val activity = principal()
        click(activity.imgNotif!!)
        assertEquals(listOf("Vacuna pendiente *", "Cita confirmada *", "Bienvenida"), asuntos(activity))
        assertEquals("2", activity.lblNotificaciones!!.text.toString())

        // Opens row 0, "Vacuna pendiente", which is one of the two rows marked unread.
        click(lista(activity).getChildAt(0))
        assertTrue(shown(activity) is DetalleNotificacion)
        assertTrue(activity.findViewById<TextView>(R.id.lblDetalle).text.toString().startsWith("A Firulais le toca su vacuna."))
        val documento = "Franquicias/fr-centro/NTFPropietarios/prop-ana"
        assertEquals(mapOf("ntf-1" to true, "ntf-2" to true, "ntf-3" to false), leidas(documento))
        // The list still holds three entries, so reading a notification edits its entry in place
        // instead of adding another one.
        assertEquals(3, list(documento, "inmediatas").size)
        assertEquals("1", activity.lblNotificaciones!!.text.toString())

        click(activity.findViewById(R.id.imgRegresar))
        assertTrue(shown(activity) is Notificaciones)
        // Coming back rebuilds the list from the store: the opened notification has lost its mark
        // and the other unread one keeps it.
        assertEquals(listOf("Vacuna pendiente", "Cita confirmada *", "Bienvenida"), asuntos(activity))
    }

    @Test
    fun staffReadsANotification() {
        // Signs in as the staff profile, whose first screen already shows its own notification
        // list, so no imgNotif click is needed.
        val activity = principal(STAFF, "secreto2", "Usuario")
        assertEquals(listOf("Nueva cita *", "Cita cancelada"), asuntos(activity))
        click(lista(activity).getChildAt(0))
        assertTrue(shown(activity) is DetalleNotificacionUsuario)
        // The detail text is compared after trim, so whitespace around the rendered HTML does not
        // count.
        assertEquals("Se solicitó una cita desde la app.", activity.findViewById<TextView>(R.id.lblDetalle).text.toString().trim())
        assertEquals(mapOf("ntu-1" to true, "ntu-2" to true), leidas("Franquicias/fr-centro/NTFUsuarios/usr-luis"))
        assertEquals("0", activity.lblNotificaciones!!.text.toString())

        click(activity.findViewById(R.id.imgRegresar))
        assertTrue(shown(activity) is NotificacionesUsuario)
    }

    @Test
    fun readingAReadNotificationChangesNothing() {
        val activity = principal()
        click(activity.imgNotif!!)
        val antes = list("Franquicias/fr-centro/NTFPropietarios/prop-ana", "inmediatas")
        // Row 2, "Bienvenida", has no mark, so it is already read. The stored list must compare
        // equal before and after, and the badge stays at "2".
        click(lista(activity).getChildAt(2))
        assertTrue(shown(activity) is DetalleNotificacion)
        assertEquals(antes, list("Franquicias/fr-centro/NTFPropietarios/prop-ana", "inmediatas"))
        assertEquals("2", activity.lblNotificaciones!!.text.toString())
    }

    @Test
    fun leavingBeforeTheListArrivesOnBothProfiles() {
        // For each profile, leaveAtOnce leaves straight after tapping imgNotif, before the list
        // arrives, and the app must still end up on MisMascotas.
        for (activity in listOf(principal(), principal(STAFF, "secreto2", "Usuario"))) {
            leaveAtOnce(activity, activity.imgNotif!!)
            assertTrue(shown(activity) is MisMascotas)
        }
    }

    @Test
    fun anImageThatCannotBeReadIsLeftOut() {
        val activity = principal()
        // Getting the drawable for "vacuna.png" gives null, so an image that cannot be read is
        // left out of the HTML rather than failing.
        assertNull(HtmlResImageGetter(TextView(activity), activity.resources).getDrawable("vacuna.png"))
    }
}
