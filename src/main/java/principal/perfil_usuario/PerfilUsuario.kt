/*
 * Shows the signed-in user's profile in a fragment and lets them change their password or sign
 * out. onCreateView captures the auth user, binds the views and locks every field, then
 * obtenerPropietario fills name, surname and email from that user's "Usuarios" document. The
 * pencil image toggles an edit mode tracked by editable, which unlocks only the two password
 * fields and shows save and cancel. Saving checks the password locally, then cambiarContrasena
 * sends it to Firebase Auth and mostrarSuccess shows a dialog on success. Every handler uses the
 * lateinit views, so it relies on onCreateView having run first.
 */
package principal.perfil_usuario

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

import modelos.Usuario

import mx.valrofen.pixancloud.R

import utilerias.BorrarToken

class PerfilUsuario : Fragment() {

    lateinit var btnCerrarSesion: Button

    lateinit var txtNombre: EditText
    lateinit var txtApellidos: EditText
    lateinit var btnGuardarPerfil: Button
    lateinit var txtPassword: EditText
    lateinit var txtConfirmPassword: EditText
    lateinit var txtEmail: EditText
    lateinit var imgEdit: ImageView
    /**
     * True only while the password fields are unlocked; set by the pencil handler and reset to
     * false by deshabilitarCampos.
     */
    var editable: Boolean = false
    lateinit var dialogSuccess: Dialog
    lateinit var btnCancelar : Button


    /**
     * Read once in onCreateView; the log, sign-out and Firestore calls dereference it with !!, so
     * they require a signed-in user.
     */
    var user: FirebaseUser? = null
    lateinit var auth: FirebaseAuth
    companion object {
        fun newInstance(): PerfilUsuario {
            return PerfilUsuario()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_perfil_usuario, container, false)


        auth = FirebaseAuth.getInstance()
        user = auth.currentUser

        txtNombre = view.findViewById(R.id.txtNombre)
        txtApellidos = view.findViewById(R.id.txtApellidos)
        btnGuardarPerfil = view.findViewById(R.id.btnGuardarPerfil)
        btnCerrarSesion = view.findViewById(R.id.btnCerrarSesion)
        txtEmail = view.findViewById(R.id.txtEmail)
        txtConfirmPassword = view.findViewById(R.id.txtConfirmPassword)
        txtPassword = view.findViewById(R.id.txtPassword)
        imgEdit = view.findViewById(R.id.imgEdit)
        btnCancelar = view.findViewById(R.id.btnCancelar)

        // Leaves edit mode and re-reads the profile; the password fields keep any typed text,
        // since neither call clears them.
        btnCancelar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                editable = false
                deshabilitarCampos()
                obtenerPropietario()
            }
        })
        Log.e("UserID", "" + user!!.uid)

        // Toggles the mode: a second tap while editable locks the fields again through
        // deshabilitarCampos.
        imgEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (editable) {
                    deshabilitarCampos()
                }else{
                    editable = true
                    txtPassword.setBackgroundResource(R.drawable.radiusedittext)
                    txtConfirmPassword.setBackgroundResource(R.drawable.radiusedittext)
                    btnGuardarPerfil.visibility = View.VISIBLE
                    btnCancelar.visibility = View.VISIBLE
                    txtPassword.setEnabled(true)
                    txtConfirmPassword.setEnabled(true)
                }
            }
        })

        // Starting state is all five fields locked; no handler here ever re-enables email, name or
        // surname.
        txtApellidos.setEnabled(false)
        txtNombre.setEnabled(false)
        txtPassword.setEnabled(false)
        txtConfirmPassword.setEnabled(false)
        txtEmail.setEnabled(false)

        // Order matters: the token entry for this uid in "Usuarios" is removed first, then the
        // session ends, then the "cerdencialUser" preferences are wiped with a synchronous commit
        // before the activity closes.
        btnCerrarSesion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var borrarToken: BorrarToken = BorrarToken()
                borrarToken.obtenerToken(user!!.uid, "Usuarios")
                val mAuth = FirebaseAuth.getInstance()
                mAuth.signOut()
                activity!!.getSharedPreferences("cerdencialUser", 0).edit().clear().commit()
                activity!!.finish()

            }

        })

        // An empty password does nothing. Otherwise it needs six or more characters and an exact
        // match: "abc12" (5) is rejected as too short, "abc123" against "abc124" as a mismatch,
        // and only "abc123" twice reaches cambiarContrasena.
        btnGuardarPerfil.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(txtPassword.text.toString())) {
                    if (txtPassword.text.length < 6) {
                        Toast.makeText(activity!!, "La contraseña es muy corta", Toast.LENGTH_SHORT).show()
                    } else {
                        if (txtPassword.text.toString() == txtConfirmPassword.text.toString()) {
                            cambiarContrasena()
                        } else {
                            Toast.makeText(activity!!, "La contraseña no coincide", Toast.LENGTH_SHORT).show()

                        }
                    }
                }

            }

        })


        obtenerPropietario()

        return view
    }

    /**
     * Asynchronous: the views are filled in the success callback, not when this returns. The
     * document maps to Usuario, and a missing document or a null info field makes the !! throw. No
     * failure listener is attached, so on failure the fields keep their previous text.
     */
    fun obtenerPropietario() {
        val db: FirebaseFirestore
        //instancia de firestore
        db = FirebaseFirestore.getInstance()
        db.collection("Usuarios").document(user!!.uid).get()
                .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                        val post = documentSnapshot!!.toObject(Usuario::class.java)
                        txtNombre.setText(post!!.info!!.nombre)
                        txtApellidos.setText(post.info!!.apellidos)
                        txtEmail.setText(post.email)
                    }
                })
    }

    /**
     * Uses the current auth user at the time of the call rather than the stored user field.
     */
    private fun cambiarContrasena() {
        val mAuth = FirebaseAuth.getInstance()
        mAuth!!.currentUser!!.updatePassword(txtPassword.text.toString())
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        // Success shows the dialog; any failure only logs and shows a toast, and
                        // edit mode stays on in both cases.
                        if (task.isSuccessful) {
                            mostrarSuccess()
                        } else {
                            Log.e("error", "ñe")
                            Toast.makeText(activity!!, "No se pudo cambiar la contraseña", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }



    /**
     * A new dialog is built on every call and replaces dialogSuccess.
     */
    private fun mostrarSuccess() {
        dialogSuccess = Dialog(activity!!)
        dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the Aceptar button closes it.
        dialogSuccess.setCancelable(false)
        dialogSuccess.setContentView(R.layout.dialog_success)
        var btnInicio: Button
        val animation = dialogSuccess.findViewById<LottieAnimationView>(R.id.drivers_accepted_loading_animation)
        btnInicio = dialogSuccess.findViewById(R.id.btnAceptar)
        btnInicio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogSuccess.dismiss()
            }
        })
        dialogSuccess.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Full width with a transparent window background, so the look comes from the
        // dialog_success layout alone.
        dialogSuccess.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogSuccess.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT))
        dialogSuccess.show()
    }

    /**
     * Restores the locked look and hides save and cancel. Email is not touched here; it stays
     * disabled from onCreateView.
     */
    fun deshabilitarCampos() {
        editable = false
        txtPassword.setBackgroundResource(R.drawable.disabled)
        txtConfirmPassword.setBackgroundResource(R.drawable.disabled)
        btnGuardarPerfil.visibility = View.GONE
        btnCancelar.visibility = View.GONE
        txtApellidos.setEnabled(false)
        txtNombre.setEnabled(false)
        txtPassword.setEnabled(false)
        txtConfirmPassword.setEnabled(false)
    }



}
