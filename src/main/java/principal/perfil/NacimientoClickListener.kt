/*
 * Opens a date picker preset to today's date on datos.activity, which must be non-null; the chosen
 * date goes to MisDatosFechaDateSetListener, which receives this listener.
 */
package principal.perfil

import android.app.DatePickerDialog
import android.view.View

import java.util.Calendar

class NacimientoClickListener(val datos: MisDatos): View.OnClickListener {
    override fun onClick(view: View?) {
        val calendario = Calendar.getInstance()
        val anio = calendario.get(Calendar.YEAR)
        val mes = calendario.get(Calendar.MONTH)

        val dia = calendario.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(datos.activity!!, MisDatosFechaDateSetListener(this), anio, mes, dia).show()
    }
}
