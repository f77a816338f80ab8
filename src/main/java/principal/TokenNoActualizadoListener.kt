/*
 * Failure listener that logs the exception and its stack trace under tag TAG1.
 */
package principal

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object TokenNoActualizadoListener: OnFailureListener{

    override fun onFailure(p0: java.lang.Exception) {
        Log.e("TAG1", "Error writing document", p0)
    }
}
