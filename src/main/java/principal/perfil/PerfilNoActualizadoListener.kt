/*
 * Failure listener that logs only the exception's text under tag Error, without a stack trace.
 */
package principal.perfil

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object PerfilNoActualizadoListener: OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("Error","" + e.toString())
    }

}
