package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object AgendarCitaAgregarCitaClosure2: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("TAG6", "Error writing document", e);
    }
}
