/*
 * Loads the signed-in owner's Firestore document Propietarios/<uid> into a read-only profile form,
 * lets the user switch into edit mode, and writes the edited address and info back with a single
 * update call. onCreateView binds the views, fills a fixed list of 32 estados, starts every field
 * disabled and ends by calling obtenerPropietario. That load fills the fields and the shared
 * selection state: paisSelected, estado, municipioSelected, idPais, idedo, anio, mes, dia,
 * fecha_alta and telefonos. actualizarPerfil later reads this state, so a save depends on a
 * finished load or on picks made since. Country, state and municipality are chosen in three
 * dialogs built from the assets paises.json and municipios.json and from the in-memory estados
 * list. Country id 143 switches between those catalog pickers and free-text state and municipality
 * fields, both when loading, when a country is picked and when saving.
 */
package principal.perfil

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Picasso

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import modelos.Estados
import modelos.Municipios
import modelos.Pais
import modelos.Propietario
import modelos.Telefono

import mx.valrofen.pixancloud.R

import org.json.JSONException
import org.json.JSONObject

import principal.mascotas.ClickListenerMascotas

import utilerias.BorrarToken

/**
 * Created through newInstance with no arguments. All of its state is built in onCreateView and by
 * the Firestore callbacks, so no field holds data before the view exists.
 */
class MisDatos : Fragment() {

    var btnCerrarSesion: Button? = null
    lateinit var auth: FirebaseAuth

    lateinit var txtNombre: EditText
    lateinit var txtApellidos: EditText
    lateinit var txtNacimiento: EditText
    lateinit var txtOcupacion: EditText
    lateinit var txtEmail: EditText

    lateinit var imgHombre: ImageView
    lateinit var imgMujer: ImageView
    lateinit var lblHombre: TextView
    lateinit var lblMujer: TextView
    var linearHombre: LinearLayout? = null
    var linearMujer: LinearLayout? = null
    var user: FirebaseUser? = null
    /**
     * Assigned only in obtenerPropietario. actualizarPerfil writes it back unchanged, or as an
     * empty string when it is null.
     */
    var sexo: String? = null
    var cardHombre: CardView? = null
    var cardHembra: CardView? = null
    lateinit var txtCalle: EditText
    var txtNumero: EditText? = null
    var txtNumeroexterior: EditText? = null
    var txtColonia: EditText? = null
    var txtCP: EditText? = null
    var txtPais: EditText? = null
    var txtEstado: EditText? = null
    var txtMunicipio: EditText? = null
    /**
     * Rebuilt on every onCreateView. The adapter in mostrarEstados shows this same list, so a
     * clicked position indexes straight into it.
     */
    lateinit var estados: ArrayList<Estados>
    val list = arrayListOf("Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio", "Agosto", "Septiembre", "Octubre", "Noviembre","Diciembre")
    var btnGuardarPerfil: Button? = null
    var txtConfirmPassword: EditText? = null
    var txtPassword: EditText? = null
    var imgEdit: ImageView? = null
    /**
     * The loading dialog from mostrarLoad. Within this class only the update success callback
     * dismisses it.
     */
    var dialog: Dialog? = null
    var dialogSuccess: Dialog? = null
    var adapter: AdapterTelefonos? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var recyclerTelefonos: RecyclerView? = null
    /**
     * Replaced by the completion callback of obtenerPropietario. actualizarPerfil turns it into a
     * map keyed by tipo, so two phones with the same tipo collapse into the last one.
     */
    var telefonos: ArrayList<Telefono>? = ArrayList()
    /**
     * Birth date parts kept apart from the displayed text. mes is zero-based as in Calendar.MONTH,
     * and dia and mes stay 0 until a stored birth date is loaded.
     */
    var anio: Int = 0
    var mes: Int = 0
    var dia: Int = 0
    var txtEstado_personalizado: EditText? = null
    var txtMunicipio_personalizado: EditText? = null
    var estado: Estados? = null
    /**
     * Copied from the loaded document and sent back unchanged. actualizarPerfil dereferences it
     * with !!, so a save needs a successful load first.
     */
    var fecha_alta: Date? = null
    var municipios: ArrayList<Municipios>? = null
    var paises: ArrayList<Pais>? = null
    /**
     * The catalog selections that actualizarPerfil writes as ids. Each one is set either by the
     * load or by a picker dialog.
     */
    var municipioSelected: Municipios? = null
    var paisSelected: Pais? = null
    var btnCancelar: Button? = null
    /**
     * True while the form is in edit mode. deshabilitarCampos resets it to false.
     */
    var editable = false

    /**
     * idedo filters which municipalities refreshJson() offers. idPais decides whether the catalog
     * pickers or the free-text fields are used.
     */
    var idedo: Int? = 0
    var idMunicipio: Int?= 0
    var idPais: Int? = 0


