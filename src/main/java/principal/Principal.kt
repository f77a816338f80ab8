package principal

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import modelos.DevicesInfo
import modelos.MensajeBus
import modelos.Notificacion
import modelos.Usuario
import mx.valrofen.pixancloud.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import principal.mascotas.MisMascotas
import principal.monedero.Monedero
import principal.notificacion_usuario.NotificacionesUsuario
import principal.notificaciones.Notificaciones
import principal.perfil.MisDatos
import principal.perfil_usuario.PerfilUsuario

class Principal : AppCompatActivity() {

    var imgHome: ImageView? = null
    private lateinit var content: FrameLayout
    var imgDatos: ImageView? = null
    var imgMonedero: ImageView? = null
    var imgNotif: ImageView? = null
    var lblNotificaciones: TextView? = null
    var notificaciones: ArrayList<Notificacion>? = null
    var tipo: String? = null

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_artists -> {
                addFragment(Notificaciones())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_songs -> {
                addFragment(MisMascotas.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_albums -> {
                Monedero()
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_misdatos -> {
                addFragment(MisDatos())
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        var intent = intent
        tipo = intent.getStringExtra("tipo")

        imgHome =  findViewById(R.id.imgHome)
        imgMonedero = findViewById(R.id.imgMonedero)
        imgNotif =  findViewById(R.id.ImgNotif)
        imgDatos = findViewById(R.id.imgDatos)

        if (tipo.equals("Usuario", ignoreCase = true)) {
            Log.e("Usuario", "Notificaciones")
            imgHome!!.visibility = View.GONE
            imgMonedero!!.visibility = View.GONE

            val user = FirebaseAuth.getInstance().currentUser
            Log.e("UserID", "" + user!!.uid)

            val firebaseFirestore = FirebaseFirestore.getInstance()
            val documentReference = firebaseFirestore.collection("Usuarios").document(user.uid)

            documentReference.get().addOnSuccessListener(OnSuccessListener { documentSnapshot ->
                val usuario = documentSnapshot.toObject(Usuario::class.java)

                if (usuario?.id_franquicia != null) {
                    AppConstants.franquicia = usuario.id_franquicia.toString()
                    notificaciones(usuario.id_franquicia.toString())

                    imgNotif!!.setImageResource(R.drawable.menu_notificaciones_blue)
                    addFragment(NotificacionesUsuario.newInstance(usuario.id_franquicia))
                } else {
                    Log.e("note", "ñe")
                }
            })
        } else {
            Log.e("Usuario", "MisMascotas")
            addFragment(MisMascotas.newInstance())
        }

        content =  findViewById(android.support.design.R.id.content)
        lblNotificaciones = findViewById(R.id.lblNotificaciones)

        tokens()

        imgDatos!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imgDatos!!.setImageResource(R.drawable.menu_misdatos_blue)
                imgHome!!.setImageResource(R.drawable.menu_home)
                imgMonedero!!.setImageResource(R.drawable.menu_monedero)
                imgNotif!!.setImageResource(R.drawable.menu_notificaciones)

                if (tipo.equals("Usuario", ignoreCase = true)) {
                    addFragment(PerfilUsuario.newInstance())
                } else {
                    addFragment(MisDatos())
                }
            }
        })

        imgHome!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imgDatos!!.setImageResource(R.drawable.menu_misdatos)
                imgHome!!.setImageResource(R.drawable.menu_home_blue)
                imgMonedero!!.setImageResource(R.drawable.menu_monedero)
                imgNotif!!.setImageResource(R.drawable.menu_notificaciones)


                addFragment(MisMascotas.newInstance())
            }
        })

        imgMonedero!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imgDatos!!.setImageResource(R.drawable.menu_misdatos)
                imgHome!!.setImageResource(R.drawable.menu_home)
                imgMonedero!!.setImageResource(R.drawable.menu_monedero_blue)
                imgNotif!!.setImageResource(R.drawable.menu_notificaciones)

                if(!TextUtils.isEmpty(AppConstants.franquicia)) {
                    addFragment(Monedero.newInstance(AppConstants.franquicia))
                }
            }
        })

        imgNotif!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imgDatos!!.setImageResource(R.drawable.menu_misdatos)
                imgHome!!.setImageResource(R.drawable.menu_home)
                imgMonedero!!.setImageResource(R.drawable.menu_monedero)
                imgNotif!!.setImageResource(R.drawable.menu_notificaciones_blue)

                if(!TextUtils.isEmpty(AppConstants.franquicia)) {
                    if (tipo.equals("Usuario", ignoreCase = true)) {
                        addFragment(NotificacionesUsuario.newInstance(AppConstants.franquicia))
                    } else {
                        addFragment(Notificaciones.newInstance(AppConstants.franquicia))
                    }
                }
            }
        })
    }


    private fun addFragment(fragment: Fragment) {

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(android.support.design.R.anim.design_bottom_sheet_slide_in, android.support.design.R.anim.design_bottom_sheet_slide_out)
                .replace(android.support.design.R.id.content, fragment, fragment.javaClass.getSimpleName())
                .commit()
    }

    private fun tokens() {
        val user = FirebaseAuth.getInstance().currentUser
        Log.e("UserID", "" + user!!.uid)

        val firebaseFirestore = FirebaseFirestore.getInstance()
        val documentReference: DocumentReference

        if (tipo.equals("Usuario", ignoreCase = true)) {
            documentReference = firebaseFirestore.collection("Usuarios").document(user.uid)

        } else {
            documentReference = firebaseFirestore.collection("Propietarios").document(user.uid)

        }

        documentReference.get().addOnSuccessListener(OnSuccessListener { documentSnapshot ->
            // Looks for the current device token in the stored "devices" list
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
                var registrado: DevicesInfo? = null
                val devices = documentSnapshot.get("devices") as? List<*>
                devices?.forEach { item ->
                    @Suppress("UNCHECKED_CAST")
                    val map = item as? Map<String, Any?>
                    if (map != null && map["token"] == result.token) {
                        val lastLogin = map["last_login"]
                        val device = DevicesInfo()
                        device.token = map["token"] as? String
                        device.last_login = if (lastLogin is Timestamp) lastLogin.toDate() else lastLogin as? Date
                        registrado = device
                    }
                }
                updateToken(registrado != null, registrado, result.token)
            }
        })

    }

    fun updateToken(registrado: Boolean, device: DevicesInfo?, token: String?) {
        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth!!.currentUser

        if(!registrado) {
            val instanceFCM = FirebaseInstanceId.getInstance()
            instanceFCM.instanceId
                    .addOnCompleteListener(OnCompleteListener { taskId ->
                        if (!taskId.isSuccessful) {
                            Log.e("error", taskId.exception.toString())
                            return@OnCompleteListener
                        }

                        // Get new Instance ID token
                        val token = taskId.result?.token
                        Log.e("token", "" + token)

                        val mapToken = HashMap<String, Any>()
                        val mapToken1 = HashMap<String, Any>()

                        mapToken["last_login"] = Date()
                        mapToken["token"] = token!!
                        mapToken1["devices"] = FieldValue.arrayUnion(mapToken)

                        val ref: String
                        if(tipo.equals("Usuario",true)){
                            ref = "Usuarios"
                        }else{
                            ref ="Propietarios"
                        }

                        FirebaseFirestore.getInstance()
                                .collection(ref)
                                .document(user!!.uid)
                                .update(mapToken1)
                                .addOnSuccessListener { Log.d("token", "DocumentSnapshot successfully updated!") }
                                .addOnFailureListener { e -> Log.w("token", "Error updating document", e) }
                    })
        }else{
            var ref = "Propietarios"

            if(tipo.equals("Usuario",true)){
                ref = "Usuarios"
            }

            val mapToken = HashMap<String, Any>()
            val mapToken1 = HashMap<String, Any>()
            mapToken["last_login"] = device!!.last_login!!
            mapToken["token"] = device!!.token!!
            mapToken1["devices"] = FieldValue.arrayRemove(mapToken)

            val firebaseFirestore = FirebaseFirestore.getInstance()

            firebaseFirestore.collection(ref)
                    .document(user!!.uid)
                    .update(mapToken1)
                    .addOnSuccessListener {
                        // The old entry is gone; store the device again with a fresh login date
                        val mapNuevo = HashMap<String, Any>()
                        val mapNuevo1 = HashMap<String, Any>()
                        mapNuevo["last_login"] = Date()
                        mapNuevo["token"] = token!!
                        mapNuevo1["devices"] = FieldValue.arrayUnion(mapNuevo)

                        firebaseFirestore.collection(ref)
                                .document(user.uid)
                                .update(mapNuevo1)
                    }
                    .addOnFailureListener { e -> Log.w("token", "Error updating document", e) }
        }


    }

    private fun notificaciones(franquicia: String?) {

        if (franquicia != null) {
            notificaciones = ArrayList()

            Log.e("franquicia", "ok$franquicia")
            val user = FirebaseAuth.getInstance().currentUser
            Log.e("sdfasdf", "" + user!!.uid)

            val firebaseFirestore = FirebaseFirestore.getInstance()
            val ref: String

            if (tipo.equals("Usuario", ignoreCase = true)) {
                ref = "NTFUsuarios"
            } else {
                ref = "NTFPropietarios"
            }

            val documentReference = firebaseFirestore.collection("Franquicias").document(franquicia).collection(ref).document(user!!.uid)

            documentReference.get().addOnSuccessListener(OnSuccessListener { documentSnapshot ->
                val notificacion = documentSnapshot.toObject(Notificacion::class.java)
                if (notificacion != null) {
                    if (notificacion!!.inmediatas != null) {
                        var sin_leer = 0

                        for (i in 0 until notificacion!!.inmediatas!!.size) {
                            if (!notificacion!!.inmediatas!![i].leida) {
                                sin_leer = sin_leer + 1
                            }
                        }

                        lblNotificaciones!!.text = "" + sin_leer

                    } else {
                        lblNotificaciones!!.text = "0"
                    }
                } else {
                    Log.e("franquicia", "ñe")
                }
            })
        } else {
            Log.e("franquicia", "ñe")
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MensajeBus) {
        Log.e("hola :D", "" + event.franquicia)
        notificaciones(event.franquicia)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
