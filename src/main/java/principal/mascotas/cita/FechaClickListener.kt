/*
 * Opens a date picker preset to today on cita.activity, which must be non-null.
 */
package principal.mascotas.cita

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker

import java.util.Calendar

class FechaClickListener(val cita: AgendarCita): View.OnClickListener {

    override fun onClick(view: View?) {
        val actualCalendar = Calendar.getInstance();
        val anio = actualCalendar.get(Calendar.YEAR);
        val mes = actualCalendar.get(Calendar.MONTH);
        val dia = actualCalendar.get(Calendar.DAY_OF_MONTH);

        val listener = object: DatePickerDialog.OnDateSetListener {
            override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                cita.anio = year;
                cita.mes = month;
                cita.dia = dayOfMonth;
                // The month stays zero-based both in cita.mes and as the index into cita.list:
                // picking 5 March gives month 2, so the text reads 5 de cita.list[2] de year.
                cita.txtFecha.setText("${dayOfMonth} ${"de"} ${cita.list.get(month)} ${"de"} ${year}");
            }
        }
        val datePickerDialog = DatePickerDialog(cita.activity!!, listener, anio, mes, dia)
        datePickerDialog.show();
    }
}
