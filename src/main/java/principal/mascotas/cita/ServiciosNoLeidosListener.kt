/*
 * Failure listener that logs a fixed message and drops the exception it receives.
 */
package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object ServiciosNoLeidosListener: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("asDasd", "aDSadsaSDSSSSSSSSSSSSSS");
    }
}
