/*
 * Failure listener that logs the exception and stack trace under tag TAG7.
 */
package principal.mascotas

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object AvisoNoCreadoListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("TAG7", "Error writing document", e)
    }
}
