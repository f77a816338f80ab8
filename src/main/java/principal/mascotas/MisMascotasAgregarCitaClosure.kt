package principal.mascotas

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object MisMascotasAgregarCitaClosure : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        Log.e("TAG", "DocumentSnapshot successfully written!")
    }
}
