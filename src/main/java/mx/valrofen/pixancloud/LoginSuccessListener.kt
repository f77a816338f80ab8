/*
 * Runs when the Firestore profile read succeeds. It maps the document onto Perfil, clears the
 * email and password fields of the given MainActivity, hides its error label and closes its
 * loading dialog. It then opens Principal with the profile's tipo in the "tipo" extra.
 */
package mx.valrofen.pixancloud

import android.content.Intent
import android.util.Log
import android.view.View

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

import modelos.Perfil

import principal.Principal

class LoginSuccessListener : OnSuccessListener<DocumentSnapshot> {

    val activity: MainActivity
    constructor(activity: MainActivity){
        this.activity = activity
    }

    override fun onSuccess(snapshot: DocumentSnapshot?) {

        // toObject copies the document fields into a Perfil, and the tipo used below is read from
        // that object.
        val perfil = snapshot!!.toObject(Perfil::class.java)
        activity.txtEmail.setText("")
        activity.txtPassword.setText("")

        Log.e("perfil", perfil!!.tipo)

        if(perfil!!.tipo.equals("Usuario", true)){
            activity.lblError.visibility = View.GONE
            activity.dialog.dismiss()
            activity.startActivity(Intent(activity, Principal::class.java).putExtra("tipo", perfil.tipo))
            return
        }
        else{
            activity.lblError.visibility = View.GONE
            activity.dialog.dismiss()
            activity.startActivity(Intent(activity, Principal::class.java).putExtra("tipo", perfil.tipo))
        }
    }
}
