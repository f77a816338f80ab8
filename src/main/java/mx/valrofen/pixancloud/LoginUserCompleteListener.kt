/*
 * Handles the result of a sign-in task. On success, it saves the entered email through the
 * activity, then has the activity read the user's profile document from the Perfiles collection,
 * keyed by uid (MainActivity.leerPerfil). On failure, it closes the activity's dialog and shows the
 * error label.
 */
package mx.valrofen.pixancloud

import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class LoginUserCompleteListener(private val activity: MainActivity, private val email : String, private val password : String) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {

            // Si la operación es exitosa
            activity.guardarCredencial(email,password)
            val user = activity.auth.getCurrentUser()
            // The signed-in user's uid names the profile document; the !! throws if there is no
            // current user.
            activity.leerPerfil(user!!.uid)

        } else {
            // Si la operación no es exitosa
            activity.dialog.dismiss()
            activity.lblError!!.visibility = View.VISIBLE
            activity.lblError!!.text = "Error de usuario o contraseña"
        }
    }
}
