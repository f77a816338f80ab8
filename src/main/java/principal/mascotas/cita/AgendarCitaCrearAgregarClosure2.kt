package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object AgendarCitaCrearAgregarClosure2: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("TAG7", "Error writing document", e);
    }
}
