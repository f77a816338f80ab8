/*
 * Runs the email and password login screen. onCreate sets up a fullscreen portrait window, fonts
 * and layout tweaks based on screen density, wires the buttons, and then tries to resume an
 * existing session. A login click checks connectivity, shows the loading dialog and passes the
 * sign-in result to LoginUserCompleteListener. To resume, obtenerCredencial needs both a saved
 * user name and a FirebaseAuth current user before leerPerfil fetches the profile.
 * LoginSuccessListener then uses this activity's public fields to clear the form and close the
 * dialog.
 */
package mx.valrofen.pixancloud

import android.annotation.SuppressLint
import android.accounts.AccountManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging

import io.fabric.sdk.android.Fabric
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import recuperar_password.RecuperarContrasena

class MainActivity : AppCompatActivity() {

    lateinit var auth : FirebaseAuth
    lateinit var txtEmail : EditText
    lateinit var txtPassword : EditText
    lateinit var btnLogin : Button
    lateinit var lblError : TextView
    lateinit var btnRecuperar : TextView
    /**
     * Only mostrarLoad assigns this, and it makes a new Dialog on each call. LoginSuccessListener
     * and the leerPerfil failure path dismiss whichever dialog is current, so mostrarLoad must
     * have run first.
     */
    lateinit var dialog: Dialog
    lateinit var imglogo : ImageView
    lateinit var lblIniciar: TextView
    lateinit var card: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_main)
        // Makes Poppins-Bold the default font for views inflated through ViewPump, and the
        // fontPath attribute can override it on a single view.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Poppins-Bold.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())

        val dm = this@MainActivity.getResources().getDisplayMetrics()
        Log.e("metrics", "${dm.density}")

        txtEmail = findViewById(R.id.txtEmail)
        txtPassword = findViewById(R.id.txtPassword)
        btnLogin = findViewById(R.id.btnLogin)
        lblError = findViewById(R.id.lblError)
        auth = FirebaseAuth.getInstance()
        btnRecuperar = findViewById(R.id.btnRecuperar)
        imglogo = findViewById(R.id.imglogo)
        lblIniciar = findViewById(R.id.lblIniciar)
        card = findViewById(R.id.card)

        // Screens with density up to 1.5 (for example 1.0 or 1.5) get the smaller logo, a card top
        // margin of 32 and label margins. Density above 1.5 up to 2.0 gets the same logo with a
        // top margin of 84. Anything above 2.0 keeps the layout as inflated. setMargins takes raw
        // pixels.
        if(dm.density<=1.5){
            imglogo.setImageResource(R.drawable.logo_login15)

            // These casts assume the card sits in a RelativeLayout and lblIniciar sits in a
            // LinearLayout. Any other parent in the layout would throw ClassCastException.
            val cardParams = card.layoutParams as RelativeLayout.LayoutParams
            cardParams.setMargins(18,32,18,10)
            // The params are assigned back so the view requests a new layout and the changed
            // margins take effect.
            card.layoutParams = cardParams

            val lblParams = lblIniciar.layoutParams as LinearLayout.LayoutParams
            lblParams.setMargins(0,16,0,16)
            lblIniciar.layoutParams = lblParams
        }
        else if(dm.density<=2){
            imglogo.setImageResource(R.drawable.logo_login15)
            val cardParams = card.layoutParams as RelativeLayout.LayoutParams
            cardParams.setMargins(18,84,18,10)
            card.layoutParams = cardParams
        }

        btnRecuperar.setOnClickListener {
            val intent = Intent(this, RecuperarContrasena::class.java)
            startActivity(intent)
        }

        btnLogin.setOnClickListener {
            // A sign-in is tried only when a network is connected. Otherwise the error label shows
            // the connectivity message and no sign-in is attempted.
            if(verifyAvailableNetwork(this)){
                lblError.visibility = View.GONE
                loginUser(txtEmail.text.toString(), txtPassword.text.toString())
            }else{
                lblError.visibility = View.VISIBLE
                lblError.text = "Revisa la conexión a internet"
            }
        }

        // This call comes after auth is assigned because obtenerCredencial reads auth.currentUser.
        obtenerCredencial()
    }

    /**
     * Returns false when no network is active (activeNetworkInfo is null) or when the active
     * network is not connected.
     */
    fun verifyAvailableNetwork(activity: AppCompatActivity):Boolean{
        val connectivityManager=activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo=connectivityManager.activeNetworkInfo
        return networkInfo!=null && networkInfo.isConnected
    }


    /**
     * Creates a FirebaseAuth user from the form fields. On success it subscribes this device to a
     * messaging topic named after the new uid, so messages sent to that topic reach it. If either
     * field is empty, nothing happens.
     */
    fun createAcount(){
        val email = txtEmail.text.toString()
        val password = txtPassword.text.toString()

        if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){

            auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, OnCompleteListener { task ->
                if(task.isSuccessful){
                    val user = auth.currentUser

                    val instance = FirebaseMessaging.getInstance()
                    instance.subscribeToTopic(user!!.uid).addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Log.e("topico", "error")
                        }
                        Log.e("topico", "ok")
                    }

                    Log.e("userId", "" + user.uid)
                }
            })
        }
    }

    /**
     * If either field is empty, this returns without showing the dialog. Otherwise the dialog is
     * shown before the asynchronous sign-in starts, and the completion listener is bound to this
     * activity's lifecycle.
     */
    fun loginUser(email: String, password: String){
        if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){
            mostrarLoad()
            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, LoginUserCompleteListener(this, email, password))
        }
    }

    /**
     * Stores only the user name, under "usuario" in the "cerdencialUser" preferences, and removes
     * any "pwd" entry. commit writes synchronously.
     */
    fun guardarCredencial(usuario: String, pwd: String){
        var pref = getSharedPreferences("cerdencialUser", Context.MODE_PRIVATE)
        var editor= pref.edit()
        editor.putString("usuario",usuario)
        editor.remove("pwd")
        editor.commit()
    }

    fun obtenerCredencial(){
        var pref = getSharedPreferences("cerdencialUser", Context.MODE_PRIVATE)
        // A default value is passed, so the !! does not throw when the key is missing.
        var usuario = pref.getString("usuario","")!!;
        // The sign-in session is kept by FirebaseAuth; the password is not stored
        val user = auth.currentUser
        // Resuming needs a saved user name longer than one character and a live FirebaseAuth
        // session. If either is missing, the login form simply stays on screen.
        if(usuario.length>1 && user != null){
            mostrarLoad()
            leerPerfil(user.uid)
        }
    }

    /** Reads the signed-in user's profile (Perfiles/{uid}) and hands it to LoginSuccessListener. */
    fun leerPerfil(uid: String){
        FirebaseFirestore.getInstance().collection("Perfiles").document(uid).get()
            .addOnSuccessListener(LoginSuccessListener(this))
            .addOnFailureListener {
                dialog.dismiss()
                lblError.visibility = View.VISIBLE
                lblError.text = "Revisa la conexión a internet"
            }
    }

    /**
     * Builds a new full-width loading dialog with a transparent background and no title, playing
     * the Lottie animation. Because it is not cancelable, the back key cannot close it, and it
     * stays until a listener dismisses it.
     */
    private fun mostrarLoad(){
        dialog = Dialog(this!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_cita_load)

        val loadingAnimationView = dialog.findViewById<View>(R.id.drivers_accepted_loading_animation) as LottieAnimationView

        loadingAnimationView.playAnimation()

        dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.getWindow()?.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Returns the name of the first account of type "com.google" that AccountManager lists, or an
     * empty string when the list is empty.
     */
    @SuppressLint("MissingPermission")
    fun getAccount(): String{
        val manager: AccountManager = AccountManager.get(this)
        val gmailAccounts = manager.getAccountsByType("com.google")
        var gmail = ""

        gmail = if (gmailAccounts.size == 0){
            ""
        }else{
            gmailAccounts[0].name
        }

        return gmail
    }

}
