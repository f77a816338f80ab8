/*
 * Failure listener that logs the exception and stack trace under tag TAG5.
 */
package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object CitaNoGuardadaListener: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("TAG5", "Error writing document", e);
    }
}
