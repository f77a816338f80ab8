/*
 * Rebuilds the upcoming-appointments list each time the watched document changes. Every field of
 * the document is one appointment map, which is turned into a CitaObject and sorted by start time.
 * An appointment is kept only if it starts after midnight today, and the kept list feeds a fresh
 * AdapterCita on owner.recyclerCita. Tapping a row stores it in owner.citaSeleccionada and opens
 * the cancel view, which CancelarCitaListener later reads. A listen error only logs and leaves the
 * list as it was.
 */
package principal.mascotas

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import modelos.CitaMap
import modelos.CitaObject

internal class CitasVigentesListener(val owner: MisMascotas): EventListener<DocumentSnapshot> {
    override fun onEvent(documentSnapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            Log.e("", "Listen failed!", e)
            return
        }
        // A null snapshot throws; a document with no data leaves the screen untouched.
        if (documentSnapshot!!.data != null) {
            val citas = documentSnapshot.data!!
            val citas_objs = ArrayList<CitaObject>()
            for (cita in citas) {
                val id_cita = cita.key
                // Each value must be a map with id, id_sucursal, confirmacion and startTimeStamp,
                // or the cast or a !! below throws.
                val datos_cita = cita.value as HashMap<String, Any>

                val cita_map = CitaMap(datos_cita)
                val calendar = Calendar.getInstance(Locale.ENGLISH)
                val timeStamp = cita_map.startTimeStamp!!.seconds
                // Seconds to milliseconds: 90 seconds becomes 90000.
                calendar.timeInMillis = timeStamp * 1000L
                val cita_obj = CitaObject(cita_map.id!!, cita_map.id_sucursal!!, calendar.time,cita_map.confirmacion!!)

                citas_objs.add(cita_obj)
            }

            val citasOrdenadas = citas_objs.sortedWith(compareBy { it.startTimeStamp })
            var citasVigentes = ArrayList<CitaObject>()

            val date = Date()

            val calendar: Calendar = GregorianCalendar()
            calendar.setTime(date)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)// Note: zero based!
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR)
            val minut = calendar.get(Calendar.MINUTE)
            calendar.set(year,month,day,hour,minut)
            // Adds one because Calendar months start at zero. Parsing day-month-year with no time
            // gives midnight today, so an appointment earlier today still counts, while one
            // starting exactly at midnight does not, since before is strict.
            val dateNow = SimpleDateFormat("dd-MM-yyyy").parse("$day-${month+1}-$year")
            for (i in 0 until citasOrdenadas.size ) {
                if (dateNow.before(citasOrdenadas.get(i).startTimeStamp!!)){
                    citasVigentes.add(citasOrdenadas.get(i))
                }
            }

            // With nothing left, a gray notice replaces the list.
            if (citasVigentes.size == 0) {
                owner.lblCita.visibility = View.VISIBLE
                owner.lblCita.text = "No tienes citas pendientes"
                owner.lblCita.setTextColor(Color.parseColor("#9b9b9b"))
                owner.recyclerCita.visibility = View.GONE
            } else {
                owner.lblCita.visibility = View.GONE
                owner.recyclerCita.visibility = View.VISIBLE
            }
            owner.layoutManagerCita = LinearLayoutManager(owner.context)
            owner.adapterCita = AdapterCita(
                citasVigentes,
                object : ClickListenerMascotas {
                    override fun onClick(vista: View, position: Int) {

                        owner.citaSeleccionada = citasVigentes[position]
                        owner.mostrarCancelacion()
                    }
                })
            owner.recyclerCita.layoutManager = owner.layoutManagerCita
            owner.recyclerCita.adapter = owner.adapterCita
        }
    }
}
