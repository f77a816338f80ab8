/*
 * Copies the date chosen in a DatePickerDialog into the listener's shared datos, as numbers and as
 * display text.
 */
package principal.perfil

import android.app.DatePickerDialog
import android.widget.DatePicker

class MisDatosFechaDateSetListener(private val clickListener: NacimientoClickListener): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        clickListener.datos.anio = year
        // DatePicker months are zero-based (0 is January), so this stores 0 to 11 as given.
        clickListener.datos.mes = month
        clickListener.datos.dia = dayOfMonth
        // The month index picks its name from list, so day 5, month 0, year 1990 shows "5 de " +
        // list[0] + " de 1990".
        clickListener.datos.txtNacimiento.setText("$dayOfMonth de ${clickListener.datos.list[month]} de $year")
    }

}
