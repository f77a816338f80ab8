/*
 * Sets up a fullscreen, portrait-only login screen. It binds the email, password, login, recovery
 * and error views, gets the FirebaseAuth instance and, on low-density screens, swaps the logo and
 * tightens the margins of the card and the sign-in label. The lateinit properties are only filled
 * in onCreate and must not be read before it runs. Only the recovery text gets a click handler
 * here.
 */
package mx.valrofen.pixancloud

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.firebase.auth.FirebaseAuth

import recuperar_password.RecuperarContrasena

class Prueba : Activity() {
    lateinit var txtEmail : EditText
    lateinit var txtPassword : EditText
    lateinit var btnLogin : Button
    lateinit var auth : FirebaseAuth
    lateinit var btnRecuperar : TextView
    lateinit var card : CardView
    lateinit var imglogo : ImageView
    lateinit var lblError : TextView
    lateinit var lblIniciar : TextView
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prueba)
        // These flags hide the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val metrics = getResources().getDisplayMetrics()
        txtEmail = findViewById<EditText>(R.id.txtEmail)
        txtPassword = findViewById<EditText>(R.id.txtPassword)
        btnLogin = findViewById<Button>(R.id.btnLogin)
        lblError = findViewById<TextView>(R.id.lblError)
        auth = FirebaseAuth.getInstance()
        btnRecuperar = findViewById<TextView>(R.id.btnRecuperar)!!
        imglogo = findViewById<ImageView>(R.id.imglogo)
        lblIniciar = findViewById<TextView>(R.id.lblIniciar)!!
        card = findViewById<CardView>(R.id.card)
        // Ajusta el logo y los márgenes en pantallas de baja densidad
        if (metrics.density <= 1.5) {
            imglogo.setImageResource(R.drawable.logo_login15)
            // The cast requires the card's parent in the layout to be a RelativeLayout; otherwise
            // it throws ClassCastException.
            val cardparams = card.getLayoutParams() as RelativeLayout.LayoutParams
            cardparams.setMargins(18,32,18,10)
            card.layoutParams = cardparams
            val lblIniciarparams = lblIniciar.getLayoutParams() as LinearLayout.LayoutParams
            lblIniciarparams.setMargins(0,16,0,16)
            lblIniciar.layoutParams = lblIniciarparams
        }
        else if (metrics.density <= 2) {
            imglogo.setImageResource(R.drawable.logo_login15)
            val cardparams = card.getLayoutParams() as RelativeLayout.LayoutParams
            cardparams.setMargins(18,84,18,10)
            card.layoutParams = cardparams
        }
        btnRecuperar.setOnClickListener {
            val intent = Intent(this,RecuperarContrasena::class.java)
            startActivity(intent)

        }

    }
}
