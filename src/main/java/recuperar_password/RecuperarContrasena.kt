/*
 * Runs a password-reset screen. It takes an email address, asks Firebase Auth to send a reset
 * email, and switches to a confirmation state when that succeeds. The flag enviado shares state
 * between the two click handlers. Before success the main button sends the request; after success
 * it closes the activity. Before any clicks, onCreate adjusts the logo, margins and text size for
 * low-density screens. It also fixes the window to fullscreen portrait.
 */
package recuperar_password

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth

import mx.valrofen.pixancloud.R

class RecuperarContrasena : AppCompatActivity() {
    lateinit var auth: FirebaseAuth
    lateinit var lblEnviado: TextView
    lateinit var txtEmail: EditText
    lateinit var btnRecuperar: Button
    lateinit var btnRegresar: TextView
    lateinit var lblTexto: TextView
    lateinit var imglogo: ImageView
    lateinit var card: CardView
    /**
     * Stays false until a reset email is sent successfully, and is never reset to false
     * afterwards.
     */
    var enviado:Boolean=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recuperar_contrasena)
        // The window is fullscreen and locked to portrait, so the density-based layout below only
        // has to handle one orientation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        auth = FirebaseAuth.getInstance()

        lblEnviado = findViewById(R.id.lblEnviado)
        txtEmail= findViewById(R.id.txtEmail)
        btnRecuperar= findViewById(R.id.btnRecuperar)
        btnRegresar= findViewById(R.id.btnRegresar)
        lblTexto= findViewById(R.id.lblTexto)
        imglogo = findViewById(R.id.imglogo)
        card= findViewById(R.id.card)

        // With pan mode the keyboard shifts the window up instead of resizing it, which keeps the
        // email field visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val metrics: DisplayMetrics = resources.displayMetrics
        Log.e("metrics",""+metrics.density)


        // Screens fall into density buckets. At 1.5 or below (for example 1.5) the screen gets the
        // smaller logo, a 32 px card top margin and 18 sp text. Above 1.5 up to 2.0 it gets the
        // same logo with an 84 px top margin. Above 2.0 it keeps the values from the layout file.
        // setMargins takes raw pixels.
        if(metrics.density<=1.5){
            imglogo.setImageResource(R.drawable.logo_login15)
            var params1:ViewGroup.MarginLayoutParams
            // These casts rely on the card sitting in a RelativeLayout and on lblTexto sitting in
            // a LinearLayout.
            params1=card.layoutParams as RelativeLayout.LayoutParams
            params1.setMargins(18,32,18,10)
            card.layoutParams=params1

            lblTexto.textSize=18F
            var params:ViewGroup.MarginLayoutParams
            params=lblTexto.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0,16,0,16)
            lblTexto.layoutParams=params
        }else if(metrics.density<=2){
            imglogo.setImageResource(R.drawable.logo_login15)
            var params1:ViewGroup.MarginLayoutParams
            params1=card.layoutParams as RelativeLayout.LayoutParams
            params1.setMargins(18,84,18,10)
            card.layoutParams=params1
        }

        btnRegresar.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        btnRecuperar.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // After a successful send, the same button becomes a way to close the screen.
                if (!enviado){
                    var correo: String = txtEmail.text.toString()
                    // If the field is empty, no request is made and no message is shown.
                    if (!TextUtils.isEmpty(correo)){

                        auth.sendPasswordResetEmail(correo)
                                .addOnCompleteListener(this@RecuperarContrasena, OnCompleteListener<Void> {
                                    if (it.isSuccessful){
                                        lblTexto.text="  ENVIADO"
                                        btnRecuperar.text="Iniciar Sesi\u00f3n"
                                        lblTexto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check,0,0,0)
                                        enviado=true
                                        lblEnviado.visibility= View.VISIBLE
                                        txtEmail.visibility= View.GONE
                                        // Clearing this text leaves the main button as the only
                                        // visible way out.
                                        btnRegresar.text=""

                                        // These new parameters replace lblTexto's earlier ones,
                                        // including any margins set by the density branch. The
                                        // label becomes wrap-content, centered, with 128 px above
                                        // and below.
                                        var params=LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT)
                                        params.gravity=Gravity.CENTER_HORIZONTAL
                                        params.setMargins(0,128,0,128)
                                        lblTexto.layoutParams=params
                                    }else{
                                        // Every failed request lands here. enviado stays false, so
                                        // the user can edit the address and try again.
                                        txtEmail.setBackgroundResource(R.drawable.erroredittext)
                                        lblTexto.text="El correo electr\u00f3nico ingresado no se encuentra en nuestra base de datos. Favor de intentar de nuevo."
                                    }

                                })
                    }
                }else{
                    // At this point the button reads "Iniciar Sesión", and finishing returns to
                    // the previous screen.
                    finish()
                }
            }
        })


    }
}
