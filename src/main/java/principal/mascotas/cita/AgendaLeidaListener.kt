/*
 * Success listener that maps the read snapshot onto Agenda; a null snapshot makes the !! throw.
 */
package principal.mascotas.cita

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

import modelos.Agenda

object AgendaLeidaListener: OnSuccessListener<DocumentSnapshot>{
    override fun onSuccess(snapshot: DocumentSnapshot?) {
        val cita = snapshot!!.toObject(Agenda::class.java);
    }
}