    /**
     * Order matters here. The views must be bound and the listeners set before obtenerPropietario
     * runs, because its callbacks write into these views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_mis_datos, container, false)

        // A fresh list on each call, so re-creating the view does not append a second copy of the
        // 32 entries.
        estados = ArrayList()

        // Ids run from 1 to 32 in list order, so position i holds id i + 1.
        estados!!.add(Estados(1, "Aguascalientes"))
        estados!!.add(Estados(2, "Baja California"))
        estados!!.add(Estados(3,"Baja California Sur"))
        estados!!.add(Estados(4,"Campeche"))
        estados!!.add(Estados(5,"Coahuila"))
        estados!!.add(Estados(6,"Colima"))
        estados!!.add(Estados(7,"Chiapas"))
        estados!!.add(Estados(8,"Chihuahua"))
        estados!!.add(Estados(9,"Distrito Federal"))
        estados!!.add(Estados(10,"Durango"))
        estados!!.add(Estados(11,"Guanajuato"))
        estados!!.add(Estados(12,"Guerrero"))
        estados!!.add(Estados(13,"Hidalgo"))
        estados!!.add(Estados(14,"Jalisco"))
        estados!!.add(Estados(15,"México"))
        estados!!.add(Estados(16,"Michoacán"))
        estados!!.add(Estados(17,"Morelos"))
        estados!!.add(Estados(18,"Nayarit"))
        estados!!.add(Estados(19,"Nuevo León"))
        estados!!.add(Estados(20,"Oaxaca"))
        estados!!.add(Estados(21,"Puebla"))
        estados!!.add(Estados(22,"Querétaro"))
        estados!!.add(Estados(23,"Quintana Roo"))
        estados!!.add(Estados(24,"San Luis Potosí"))
        estados!!.add(Estados(25, "Sinaloa"))
        estados!!.add(Estados(26, "Sonora"))
        estados!!.add(Estados(27, "Tabasco"))
        estados!!.add(Estados(28, "Tamaulipas"))
        estados!!.add(Estados(29, "Tlaxcala"))
        estados!!.add(Estados(30, "Veracruz"))
        estados!!.add(Estados(31, "Yucatán"))
        estados!!.add(Estados(32, "Zacatecas"))

        //Datos Propietario
        auth = FirebaseAuth.getInstance()
        // Read once. Every Firestore path below uses user!!.uid, so an owner must be signed in
        // when the view is created.
        user = auth.currentUser

        btnCerrarSesion = v.findViewById(R.id.btnCerrarSesion)
        txtNombre = v.findViewById(R.id.txtNombre)
        txtApellidos = v.findViewById(R.id.txtApellidos)
        txtNacimiento = v.findViewById(R.id.txtNacimiento)
        txtOcupacion = v.findViewById(R.id.txtOcupacion)
        txtEmail = v.findViewById(R.id.txtEmail)
        txtCalle = v.findViewById(R.id.txtCalle)
        txtNumero = v.findViewById(R.id.txtNumero)
        txtCP = v.findViewById(R.id.txtCP)
        linearHombre = v.findViewById(R.id.linearHombre)
        linearMujer = v.findViewById(R.id.linearMujer)
        lblMujer = v.findViewById(R.id.lblMujer)
        lblHombre = v.findViewById(R.id.lblHombre)
        imgMujer = v.findViewById(R.id.imgMujer)
        imgHombre = v.findViewById(R.id.imgHombre)
        txtNumeroexterior = v.findViewById(R.id.txtNumeroexterior)
        txtColonia = v.findViewById(R.id.txtColonia)
        txtPais = v.findViewById(R.id.txtPais)
        txtEstado = v.findViewById(R.id.txtEstado)
        txtMunicipio = v.findViewById(R.id.txtMunicipio)
        btnGuardarPerfil = v.findViewById(R.id.btnGuardarPerfil)
        txtConfirmPassword = v.findViewById(R.id.txtConfirmPassword)
        txtPassword = v.findViewById(R.id.txtPassword)
        imgEdit = v.findViewById(R.id.imgEdit)
        recyclerTelefonos = v.findViewById(R.id.recyclerTelefonos)
        txtEstado_personalizado = v.findViewById(R.id.txtEstado_personalizado)
        txtMunicipio_personalizado = v.findViewById(R.id.txtMunicipio_personalizado)
        cardHembra = v.findViewById(R.id.cardHembra)
        cardHombre = v.findViewById(R.id.cardHombre)


        // Only at densities of 1.5 or lower are the sex images and cards shrunk. LayoutParams
        // sizes are raw pixels, not dp.
        val metrics = resources.displayMetrics
        if(metrics.density <= 1.5){

            // The image params are changed in place. The view has not been measured yet, so the
            // new heights apply at the first layout pass.
            val paramsImgHombre = imgHombre.layoutParams
            paramsImgHombre.height = 42

            val paramsImgMujer = imgMujer.layoutParams
            paramsImgMujer.height = 42

            // The card params are assigned back to the views, which makes each card request a new
            // layout.
            val paramsCardHembra = cardHembra!!.layoutParams
            paramsCardHembra.height = 120
            paramsCardHembra.width = 120
            cardHembra!!.layoutParams = paramsCardHembra

            val paramsCardHombre = cardHombre!!.layoutParams
            paramsCardHombre.height = 120
            paramsCardHombre.width = 120
            cardHombre!!.layoutParams = paramsCardHombre

        }


        btnCancelar = v.findViewById(R.id.btnCancelar)
        Log.e("sdfasdf", "" + user!!.uid)

        // Cancel drops unsaved edits by reloading from Firestore. The reload also resets
        // paisSelected, estado and municipioSelected wherever the stored ids match catalog
        // entries.
        btnCancelar!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                editable = false
                deshabilitarCampos()
                obtenerPropietario()

            }
        })


        // Acts as a toggle. In edit mode a tap leaves it through deshabilitarCampos. Otherwise it
        // enables the editable fields and shows the save and cancel buttons.
        imgEdit!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                if(editable){
                    deshabilitarCampos()
                }else{

                    // txtNombre, txtApellidos and txtEmail are not enabled in this branch, so in
                    // this class they always show the loaded values.
                    editable = true

                    txtMunicipio!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtNacimiento.setBackgroundResource(R.drawable.radiusedittext)
                    txtOcupacion.setBackgroundResource(R.drawable.radiusedittext)
                    txtPassword!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtConfirmPassword!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtCalle!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtNumero!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtNumeroexterior!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtNacimiento.setBackgroundResource(R.drawable.radiusedittext)
                    txtNacimiento.setBackgroundResource(R.drawable.radiusedittext)
                    txtColonia!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtCP!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtPais!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtEstado!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtEstado_personalizado!!.setBackgroundResource(R.drawable.radiusedittext)
                    txtMunicipio_personalizado!!.setBackgroundResource(R.drawable.radiusedittext)

                    // Both the catalog fields and the free-text fields are enabled whatever the
                    // country. Visibility, set by the load and by mostrarPaises, decides which
                    // pair the user actually sees.
                    txtMunicipio_personalizado!!.isEnabled = true
                    txtEstado_personalizado!!.isEnabled = true
                    btnGuardarPerfil!!.visibility = View.VISIBLE
                    btnCancelar!!.visibility = View.VISIBLE
                    txtMunicipio!!.isEnabled = true
                    txtNacimiento.isEnabled = true
                    txtOcupacion.isEnabled = true
                    txtPassword!!.isEnabled = true
                    txtConfirmPassword!!.isEnabled = true
                    txtCalle!!.isEnabled = true
                    txtNumero!!.isEnabled = true
                    txtNumeroexterior!!.isEnabled = true
                    txtNacimiento.isEnabled = true
                    txtNacimiento.isEnabled = true
                    txtColonia!!.isEnabled = true
                    txtCP!!.isEnabled = true
                    txtPais!!.isEnabled = true
                    txtEstado!!.isEnabled = true
                    txtEstado_personalizado!!.isEnabled = true
                    txtMunicipio_personalizado!!.isEnabled = true

                    Log.e("id", ""+idPais)

                }
            }
        })

        // Starts in read-only mode. Unlike deshabilitarCampos, this sets no backgrounds and leaves
        // the button visibility as inflated.
        txtNombre.isEnabled = false
        txtApellidos.isEnabled = false
        txtPais!!.isEnabled = false
        txtMunicipio!!.isEnabled = false
        txtNacimiento.isEnabled = false
        txtOcupacion.isEnabled = false
        txtPassword!!.isEnabled = false
        txtConfirmPassword!!.isEnabled = false
        txtCalle!!.isEnabled = false
        txtNumero!!.isEnabled = false
        txtNumeroexterior!!.isEnabled = false
        txtNacimiento.isEnabled = false
        txtNacimiento.isEnabled = false
        txtColonia!!.isEnabled = false
        txtCP!!.isEnabled = false
        txtEstado!!.isEnabled = false
        txtMunicipio!!.isEnabled = false
        txtEmail.isEnabled = false

        txtEstado_personalizado!!.isEnabled = false
        txtMunicipio_personalizado!!.isEnabled = false

        // The picker fields cannot take focus but can be clicked, so a tap opens a dialog instead
        // of the keyboard. Disabled views get no clicks, so the pickers only respond in edit mode.
        txtMunicipio!!.setFocusable(false)
        txtMunicipio!!.setClickable(true)

        txtEstado!!.setFocusable(false)
        txtEstado!!.setClickable(true)

        txtPais!!.setFocusable(false)
        txtPais!!.setClickable(true)

        txtNacimiento.setFocusable(false)
        txtNacimiento.setClickable(true)



        // Sign-out first passes the uid and the collection name to BorrarToken. It then signs out
        // of Firebase Auth, clears the stored credentials and finishes the activity. The uid comes
        // from the cached user field, which the signOut call does not change.
        btnCerrarSesion!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {

                val t = BorrarToken()
                t.obtenerToken(user!!.uid,"Propietarios")

                //Cerrar sesion firebase
                FirebaseAuth.getInstance().signOut()


                //Limpiamos los datos de usuario de Sharedpreferences
                var sharedPref: SharedPreferences = activity!!.getSharedPreferences("cerdencialUser", 0)
                // commit writes synchronously, so the preferences are already empty when finish
                // runs.
                sharedPref.edit().clear().commit()


                activity!!.finish()

            }
        })


        txtNacimiento.setOnClickListener(NacimientoClickListener(this))


        // paises.json is parsed again on every tap, and the dialog opens only if parsing succeeds.
        txtPais!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                obtenerPaises()


            }
        })


        // Lists only the municipalities of the state in idedo. Without a state pick or a loaded
        // state, idedo is 0, so only entries with state_id 0 would appear.
        txtMunicipio!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                refreshJson()

            }
        })


        // Uses the in-memory estados list, so no asset is read here.
        txtEstado!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                mostrarEstados()

            }
        })


            // Save flow. With an empty password, only the profile is updated. A non-empty password
            // shorter than 6 characters, for example "abc", only shows a toast. A matching
            // password of 6 or more starts both the profile update and the password change.
            // Different entries, for example "abcdef" and "abcdeg", also only show a toast.
            btnGuardarPerfil!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                   // The confirmation field is read only when a password was typed, so a lone
                   // confirmation is ignored.
                   if(!TextUtils.isEmpty(txtPassword!!.text.toString())){
                       if(txtPassword!!.text.length < 6){
                           Toast.makeText(activity!!, "La contraseña es muy corta", Toast.LENGTH_SHORT).show()
                       }else{

                           if(txtPassword!!.text.toString() == txtConfirmPassword!!.text.toString()){

                               // Both calls are asynchronous and run independently. The success
                               // dialog comes from the profile update alone, and a failed password
                               // change only shows its own toast.
                               actualizarPerfil()

                               cambiarContrasena()

                           }else{
                               Toast.makeText(activity!!, "La contraseña no coincide", Toast.LENGTH_SHORT).show()
                           }
                       }

                   }else{

                       actualizarPerfil()
                   }

                }
            })


        obtenerPropietario()
        return v
    }

    /**
     * Fetches the document once with get(). The success listener maps it to Propietario and fills
     * the form. The completion listener reads the raw map again to rebuild the phone list.
     */
    fun obtenerPropietario(){
        val db = FirebaseFirestore.getInstance()
        // The document id is the Firebase Auth uid, which ties one profile document to each
        // signed-in owner.
        val docRef = db.collection("Propietarios").document(user!!.uid)
        docRef.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // the screen may be gone already
                    if (!isAdded) return

                    // toObject maps the fields onto Propietario. info, datos_contacto and
                    // direccion are then dereferenced with !!, so a document lacking any of them
                    // throws inside this callback.
                    var datosUsuario =  documentSnapshot.toObject(Propietario::class.java)

                    Log.e("Propietarios", ""+ datosUsuario!!.info!!.sexo)
                    Log.e("Propietarios", ""+ datosUsuario.info!!.nombre)

                    // Kept so that actualizarPerfil can send it back, because the whole info map
                    // is replaced on save.
                    fecha_alta = datosUsuario.info!!.fecha_alta

                    // The stored date is split into anio, mes and dia using the default time zone.
                    // For example, 5 March 1990 gives anio 1990, mes 2 and dia 5.
                    if(datosUsuario!!.info!!.fecha_nacimiento != null){
                        Log.e("Propietarios", ""+ datosUsuario.info!!.fecha_nacimiento)

                        var date = datosUsuario.info!!.fecha_nacimiento!!.time

                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = date

                        anio = calendar.get(Calendar.YEAR)
                        mes = calendar.get(Calendar.MONTH)
                        dia = calendar.get(Calendar.DATE)

                        // SimpleDateFormat prints a year pattern other than two letters in full,
                        // so 5 March 1990 is shown as "05/03/1990".
                        var simpleDateFormat = SimpleDateFormat("dd/MM/yyy")
                        txtNacimiento.setText(simpleDateFormat.format(datosUsuario.info!!.fecha_nacimiento!!))
                    }



                    txtNombre.setText(datosUsuario.info!!.nombre)
                    txtApellidos.setText(datosUsuario.info!!.apellidos)
                    txtOcupacion.setText(datosUsuario.info!!.ocupacion)
                    txtEmail.setText(datosUsuario.datos_contacto!!.correo)

                    // Only displayed through mostrarSexo. No code in this class changes it
                    // afterwards.
                    sexo = datosUsuario.info!!.sexo

                    if(sexo != null){
                        mostrarSexo(datosUsuario.info!!.sexo!!)

                    }


                    txtCalle!!.setText(datosUsuario.direccion!!.calle)
                    txtNumero!!.setText(datosUsuario.direccion!!.interior)
                    // Concatenating with "" turns exterior into text whatever type Propietario
                    // gives it.
                    txtNumeroexterior!!.setText("" + datosUsuario.direccion!!.exterior)
                    txtColonia!!.setText(datosUsuario.direccion!!.colonia)
                    txtCP!!.setText(datosUsuario.direccion!!.cp)
                    // The numeric country id is shown first. paisDelPropietario replaces it with
                    // the name when paises.json has a matching id, and otherwise the number stays
                    // on screen.
                    txtPais!!.setText(""+ datosUsuario.direccion!!.pais)

                    paisDelPropietario(datosUsuario.direccion!!.pais!!)

                    // idPais drives the branch below and, later, the branch in actualizarPerfil.
                    idPais = datosUsuario.direccion!!.pais!!

                    if(idPais != null){
                        // Solo el país 143 usa el catálogo local de estados y municipios
                        if(idPais == 143){

                            txtMunicipio!!.visibility = View.VISIBLE
                            txtEstado!!.visibility = View.VISIBLE
                            txtEstado_personalizado!!.visibility = View.GONE
                            txtMunicipio_personalizado!!.visibility = View.GONE

                            // Restores the saved municipality's name and municipioSelected from
                            // municipios.json without opening a dialog.
                            refreshJson(datosUsuario.direccion!!.estado,datosUsuario.direccion!!.municipio)

                            // Finds the saved state by id. No match leaves txtEstado, estado and
                            // idedo as they were, so a save then writes 0 or an earlier pick.
                            for(i in 0 until  estados!!.size){

                                if(estados!!.get(i).id == datosUsuario.direccion!!.estado){
                                    txtEstado!!.setText(""+ estados!!.get(i).name)
                                    estado = estados!!.get(i)
                                    idedo = estados!!.get(i).id
                                }

                            }

                            Log.e("Estado", ""+datosUsuario.direccion!!.estado)
                            Log.e("Municipio", ""+datosUsuario.direccion!!.municipio)


                        }else{
                            // Any other country uses the free-text pair. Missing values show as
                            // empty text because of the elvis defaults.
                            txtMunicipio!!.visibility = View.GONE
                            txtEstado!!.visibility = View.GONE
                            txtEstado_personalizado!!.visibility = View.VISIBLE
                            txtMunicipio_personalizado!!.visibility = View.VISIBLE

                            txtEstado_personalizado!!.setText(datosUsuario.direccion!!.estado_personalizado ?: "")
                            txtMunicipio_personalizado!!.setText(datosUsuario.direccion!!.municipio_personalizado ?: "")

                        }
                    }
                }

            }).addOnCompleteListener(object :OnCompleteListener<DocumentSnapshot>{
                // Reads the raw data map rather than Propietario. JSONObject(Map) wraps nested
                // maps as JSONObjects, which lets the casts to JSONObject below work.
                override fun onComplete(task: Task<DocumentSnapshot>) {

                    if (task.isSuccessful()) {
                        Log.e("EEE", "DocumentSnapshot data: " + task.result!!)
                        // task.result!!.data is null for a document that does not exist, and that
                        // null reaches the JSONObject constructor.
                        val jsondata = JSONObject(task.result!!.data as Map<*, *>)
                        // This cast sits outside the try, so only the phone parsing below is
                        // guarded.
                        val jsonInfoDelUsuario = jsondata["info"] as JSONObject
                        Log.e("info", "" + jsonInfoDelUsuario)

                        try {

                            //Obtenemos los telefonos
                            var telefonos = jsonInfoDelUsuario["telefonos"] as JSONObject
                            // telefonos is a map from phone type to number. Each key becomes the
                            // tipo of a Telefono.
                            Log.e("telefonos", "" + telefonos)

                            //Llenando Lista de telefonos
                            this@MisDatos.telefonos = ArrayList()
                            // names() returns null for an object with no keys. Calling length() on
                            // that null throws, the catch below logs it, and the adapter is then
                            // not replaced.
                            var jsonArrayTelefono = telefonos.names()

                            for (i in 0 until jsonArrayTelefono.length()) {

                                try {
                                    // getString turns a non-string value into text. An entry it
                                    // rejects is skipped instead of ending the loop.
                                    var tipoTelefono = jsonArrayTelefono.getString(i)
                                    this@MisDatos.telefonos!!.add(Telefono(tipoTelefono, telefonos.getString(tipoTelefono)))
                                } catch (e: JSONException) {
                                    continue
                                }
                            }

                            // A new adapter on every load, so a reload after cancel rebuilds the
                            // list from the stored phones.
                            layoutManager = LinearLayoutManager(activity)
                            adapter = AdapterTelefonos(this@MisDatos.telefonos!!, TelefonoClickListener())

                            recyclerTelefonos?.setLayoutManager(layoutManager)
                            recyclerTelefonos?.setAdapter(adapter)

                        } catch (e: Exception) {

                            Log.e("error_telefonos", "" + e.toString())

                        }

                    }

                }
            })


    }

    /**
     * The comparison ignores case, so "MUJER" selects the Mujer style. Any other value leaves the
     * images, labels and frames as they are.
     */
    fun mostrarSexo(sexo : String){

        // Each branch sets both images, both label colors and both frames, so switching between
        // the two values leaves no mixed state.
        if(sexo.equals("Mujer", true)){ //Seleccionar Mujer

            Picasso.get().load(R.drawable.icn_hombre).into(imgHombre)
            Picasso.get().load(R.drawable.icn_mujer).into(imgMujer)

            lblHombre.setTextColor(activity!!.resources.getColor(R.color.gri))
            lblMujer.setTextColor(activity!!.resources.getColor(R.color.seafoam_blue))

            linearHombre!!.setBackgroundResource(R.drawable.marco_gris)
            linearMujer!!.setBackgroundResource(R.drawable.marco_blue)

        }else  if(sexo.equals("Hombre", true)){

            Picasso.get().load(R.drawable.icn_hombre_azul).into(imgHombre)
            Picasso.get().load(R.drawable.icn_mujer_gris).into(imgMujer)

            lblHombre.setTextColor(activity!!.resources.getColor(R.color.seafoam_blue))
            lblMujer.setTextColor(activity!!.resources.getColor(R.color.gri))

            linearHombre!!.setBackgroundResource(R.drawable.marco_blue)
            linearMujer!!.setBackgroundResource(R.drawable.marco_gris)

        }
    }





    /**
     * Builds the nested maps "info" and "direccion" and sends them in one update. Firestore update
     * replaces each named map field whole, so keys left out here disappear from those maps, while
     * other top-level fields such as datos_contacto stay untouched.
     */
    fun actualizarPerfil(){

        // Shown before the maps are built. It stays up until the success callback dismisses it.
        mostrarLoad()
        var map = HashMap<String, Any>()

        var simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        // Rebuilds the birth date from the stored parts. dia 5, mes 2 and anio 1990 become
        // "5-3-1990", which parses to 5 March 1990 at local midnight.
        var date = simpleDateFormat.parse(""+ dia + "-" + (mes+1)+ "-"+ anio)

        Log.e("date", ""+ date)

        var mapTelefono = HashMap<String, Any>()
        // tipo and numero are dereferenced with !!, and a repeated tipo keeps only its last
        // number.
        for(i in 0 until telefonos!!.size){

            var tipo = telefonos!!.get(i).tipo
            var numero = telefonos!!.get(i).numero

            mapTelefono.put(tipo!!, numero!!)

        }


        var mapInfo = HashMap<String, Any>()

        mapInfo.put("ocupacion", txtOcupacion.text.toString())

        // Sent back exactly as loaded. Without a prior successful load, the !! throws before any
        // write.
        mapInfo.put("fecha_alta", fecha_alta!!)

        // Any loaded birth date has dia 1 or more, so it is always sent. With no stored date it is
        // left out, and because info is replaced whole the field stays absent.
        if(dia != 0 || mes != 0){
            mapInfo.put("fecha_nacimiento", date)
        }


        mapInfo.put("telefonos", mapTelefono)

        if(sexo != null){
            mapInfo.put("sexo", sexo!!)
        }else{
            mapInfo.put("sexo", "")
        }

        // Both fields stay disabled in edit mode, so their loaded values are written back.
        mapInfo.put("nombre", txtNombre.text.toString())
        mapInfo.put("apellidos", txtApellidos.text.toString())

        var mapDireccion = HashMap<String, Any>()

        mapDireccion.put("calle", txtCalle!!.text.toString())
        mapDireccion.put("colonia", txtColonia!!.text.toString())
        mapDireccion.put("cp", txtCP!!.text.toString())
        mapDireccion.put("exterior", txtNumeroexterior!!.text.toString())
        mapDireccion.put("interior", txtNumero!!.text.toString())

        // The catalog path sends state and municipality ids and empties the free-text values. Any
        // other country sends the typed text and 0 for both ids, with 0 standing for no selection.
        if(idPais == 143) {
            mapDireccion.put("municipio_personalizado", "")
            mapDireccion.put("estado_personalizado", "")

            // municipioSelected is null after a new state or country pick until a municipality is
            // chosen, which writes 0.
            if(municipioSelected != null){
                mapDireccion.put("municipio", municipioSelected!!.id!!)
            }else{
                mapDireccion.put("municipio", 0)
            }


            if(estado != null){
                mapDireccion.put("estado", estado!!.id!!)
            }else{
                mapDireccion.put("estado", 0)
            }

        }
        else  {
            mapDireccion.put("municipio_personalizado", txtMunicipio_personalizado!!.text.toString())
            mapDireccion.put("estado_personalizado", txtEstado_personalizado!!.text.toString())
            mapDireccion.put("municipio", 0)
            mapDireccion.put("estado", 0)
        }

        // The country id comes from paisSelected, not idPais. If the stored id was not found in
        // paises.json and nothing was picked, 0 is written.
        if(paisSelected != null){
            mapDireccion.put("pais", paisSelected!!.id!!)
        }else{
            mapDireccion.put("pais", 0)
        }

        map.put("direccion", mapDireccion)
        map.put("info", mapInfo)

        val firebase = FirebaseFirestore.getInstance()

        val collectionPropietarios = firebase.collection("Propietarios")

        // Firestore update fails for a document that does not exist. Success dismisses the loading
        // dialog, returns the form to read-only and shows the success dialog, while failures go to
        // PerfilNoActualizadoListener.
        collectionPropietarios.document(user!!.uid).update(map).addOnSuccessListener(object : OnSuccessListener<Void>{
            override fun onSuccess(p0: Void?) {

                Log.e("ok","ok")
                dialog!!.dismiss()
                deshabilitarCampos()
                mostrarSuccess()
            }
        }).addOnFailureListener(PerfilNoActualizadoListener)

    }


    /**
     * Changes the Firebase Auth password to the typed value. Any failure, including the recent
     * sign-in that Firebase Auth can require, ends in the same toast.
     */
    private fun cambiarContrasena(){
        val auth = FirebaseAuth.getInstance()

        val user = auth.currentUser!!

        // The caller has already checked that the typed password has at least 6 characters and
        // matches the confirmation.
        user.updatePassword(txtPassword!!.text.toString()).addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    Log.e("isSuccessful", ""+task.isSuccessful)
                } else {
                    Log.e("error", "ñe")
                    Toast.makeText(activity!!, "No se pudo cambiar la contraseña", Toast.LENGTH_SHORT).show()
                }
            }

        })

    }

    /**
     * Reads municipios.json into a single buffer sized by available() and decodes it as UTF-8. An
     * IOException returns null, which callers pass on to JSONObject.
     */
    fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            // The name `is` needs backticks because is is a Kotlin keyword.
            val `is` = activity!!.assets.open("municipios.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()

            return null
        }

        return json

    }


    /**
     * Identical to loadJSONFromAsset except that it reads paises.json.
     */
    fun loadJSONFromAssetPais(): String? {
        var json: String? = null
        try {
            val `is` = activity!!.assets.open("paises.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()

            return null
        }

        return json

    }


    /**
     * Restores a saved selection rather than building a list. It looks for the entry whose
     * state_id equals estado and whose id equals municipio, for example state_id 14 with id 5, and
     * stops at the first match.
     */
    fun refreshJson(estado : Int?, municipio : Int?){
        val json = loadJSONFromAsset()


        try {
            // The asset must be an object holding a "municipios" array whose entries have id,
            // state_id and name. A missing key throws JSONException, which ends the scan at the
            // catch.
            val obj =  JSONObject(json)
            val array = obj.getJSONArray("municipios")

            for (i in 0 until array.length()) {

                val d = array.getJSONObject(i)

                var estadoMunicipio = d.getInt("state_id")

                // With a null estado or municipio nothing matches, so txtMunicipio and
                // municipioSelected keep their earlier values.
                if(estado != null){
                    if (estadoMunicipio == estado) {

                        var id = d.getInt("id")

                        if(municipio != null){
                            if(id == municipio){
                                txtMunicipio!!.setText(d.getString("name"))
                                idMunicipio = d.getInt("id")
                                municipioSelected = Municipios(d.getInt("id"), d.getInt("state_id"), d.getString("name"))
                                // The break ends the scan at the first entry that matches both
                                // ids.
                                break
                            }
                        }



                    }
                }

            }


        } catch (e: JSONException) {
            Log.e("error", ""+ e.toString())
        }
    }


    /**
     * Lists the in-memory estados in a dialog that cannot be dismissed with back or an outside
     * tap. It closes through a row click or the close icon's listener.
     */
    fun mostrarEstados() {

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        var lblTitle: TextView
        var imgCerrar: ImageView
        var recyclerHora: RecyclerView

        recyclerHora = dialog.findViewById(R.id.recyclerHora)
        imgCerrar = dialog.findViewById(R.id.imgCerrar)
        lblTitle = dialog.findViewById(R.id.lblTitulo)


        imgCerrar.setOnClickListener(CerrarEstadosListener(dialog))

        lblTitle.setText("Selecciona Estado")

        val linearLayoutManager = LinearLayoutManager(activity)

        // Picking a state resets the municipality text and municipioSelected, so no municipality
        // from the previous state is kept. idPais is not changed here.
        val clickListener = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {

                // posicion indexes estados, the same list given to AdapterEstados, so the
                // positions line up.
                idedo = estados!!.get(posicion).id
                txtEstado!!.setText(estados!!.get(posicion).name)
                txtMunicipio!!.setText("Selecciona un Municipio")
                municipioSelected = null
                estado = estados!!.get(posicion)
                dialog.dismiss()
            }
        }

        val estadosAdapter = AdapterEstados(estados!!, clickListener)
        recyclerHora!!.setLayoutManager(linearLayoutManager)
        recyclerHora!!.setAdapter(estadosAdapter)

        // Keeps the keyboard hidden and gives the window full width with a transparent background.
        // The same three settings appear in every dialog in this class.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * The no-argument overload. It rebuilds municipios with the entries whose state_id equals
     * idedo, then opens the picker.
     */
    fun refreshJson(){
        val json = loadJSONFromAsset()


        try {
            // Replaced on each call, so the list always reflects the current idedo.
            municipios = ArrayList()
            val obj =  JSONObject(json)
            val array = obj.getJSONArray("municipios")

            for (i in 0 until array.length()) {

                val d = array.getJSONObject(i)

                var estado = d.getInt("state_id")

                // The local estado here is the row's state_id and shadows the field of the same
                // name.
                if(idedo != null){
                    if (estado == idedo) {


                        municipios!!.add(Municipios(d.getInt("id"), d.getInt("state_id"), d.getString("name")))

                    }

                }


            }


            // Inside the try, so a JSON error logs and no dialog opens.
            mostrarMunicipios()

        } catch (e: JSONException) {
            Log.e("error", ""+ e.toString())
        }
    }


    /**
     * Parses every entry of paises.json into paises without filtering, then opens the picker. A
     * JSON error only logs.
     */
    fun obtenerPaises(){
        val json = loadJSONFromAssetPais()

        try {
            paises = ArrayList()
            val obj =  JSONObject(json)
            val array = obj.getJSONArray("paises")

            for (i in 0 until array.length()) {

                val d = array.getJSONObject(i)


                paises!!.add(Pais(d.getInt("id"), d.getString("name")))


            }

            mostrarPaises()

        } catch (e: JSONException) {
            Log.e("error", ""+ e.toString())
        }

    }

    /**
     * Picking a country sets paisSelected and idPais and switches between the catalog pickers and
     * the free-text fields. It also clears estado and municipioSelected.
     */
    fun mostrarPaises() {

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        var lblTitle: TextView
        var imgCerrar: ImageView
        var recyclerHora: RecyclerView

        recyclerHora = dialog.findViewById(R.id.recyclerHora)
        imgCerrar = dialog.findViewById(R.id.imgCerrar)
        lblTitle = dialog.findViewById(R.id.lblTitulo)


        imgCerrar.setOnClickListener(CerrarPaisesListener(dialog))

        lblTitle.setText("Selecciona País")

        val linearLayoutManager = LinearLayoutManager(activity)

        // The placeholder texts written for the catalog pickers are what those fields show until a
        // state and a municipality are chosen.
        val clickListener = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {

                var pais = paises!!.get(posicion)

                txtPais!!.setText(pais!!.name)
                paisSelected = paises!!.get(posicion)

                idPais = paisSelected!!.id

                // The catalog pickers are shown with placeholder prompts, and the free-text pair
                // is hidden.
                if(idPais == 143){
                    txtEstado!!.setText("Selecciona un Estado")
                    txtMunicipio!!.setText("Selecciona un Municipio")
                    txtEstado!!.visibility = View.VISIBLE
                    txtMunicipio!!.visibility = View.VISIBLE
                    txtEstado_personalizado!!.visibility = View.GONE
                    txtMunicipio_personalizado!!.visibility = View.GONE
                }else{
                    // For any other country the free-text fields are shown and emptied, even if
                    // the same country was picked again.
                    txtEstado!!.visibility = View.GONE
                    txtMunicipio!!.visibility = View.GONE
                    txtEstado_personalizado!!.visibility = View.VISIBLE
                    txtMunicipio_personalizado!!.visibility = View.VISIBLE
                    txtMunicipio_personalizado!!.setText("")
                    txtEstado_personalizado!!.setText("")
                }
                // idedo is not cleared, so the municipality picker still filters by the previous
                // state until a new state is chosen.
                municipioSelected =null
                estado =null
                dialog.dismiss()

            }
        }

        // paises is the list that obtenerPaises just filled, so the adapter positions match it.
        val paisesAdapter = AdapterPais(paises!!, clickListener)
        recyclerHora!!.setLayoutManager(linearLayoutManager)
        recyclerHora!!.setAdapter(paisesAdapter)


        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Relies on municipios having just been filled by refreshJson(). A row click stores both the
     * name and the Municipios entry.
     */
    private fun mostrarMunicipios() {

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        var lblTitle: TextView
        var imgCerrar: ImageView
        var recyclerHora: RecyclerView

        recyclerHora = dialog.findViewById(R.id.recyclerHora)
        imgCerrar = dialog.findViewById(R.id.imgCerrar)
        lblTitle = dialog.findViewById(R.id.lblTitulo)


        imgCerrar.setOnClickListener(CerrarMunicipiosListener(dialog))

        lblTitle.setText("Selecciona Municipio")

        val linearLayoutManager = LinearLayoutManager(activity)

        val clickListener = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {


                // posicion indexes municipios, the same list given to AdapterMunicipios.
                txtMunicipio!!.setText(municipios!!.get(posicion).name)
                idMunicipio = municipios!!.get(posicion).id
                municipioSelected = municipios!!.get(posicion)
                dialog.dismiss()

            }
        }

        val municipiosAdapter = AdapterMunicipios(municipios!!, clickListener)
        recyclerHora!!.setLayoutManager(linearLayoutManager)
        recyclerHora!!.setAdapter(municipiosAdapter)

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Builds a new loading dialog and stores it in the dialog field, replacing any earlier
     * reference. It is not cancelable, so only code can dismiss it.
     */
    private fun mostrarLoad() {

        dialog = Dialog(activity!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.dialog_cita_load)

        var loading: LottieAnimationView

        loading = dialog!!.findViewById(R.id.drivers_accepted_loading_animation)

        // The Lottie animation is started explicitly here.
        loading.playAnimation()

        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog!!.window?.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()

    }

    /**
     * Shows the confirmation after a successful save. Only its Aceptar button dismisses it.
     */
    private fun mostrarSuccess() {

        dialogSuccess = Dialog(activity!!)
        dialogSuccess!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSuccess!!.setCancelable(false)
        dialogSuccess!!.setContentView(R.layout.dialog_success)

        var loading: LottieAnimationView = dialogSuccess!!.findViewById(R.id.drivers_accepted_loading_animation)
        var btnAceptar: Button = dialogSuccess!!.findViewById(R.id.btnAceptar)

        btnAceptar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                dialogSuccess!!.dismiss()

            }
        })


        dialogSuccess!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialogSuccess!!.window?.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialogSuccess!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogSuccess!!.show()

    }


    /**
     * Shared by cancel, by the edit toggle and by the save success callback. It returns the form
     * to read-only with the disabled background and hides both action buttons.
     */
    fun deshabilitarCampos(){
        editable = false
        txtEstado_personalizado!!.setBackgroundResource(R.drawable.disabled)
        txtMunicipio_personalizado!!.setBackgroundResource(R.drawable.disabled)
        txtMunicipio!!.setBackgroundResource(R.drawable.disabled)
        txtNacimiento.setBackgroundResource(R.drawable.disabled)
        txtOcupacion.setBackgroundResource(R.drawable.disabled)
        txtPassword!!.setBackgroundResource(R.drawable.disabled)
        txtConfirmPassword!!.setBackgroundResource(R.drawable.disabled)
        txtCalle!!.setBackgroundResource(R.drawable.disabled)
        txtNumero!!.setBackgroundResource(R.drawable.disabled)
        txtNumeroexterior!!.setBackgroundResource(R.drawable.disabled)
        txtNacimiento.setBackgroundResource(R.drawable.disabled)
        txtNacimiento.setBackgroundResource(R.drawable.disabled)
        txtColonia!!.setBackgroundResource(R.drawable.disabled)
        txtCP!!.setBackgroundResource(R.drawable.disabled)
        txtPais!!.setBackgroundResource(R.drawable.disabled)
        txtEstado!!.setBackgroundResource(R.drawable.disabled)
        txtMunicipio!!.setBackgroundResource(R.drawable.disabled)
        // The save and cancel buttons appear only in edit mode, where the edit toggle makes them
        // visible.
        btnGuardarPerfil!!.visibility = View.GONE
        btnCancelar!!.visibility = View.GONE
        // txtEmail is not touched here. It stays disabled from onCreateView.
        txtNombre.isEnabled = false
        txtApellidos.isEnabled = false
        txtPais!!.isEnabled = false
        txtMunicipio!!.isEnabled = false
        txtNacimiento.isEnabled = false
        txtOcupacion.isEnabled = false
        txtPassword!!.isEnabled = false
        txtConfirmPassword!!.isEnabled = false
        txtCalle!!.isEnabled = false
        txtNumero!!.isEnabled = false
        txtNumeroexterior!!.isEnabled = false
        txtNacimiento.isEnabled = false
        txtNacimiento.isEnabled = false
        txtColonia!!.isEnabled = false
        txtCP!!.isEnabled = false
        txtPais!!.isEnabled = false
        txtEstado!!.isEnabled = false
        txtMunicipio!!.isEnabled = false
        txtPais!!.isEnabled = false

        txtEstado_personalizado!!.isEnabled = false
        txtMunicipio_personalizado!!.isEnabled = false

    }


    /**
     * Maps a stored country id to its name and sets paisSelected. A null id or an id not found
     * leaves the text the caller set and leaves paisSelected unchanged.
     */
    fun paisDelPropietario(pais : Int?){
        val json = loadJSONFromAssetPais()

        try {
            val obj =  JSONObject(json)
            // The asset must be an object holding a "paises" array whose entries have id and name.
            // A missing key throws JSONException, which only logs.
            val array = obj.getJSONArray("paises")

            for (i in 0 until array.length()) {

                val d = array.getJSONObject(i)

                var id = d.getInt("id")

                if(pais != null){
                    if(id == pais){
                        txtPais!!.setText(d.getString("name"))
                        paisSelected = Pais(d.getInt("id"), d.getString("name"))
                        // Ids are taken as unique, so the scan stops at the first match.
                        break
                    }
                }

            }


        } catch (e: JSONException) {
            Log.e("error", ""+ e.toString())
        }
    }



    companion object {
        /**
         * Returns a fresh fragment with no arguments. Everything it shows is loaded in
         * onCreateView.
         */
        fun newInstance(): MisDatos {
            return MisDatos()
        }
    }
}
