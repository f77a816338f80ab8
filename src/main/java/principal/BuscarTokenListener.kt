/*
 * Checks whether this device's current instance-ID token is listed in a Dispositivo document's
 * devices and reports the result to Principal.updateToken. When there is a devices list, the token
 * is fetched asynchronously, so updateToken runs later from that task's callback. A failed fetch
 * only logs and never calls it. A null list reports false with a null device and token at once.
 */
package principal

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.iid.FirebaseInstanceId

import modelos.DevicesInfo
import modelos.Dispositivo

class BuscarTokenListener(
        private val principal: Principal
) :OnSuccessListener<DocumentSnapshot>{

    override fun onSuccess(p0: DocumentSnapshot?) {
        val dispositivo = p0!!.toObject(Dispositivo::class.java)
        dispositivo?.apply {
            Log.e("dispositivos ", "xxxx")
            var encontrado:DevicesInfo? = null

            if(devices != null){
                Log.e("dispositivos ", "si hay")
                val instance = FirebaseInstanceId.getInstance()
                instance.instanceId.addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.e("error",task.exception.toString())
                        return@OnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Log.e("token","" + token)
                    // The first equal token wins; no match or an empty list reports false with
                    // encontrado still null.
                    for (i in devices!!.indices) {
                        val info = devices!![i]
                        if (info.token == token){
                            encontrado =  info
                            principal.updateToken(true, encontrado, token)
                            return@OnCompleteListener
                        }
                    }
                    principal.updateToken(false, encontrado, token)
                })
                return
            }
            else{
                Log.e("dispositivos ", "ñe hay")
                principal.updateToken(false, null, null)
                return
            }
        }

        // Reached only when the snapshot maps to null, since both branches return.
        Log.e("dispositivos ", "ñe")
    }
}
