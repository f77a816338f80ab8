/*
 * Success listener for a Void task that only logs a fixed confirmation.
 */
package principal

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object TokenActualizadoListener : OnSuccessListener<Void> {

    override fun onSuccess(p0: Void?) {
        Log.e("TAG", "eeeei updateToken!")
    }
}
