package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object AgendarCitaObtenerServiciosClosure1x2: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("asDasd", "aDSadsaSDSSSSSSSSSSSSSS");
    }
}
