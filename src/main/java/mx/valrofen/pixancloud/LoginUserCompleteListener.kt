/*
 * Handles the result of a sign-in task. On success, it saves the entered email through the
 * activity, then reads the user's profile document from the Perfiles collection, keyed by uid, and
 * passes it to LoginSuccessListener; if that read fails, it closes the dialog and shows the
 * connection error. On failure, it closes the activity's dialog and shows the error label.
 */
package mx.valrofen.pixancloud

import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.firestore.FirebaseFirestore

class LoginUserCompleteListener(private val activity: MainActivity, private val email : String, private val password : String) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {

            // Si la operación es exitosa
            activity.guardarCredencial(email,password)
            val user = activity.auth.getCurrentUser()
            val db = FirebaseFirestore.getInstance()
            val collecion = db?.collection("Perfiles")
            // The signed-in user's uid names the profile document; the !! throws if there is no
            // current user.
            val docRef = collecion!!.document(user!!.uid)
            docRef.get()
                .addOnSuccessListener(LoginSuccessListener(activity))
                .addOnFailureListener {
                    activity.dialog.dismiss()
                    activity.lblError.visibility = View.VISIBLE
                    activity.lblError.text = "Revisa la conexión a internet"
                }

        } else {
            // Si la operación no es exitosa
            activity.dialog.dismiss()
            activity.lblError!!.visibility = View.VISIBLE
            activity.lblError!!.text = "Error de usuario o contraseña"
        }
    }
}
