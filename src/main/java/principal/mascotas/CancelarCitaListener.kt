/*
 * On click, reads the Agenda document of the selected appointment's branch and hands the matching
 * agenda entry to MisMascotas, first to borrarCita with this dialog and then to
 * obtenerDatosFranquicia. owner.citaSeleccionada must be set before the click, as
 * CitasVigentesListener does, or the !! throws.
 */
package principal.mascotas

import android.app.Dialog
import android.util.Log
import android.view.View
import com.google.firebase.firestore.FirebaseFirestore
import modelos.Agenda

internal class CancelarCitaListener(val owner: MisMascotas,val dialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        val db = FirebaseFirestore.getInstance()
        Log.e("id_cita","${owner.citaSeleccionada!!.id}")
        Log.e("id_sucursa","${owner.citaSeleccionada!!.id_sucursal}")
        db.collection("/Sucursales/${owner.citaSeleccionada!!.id_sucursal}/Indices/")
                .document("Agenda")
                .get()
                .addOnSuccessListener {
                    // A missing Agenda document throws here.
                    val agenda = it.toObject(Agenda::class.java)!!

                    // An empty dataSource calls neither owner method.
                    if (agenda.dataSource!!.size > 0) {
                        Log.e("cita_cancelar", "${agenda.dataSource!!.size}")
                        // Cancel the first agenda entry that matches the selected appointment
                        for (i in 0 until agenda.dataSource!!.size) {
                            if (agenda.dataSource!![i].id!! == owner.citaSeleccionada!!.id) {
                                owner.borrarCita(agenda.dataSource!![i],dialog)
                                owner.obtenerDatosFranquicia(agenda.dataSource!![i])
                                break
                            }
                        }
                    }
                }
    }
}
