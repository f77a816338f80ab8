/*
 * Exercises booking and cancelling appointments from the owner's home screen. It covers the
 * booking form's defaults and picker dialogs, the record appended to the branch agenda's
 * dataSource list, the notice written for franchise staff, field validation, save failures, and
 * the cancel dialog. Picker dialogs are read through the latest dialog's RecyclerView, and
 * options() either lists their rows or clicks the one asked for. The avisos path is built from
 * today's date when the test instance is created, so it matches the document the app writes that
 * same day.
 */
package principal.mascotas

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Seed
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import principal.Principal
import principal.mascotas.cita.AgendarCita
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CitasTest : AppTest() {
    private val agenda = "Sucursales/suc-norte/Indices/Agenda"
    /**
     * The group name formats today as yyyy-MMM-dd, with the month as the default locale's short
     * name.
     */
    private val avisos = "Franquicias/fr-centro/NTFUsuarios_Envio/Grupo-" + SimpleDateFormat("yyyy-MMM-dd").format(Date())

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Hour dialogs use recyclerHora and the other pickers use recyclerEspacio; options() reads
     * lblHora in rows of both.
     */
    private fun picker(): RecyclerView = dialog().findViewById(R.id.recyclerHora) ?: dialog().findViewById(R.id.recyclerEspacio)

    /** The texts a picker dialog offers; choosing one clicks its row. */
    private fun options(choose: String? = null): List<String> = rows(picker()) { row ->
        val text = row.findViewById<TextView>(R.id.lblHora).text.toString()
        if (text == choose) {
            click(row)
            // This return is non-local: it leaves options() itself with only the chosen text. That
            // is only allowed because rows takes its lambda inline.
            return listOf(text)
        }
        text
    }.also { if (choose != null) fail("$choose not offered in $it") }

    private fun agendar(activity: Principal): AgendarCita {
        click(activity.findViewById(R.id.btnCita))
        return activity.supportFragmentManager.findFragmentById(R.id.content) as AgendarCita
    }

    @Test
    fun bookAnAppointment() {
        val activity = principal()
        val cita = agendar(activity)
        // With the seed, the form opens already filled with a branch, a service, a space and a
        // patient.
        assertEquals("Sucursal Norte", cita.txtSucursal.text.toString())
        assertEquals("Consulta general", cita.txtServicio.text.toString())
        assertEquals("Consultorio 1", cita.txtEspacio.text.toString())
        assertEquals("Firulais", cita.txtPaciente.text.toString())

        click(cita.txtSucursal)
        // In the seed each of these three pickers offers a single option.
        assertEquals(listOf("Sucursal Norte"), options())
        click(cita.txtServicio)
        assertEquals(listOf("Consulta general"), options())
        click(cita.txtEspacio)
        assertEquals(listOf("Consultorio 1"), options())
        click(cita.txtPaciente)
        options("Michi")
        click(cita.lblHora)
        options("10:30 am")
        // A date one week ahead keeps the booking in the future.
        val dia = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7) }
        click(cita.txtFecha)
        val picker = dialog() as DatePickerDialog
        picker.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH))
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        cita.txtMotivo.setText("Vacuna anual")
        val antes = list(agenda, "dataSource").size

        click(cita.btnCita)
        val nueva = list(agenda, "dataSource").last()
        assertEquals(antes + 1, list(agenda, "dataSource").size)
        assertEquals("Michi", nueva["pacienteNombre"])
        assertEquals("pac-michi", nueva["pacienteId"])
        assertEquals("Vacuna anual", nueva["Subject"])
        assertEquals("srv-consulta", nueva["servicioId"])
        assertEquals("esp-1", nueva["ConferenceId"])
        // The expected start is the chosen day at exactly 10:30:00.000; seconds and milliseconds
        // are zeroed because Timestamp equality compares them too.
        dia.set(Calendar.HOUR_OF_DAY, 10); dia.set(Calendar.MINUTE, 30); dia.set(Calendar.SECOND, 0); dia.set(Calendar.MILLISECOND, 0)
        assertEquals(Timestamp(dia.time), nueva["StartTimeStamp"])
        // The stored end is 30 minutes after the start.
        dia.add(Calendar.MINUTE, 30)
        assertEquals(Timestamp(dia.time), nueva["EndTimeTimeStamp"])
        assertTrue(dialog().findViewById<TextView>(R.id.lblTextoCita).text.contains("La cita ha sido solicitada para el"))
        assertTrue(dialog().isShowing)
        // Booking also writes one immediate notice into today's staff notice group.
        assertEquals(listOf("Se generó un una cita por medio de la app"), list(avisos, "inmediatas").map { (it["data"] as Map<*, *>)["asunto"] })

        click(dialog().findViewById<Button>(R.id.btnAceptar))
        // Accepting the confirmation dialog returns to the pets home.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }

    @Test
    fun anEmptyFieldIsMarkedAndNothingIsBooked() {
        val activity = principal()
        val cita = agendar(activity)
        val antes = list(agenda, "dataSource").size
        click(cita.btnCita)
        // Only the empty reason is flagged, since the other fields were filled by default; the
        // agenda size stays unchanged.
        assertEquals("Campo necesario", cita.txtMotivo.error)
        assertNull(cita.txtSucursal.error)
        assertEquals(antes, list(agenda, "dataSource").size)

        click(cita.imgRegresar)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }

    @Test
    fun aBranchWithoutActiveServicesOrSpacesIsNotBooked() {
        // Returns the mutable info map of a branch entry in the franchise branch index, so a
        // branch's status can be flipped between openings.
        val info = { id: String -> (Seed.documents["Franquicias/fr-centro/Indices/Sucursales"]!![id] as MutableMap<*, *>)["info"] as MutableMap<String, Any?> }
        info("suc-norte")["estatus"] = "inactivo"
        val activity = principal()
        var cita = agendar(activity)
        // With both branches inactive, the branch field opens blank.
        assertEquals("", cita.txtSucursal.text.toString())
        click(cita.imgRegresar)

        info("suc-norte")["estatus"] = "activo"
        info("suc-sur")["estatus"] = "activo"
        // The south branch gets a single service, and it is inactive.
        Seed.documents["Sucursales/suc-sur/Indices/Servicios"] = hashMapOf("srv-bano" to hashMapOf("nombre" to "Baño", "activo" to false))
        ((Seed.documents["Franquicias/fr-centro/Catalogos/Espacios"]!!["Espacios"] as List<*>)[2] as MutableMap<String, Any?>)["activo"] = false
        cita = agendar(activity)
        click(cita.txtSucursal)
        options("Sucursal Sur")
        assertEquals("No hay servicios Registrados", cita.txtServicio.text.toString())
        assertEquals("No hay espacios registrados", cita.txtEspacio.text.toString())
        assertEquals("0", cita.id_temporal)
        cita.txtMotivo.setText("Baño")
        click(cita.btnCita)
        // With no active service, the service field is flagged, and the agenda keeps its two
        // seeded entries.
        assertEquals("Campo necesario", cita.txtServicio.error)
        assertEquals(2, list(agenda, "dataSource").size)
    }

    @Test
    fun aFailedSaveIsToldAndClosesTheLoadingDialog() {
        val cita = agendar(principal())
        cita.txtMotivo.setText("Vacuna anual")
        val sucursal = Seed.documents["Sucursales/suc-norte"]!!
        // Each failure must close the loading dialog and show one more toast; n is the running
        // toast count across the three cases.
        val falla = { n: Int ->
            click(cita.btnCita)
            assertFalse(cita.dialog.isShowing)
            assertEquals("No se pudo agendar la cita", ShadowToast.getTextOfLatestToast())
            assertEquals(n, ShadowToast.shownToastCount())
        }
        // With offline set, the save fails at the store.
        Seed.offline = true
        falla(1)
        Seed.offline = false
        // Without the branch's agenda configuration, the save fails; the value is put back before
        // the next case.
        val configuracion = sucursal.remove("configuracion_agenda")
        falla(2)
        sucursal["configuracion_agenda"] = configuracion
        // Without the agenda document, the save fails.
        Seed.documents.remove(agenda)
        falla(3)
    }

    @Test
    fun cancelAnAppointment() {
        val activity = principal()
        val citas = activity.findViewById<RecyclerView>(R.id.recyclerCita)
        // The first row is the soonest appointment, seeded three days ahead at 10:00 am, and its
        // date is written with Spanish month names.
        click(citas.getChildAt(0))
        val texto = dialog().findViewById<TextView>(R.id.lblTextoCita).text.toString()
        val dia = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3) }
        val meses = listOf("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre")
        assertTrue(texto, texto.contains("${dia.get(Calendar.DAY_OF_MONTH)} de ${meses[dia.get(Calendar.MONTH)]} de ${dia.get(Calendar.YEAR)} 10:00 am"))

        // a notice sent earlier today is appended to
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("Franquicias/fr-centro/NTFUsuarios_Envio")
            .document(avisos.substringAfterLast("/")).set(hashMapOf("inmediatas" to listOf(mapOf("name" to "anterior"))))
        // Cancelling removes that appointment from the agenda and appends a cancel notice after
        // the earlier entry.
        click(dialog().findViewById<Button>(R.id.btnCancelar))
        assertEquals(listOf("cita-lejana"), list(agenda, "dataSource").map { it["Id"] })
        assertFalse(dialog().isShowing)
        assertEquals("No tienes citas pendientes", activity.findViewById<TextView>(R.id.lblCita).text.toString())
        val enviados = list(avisos, "inmediatas")
        assertEquals(2, enviados.size)
        assertEquals("Se canceló un una cita por medio de la app", (enviados[1]["data"] as Map<*, *>)["asunto"])
    }

    @Test
    fun leavingTheCancelDialogKeepsTheAppointment() {
        val activity = principal()
        val citas = activity.findViewById<RecyclerView>(R.id.recyclerCita)
        // Both the back button and the close image dismiss the dialog without cancelling anything.
        for (salida in listOf(R.id.btnRegresar, R.id.imgCerrar)) {
            click(citas.getChildAt(0))
            click(dialog().findViewById<View>(salida))
            assertFalse(dialog().isShowing)
        }
        // Both seeded appointments are still in the agenda.
        assertEquals(2, list(agenda, "dataSource").size)
    }
}
