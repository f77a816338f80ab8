/*
 * Checks the wallet statement for a chosen year: its ticket rows with service, patient and price,
 * and a balance made of paid tickets plus unused advances less active services. The year is set
 * through a NumberPicker found inside the year AlertDialog. The screen opens from the home
 * statement button or the bottom wallet image, and returning leads back to the pets home.
 */
package principal.monedero

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.google.firebase.firestore.Seed
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import principal.Principal
import principal.mascotas.MisMascotas
import java.util.Calendar

class MonederoTest : AppTest() {

    /**
     * Each row is rendered as service | patient | price, in list order.
     */
    private fun rows(activity: Principal) = rows(activity.findViewById<RecyclerView>(R.id.listaPagado)) { row ->
        listOf(R.id.lblServicio, R.id.lblPaciente, R.id.lblPrecio).joinToString(" | ") { row.findViewById<TextView>(it).text }
    }

    private fun saldo(activity: Principal) = activity.findViewById<TextView>(R.id.lblSaldo)

    /**
     * Searches the view tree depth first and returns the first NumberPicker, since the dialog
     * exposes no direct reference to it.
     */
    private fun numberPicker(view: View): NumberPicker? = view as? NumberPicker
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { numberPicker(group.getChildAt(it)) } }

    private fun chooseYear(activity: Principal, year: Int) {
        click(activity.findViewById(R.id.txtAnio))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        numberPicker(dialog.window!!.decorView)!!.value = year
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun statementOfThisYear() {
        val activity = principal()
        click(activity.findViewById(R.id.btnEstadoCta))
        assertEquals("$150.5", activity.findViewById<TextView>(R.id.lblMonedero).text.toString())
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(), activity.findViewById<TextView>(R.id.txtAnio).text.toString())
        assertEquals(listOf("Vacuna | Michi | pendiente", "Consulta general | Firulais | 1001", "Baño | Firulais | 1002"), rows(activity))
        // paid tickets 450 + unused advance 200 - active services 550; the inactive one and the used advance do not count
        assertEquals("100.0", saldo(activity).text.toString())

        click(activity.findViewById(R.id.imgRegresar))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }

    @Test
    fun anotherYearFromThePicker() {
        val activity = principal()
        click(activity.imgMonedero!!)
        chooseYear(activity, 2025)
        assertEquals("2025", activity.findViewById<TextView>(R.id.txtAnio).text.toString())
        assertEquals(listOf("Cirugía | Firulais | pendiente"), rows(activity))
        // A negative balance is drawn in a different text color, and choosing the current year
        // restores the color used for a non-negative balance.
        assertEquals("-800.0", saldo(activity).text.toString())
        assertEquals(0xFFEB2E5D.toInt(), saldo(activity).currentTextColor)

        chooseYear(activity, Calendar.getInstance().get(Calendar.YEAR))
        assertEquals("100.0", saldo(activity).text.toString())
        assertEquals(0xFF212121.toInt(), saldo(activity).currentTextColor)

        // no services and no payments: the unused advance
        chooseYear(activity, 2020)
        assertEquals("200.0", saldo(activity).text.toString())
        assertEquals(emptyList<String>(), rows(activity))
    }

    @Test
    fun aYearWithoutPaymentsOrAnOwnerWithoutFranchise() {
        // The 2025 tickets document is removed along with the owner's franchise.
        Seed.documents.remove("Propietarios/prop-ana/Tickets_Propietario/2025")
        Seed.documents["Propietarios/prop-ana"]!!.remove("franquicia")
        val activity = principal()
        click(activity.findViewById(R.id.btnEstadoCta))
        // Without the owner's franchise, patient names come out empty while services and prices
        // remain.
        assertEquals(listOf("Vacuna |  | pendiente", "Consulta general |  | 1001", "Baño |  | 1002"), rows(activity))
        // the 1500 surgery less the unused advance of 200, with no payment
        chooseYear(activity, 2025)
        assertEquals("-1300.0", saldo(activity).text.toString())
    }
}
