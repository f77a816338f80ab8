/*
 * Failure listener that logs the exception and its stack trace under tag TAG3.
 */
package principal

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object TokenNoBorradoListener : OnFailureListener{

    override fun onFailure(p0: java.lang.Exception) {
        Log.e("TAG3", "Error writing document", p0)
    }
}
