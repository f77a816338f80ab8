/*
 * Failure listener that logs the exception and stack trace under tag TAG4.
 */
package principal.mascotas

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object CitaNoBorradaListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("TAG4", "Error writing document", e)
    }
}
