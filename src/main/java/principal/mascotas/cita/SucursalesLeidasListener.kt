/*
 * Success listener that logs a fixed marker and ignores the snapshot it receives.
 */
package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

object SucursalesLeidasListener: OnSuccessListener<DocumentSnapshot>{
    override fun onSuccess(snapshot: DocumentSnapshot?) {
        Log.e("oko", "okok_______");
    }
}
