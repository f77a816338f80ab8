/*
 * Failure listener in the cita package logging the exception under tag TAG6.
 */
package principal.mascotas.cita

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object AvisoNoAgregadoListener: OnFailureListener{
    override fun onFailure(e: Exception) {
        Log.e("TAG6", "Error writing document", e);
    }
}
