/*
 * Treats each field of the read document as a patient map keyed by id, builds a PacientePrueba
 * from it and loads its fecha_alta seconds times 1000 into a Calendar. Null data, a non-map value
 * or a missing fecha_alta throws.
 */
package principal.mascotas

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Calendar
import java.util.Locale
import modelos.PacientePrueba

internal object IndicePacientesListener: OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        val logged_user = documentSnapshot.data!!
        for (data in logged_user) {
            val id_paciente = data.key
            val paciente_hash = data.value as HashMap<String, Any>
            val paciente_prueba = PacientePrueba(paciente_hash)
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            val timeStamp = paciente_prueba.fecha_alta!!.seconds
            calendar.timeInMillis = timeStamp * 1000L
        }
    }
}
