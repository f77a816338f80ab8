package principal.mascotas

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object MisMascotasCrearAgregarClosure2 : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("TAG7", "Error writing document", e)
    }
}
