/*
 * Tests the treatment screen. It lists the owner's pets, and tapping one opens Recetas, whose
 * ExpandableListView shows that pet's prescriptions ordered by date. Expanding a prescription
 * shows its text with the owner's name, the pet and the date filled in. A pet without treatments
 * shows a notice, and leaving before the prescriptions arrive returns to MisMascotas.
 */
package principal.tratamiento

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import principal.mascotas.MisMascotas
import principal.tratamiento.recetas.Recetas

class TratamientoTest : AppTest() {

    /**
     * Collects the text of view id from each child that is currently laid out. Children without
     * that view are skipped by mapNotNull, so header fields and expanded rows can be read
     * separately.
     */
    private fun texts(list: ExpandableListView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun prescriptionsOfAPetByDateWithTheTextFilledIn() {
        val activity = principal()
        click(activity.findViewById(R.id.btnTratamiento))
        val pacientes = activity.findViewById<RecyclerView>(R.id.recyclerPacientes)
        assertEquals(listOf("Firulais", "Michi"), texts(pacientes, R.id.lblHora))

        click(pacientes.getChildAt(0))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is Recetas)
        val recetas = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        // The rows are read only after idle(), so the headers that come from the asynchronous load
        // are laid out first.
        idle()
        assertEquals(listOf("Firulais", "Firulais"), texts(recetas, R.id.lblNombre))
        // The two prescriptions are ordered oldest first.
        assertEquals(listOf("15/08/2023", "10/02/2024"), texts(recetas, R.id.lblFechaCreacion))
        assertEquals(listOf("Indicaciones", "Receta"), texts(recetas, R.id.lblTipo))
        // While there are prescriptions, the "no treatment" notice stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lblTratamiento).visibility)

        // Expands group 1, the 10/02/2024 "Receta".
        click(recetas.getChildAt(1).findViewById(R.id.relativeHeader))
        // Only the expanded child has tv_title. Its text has the owner's name, the pet's name and
        // the date, written as 2024-Feb-10, filled in.
        assertEquals(listOf("Estimada Ana: Firulais toma una tableta diaria desde el 2024-Feb-10."), texts(recetas, R.id.tv_title))

        click(activity.findViewById(R.id.imgRegresar))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is Tratamiento)
    }

    @Test
    fun aPetWithoutTreatmentsShowsTheNotice() {
        val activity = principal()
        click(activity.findViewById(R.id.btnTratamiento))
        click(activity.findViewById<RecyclerView>(R.id.recyclerPacientes).getChildAt(1))
        // The second pet, Michi, has no treatments, so the notice shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lblTratamiento).visibility)
    }

    @Test
    fun leavingBeforeThePrescriptionsArrive() {
        val activity = principal()
        click(activity.findViewById(R.id.btnTratamiento))
        // Leaves straight after tapping the first pet, before its prescriptions arrive.
        leaveAtOnce(activity, activity.findViewById<RecyclerView>(R.id.recyclerPacientes).getChildAt(0))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }
}
