/*
 * Removes this installation's push token from a user's Firestore document. obtenerToken stores the
 * user ID and collection name in fields, then fetches the instance ID token asynchronously. Its
 * callback loads the document as a Propietario or a Usuario and scans its devices list. Each entry
 * whose token matches is passed to eliminarToken, which removes it from the array. The later steps
 * read the shared fields, so obtenerToken must run first.
 */
package utilerias

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId
import modelos.Device
import modelos.Propietario
import modelos.Usuario

class BorrarToken {

    /**
     * Document ID, read by every later callback to build the document reference.
     */
    var userId = ""
    /**
     * Used as the Firestore collection name; only the value "Propietarios" selects the owner
     * model.
     */
    var tipoUsuario = ""


    fun obtenerToken(uid:String,tipo:String){
        tipoUsuario = tipo
        userId = uid
        // Asynchronous: if the token fetch fails, the error is logged and nothing is removed.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.e("error",task.exception.toString())
                    return@OnCompleteListener
                }

                // Get new Instance ID token
                val token = task.result!!.token
                Log.e("token",token)
                if(tipoUsuario == "Propietarios"){
                    obtenerListaTokensPropietarios(token)
                }else{
                    obtenerListaTokensUsuarios(token)
                }

            })
    }

    fun obtenerListaTokensPropietarios(token: String) {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection(tipoUsuario).document(userId)
        // A missing document makes toObject return null, so nothing is removed.
        docRef.get().addOnSuccessListener { document ->
            val prop = document.toObject(Propietario::class.java)
            if (prop != null){
                Log.e("Propietarios",prop.devices.size.toString())
                // An empty list gives the range 0..-1, so the loop body never runs; each matching
                // entry triggers its own removal.
                for (i in 0..prop.devices.size - 1){
                    if (prop.devices[i].token == token){
                        Log.e("Encontrado","okokoko")

                        eliminarToken(prop.devices[i])
                    }
                    Log.e("Dispositivos", "${prop.devices[i].last_login}" + "   "+ prop.devices[i].token )
                }
            }
        }
            .addOnCompleteListener {

            }
    }

    private fun obtenerListaTokensUsuarios(token:String) {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection(tipoUsuario).document(userId)
        docRef.get().addOnSuccessListener { document ->
            val us = document.toObject(Usuario::class.java)
            if (us != null) {
                Log.e("usuario",us.devices.size.toString())
                // Same scan as the owner path, but over Usuario.devices.
                for (i in 0 .. us.devices.size -1){
                    if ( us.devices[i].token == token){
                        Log.e("Encontrado","okokoko")

                        eliminarToken(us.devices[i])
                    }
                    Log.e("Dispositivos", "${us.devices[i].last_login}" + "   "+ us.devices[i].token )
                }
            }
        }
            .addOnCompleteListener {

            }
    }

    fun eliminarToken(device: Device){
        Log.e("Eliminar...",device.token.toString())
        val db = FirebaseFirestore.getInstance()
        // arrayRemove deletes only array elements equal to this whole map, so it must match the
        // stored entry's fields and values exactly.
        val deletedevice = hashMapOf(
            "last_login" to device.last_login,
            "token" to device.token
        )
        val update = hashMapOf<String,Any>(
            "devices" to FieldValue.arrayRemove(deletedevice)
        )
        val usuarioRef = db.collection(tipoUsuario).document(userId)
        usuarioRef.update(update)
            .addOnSuccessListener { Log.e("TAG", "Token borrado!!!!!!!!!!!") }
            .addOnFailureListener { e -> Log.e("TAG4", "Error writing document", e) }
    }
}
