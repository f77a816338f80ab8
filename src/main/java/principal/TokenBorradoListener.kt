package principal

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class TokenBorradoListener(
        val token:String?,
        val db:FirebaseFirestore,
        val tabla:AtomicReference<String?>,
        val user:FirebaseUser?
) : OnSuccessListener<Void>{

    override fun onSuccess(p0: Void?) {
        Log.e("TAG", "eeeei borrado!")

        //un mapa con el nombre del campo y el objeto que lo define
        val newObj = HashMap<String, Any>()
        newObj["last_login"] = Date()
        newObj["token"] = token!!
        //otro mapa pero este va a ser el que contiene el objeto principal, anterior
        val subObj = HashMap<String, Any>()
        subObj["devices"] = FieldValue.arrayUnion(newObj)
        //la coleccion y el documento del usuario
        val document = db.collection(tabla.get() as String).document(user!!.uid)
        document
                .update(subObj)
                .addOnSuccessListener { Log.e("TAG", "eeeei actualizado1!!") }
                .addOnFailureListener { e -> Log.e("TAG2", "Error writing document", e) }
    }
}
