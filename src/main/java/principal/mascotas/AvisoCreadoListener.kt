/*
 * Singleton success listener logging the same document-written message as AvisoAgregadoListener.
 */
package principal.mascotas

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object AvisoCreadoListener : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        Log.e("TAG", "DocumentSnapshot successfully written!")
    }
}
