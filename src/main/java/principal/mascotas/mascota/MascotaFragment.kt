/*
 * Displays one pet's stored record from Firestore as a read-only form, and lets the user replace
 * the pet's photo. onAttach copies the arguments set by newInstance into key, json and franquicia,
 * and onCreateView needs all three: franquicia locates the franchise index, key names the patient
 * document, and json supplies the displayed name. A one-shot read of Pacientes/{key} fills the
 * sex, species, dates, breed and colour. A separate snapshot listener keeps the photo in step with
 * the document. The photo flow runs from the picker dialog to the camera or gallery, then
 * onActivityResult, upload and update. The update writes back to the same document, so the
 * listener reloads the image.
 */
package principal.mascotas.mascota

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.text.format.DateFormat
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
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.JvmStatic

import modelos.PacienteInfo
import modelos.PacientePrueba

import mx.valrofen.pixancloud.R

import org.json.JSONException
import org.json.JSONObject

import principal.mascotas.MisMascotas
import principal.mascotas.RoundedCornersTransformation

/**
 * Screen for a single pet. All lateinit views are bound at the start of onCreateView, so no other
 * method may run before it.
 */
class MascotaFragment : Fragment() {

    /**
     * Document id in the Pacientes collection. obtenerMascota also compares it with
     * PacientePrueba.id.
     */
    private var key:String?=null
    /**
     * JSON text passed under the argument key "hey". onCreateView only reads its "nombre" field.
     */
    private var json:String?=null

    private lateinit var txtNombre: EditText
    private lateinit var txtColor: EditText
    private lateinit var txtFechaNacimiento: EditText
    private lateinit var txtEdad: EditText
    private lateinit var txtRaza: EditText
    private lateinit var txtSeniasParticulares: EditText

    private lateinit var linearMacho:LinearLayout
    private lateinit var linearHembra:LinearLayout
    private lateinit var linearNoDefinido:LinearLayout

    private lateinit var imgNoEspecificado:ImageView
    private lateinit var imgPerro:ImageView
    private lateinit var imgMascota:ImageView
    private lateinit var imgGato:ImageView
    private lateinit var imgOtro:ImageView
    private lateinit var imgRegresar:ImageView

    lateinit var cardHembra:CardView
    lateinit var cardMacho:CardView
    lateinit var cardNoEspecificado:CardView
    lateinit var cardPerro:CardView
    lateinit var card_gato:CardView
    lateinit var card_otro:CardView


    private lateinit var lblNoEspecificado:TextView
    private lateinit var lblMacho:TextView
    private lateinit var lblHembra:TextView
    private lateinit var lblGato:TextView
    private lateinit var lblPerro:TextView
    private lateinit var lblOtro:TextView
    private lateinit var imgMacho:ImageView
    private lateinit var imgHembra:ImageView

    private lateinit var linearPerro:LinearLayout
    private lateinit var linearGato:LinearLayout
    private lateinit var linearOtro:LinearLayout

    /**
     * Folder "upload" in Firebase Storage. It is set in onCreateView, so upload() depends on the
     * view having been created first.
     */
    private lateinit var mStorage : StorageReference
    /**
     * Shared between the photo steps: launchCamera or onActivityResult writes it, then
     * onActivityResult and upload read it.
     */
    var fileUri: Uri?= null
    private lateinit var imgFoto:ImageView
    /**
     * Loading dialog created by mostrarLoad and dismissed by update. mostrarLoad must run first or
     * the lateinit access fails.
     */
    lateinit var dialog:Dialog
    var franquicia: String?=null

    /**
     * Set asynchronously by obtenerMascota. update() writes nothing while it is still null.
     */
    var pacienteSeleccionado:PacientePrueba? = null
    private var registro: ListenerRegistration? = null

    /**
     * Binds every view, then starts three independent Firestore reads: the franchise index, a live
     * listener and a one-shot patient read. It also applies the small-screen sizing, locks the
     * text fields and fills in the name from json. The asynchronous callbacks write into views
     * that are already bound, because all bindings happen before any request is made.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_mascota, container, false)

        linearOtro = view.findViewById(R.id.linearOtro)
        imgOtro = view.findViewById(R.id.imgOtro)
        lblOtro= view.findViewById(R.id.lblOtro)
        cardPerro = view.findViewById(R.id.cardPerro)
        card_otro = view.findViewById(R.id.card_otro)
        card_gato = view.findViewById(R.id.card_gato)

        txtNombre = view.findViewById(R.id.txtNombre)
        imgMascota = view.findViewById(R.id.imgMascota)
        txtFechaNacimiento= view.findViewById(R.id.txtFechaNacimiento)
        imgMacho = view.findViewById(R.id.imgMacho)
        imgHembra= view.findViewById(R.id.imgHembra)
        imgNoEspecificado = view.findViewById(R.id.imgNoEspecificado)
        lblMacho = view.findViewById(R.id.lblMacho)
        lblHembra= view.findViewById(R.id.lblHembra)
        lblNoEspecificado = view.findViewById(R.id.lblNoEspecificado)
        linearNoDefinido = view.findViewById(R.id.linearNoDefinido)
        linearMacho = view.findViewById(R.id.linearMacho)
        linearHembra = view.findViewById(R.id.linearHembra)
        linearGato = view.findViewById(R.id.linearGato)
        linearPerro = view.findViewById(R.id.linearPerro)
        lblGato = view.findViewById(R.id.lblGato)
        lblPerro = view.findViewById(R.id.lblPerro)
        imgGato = view.findViewById(R.id.imgGato)
        imgPerro = view.findViewById(R.id.imgPerro)
        txtRaza = view.findViewById(R.id.txtRaza)
        imgFoto = view.findViewById(R.id.imgFoto)
        txtColor = view.findViewById(R.id.txtColor)
        txtEdad = view.findViewById(R.id.txtEdad)
        cardMacho = view.findViewById(R.id.cardMacho)
        cardHembra = view.findViewById(R.id.cardHembra)
        cardNoEspecificado = view.findViewById(R.id.cardNoEspecificado)
        txtSeniasParticulares = view.findViewById(R.id.txtSeniasParticulares)


        Log.e("franquicia",""+ franquicia)
        // Needs franquicia to be set already, which onAttach does before onCreateView runs.
        obtenerMascota(franquicia)


        // density is the scale from dp to pixels, for example 1.0 on mdpi and 1.5 on hdpi.
        val metrics = resources.displayMetrics
        val dpiValue = metrics.density



        // On screens of density 1.5 or lower, the cards and icons are shrunk to fixed pixel sizes.
        // For example, a 120 px card is 80 dp at density 1.5.
        if (dpiValue <=1.5) {
            lblNoEspecificado.textSize= 8F

            // These LayoutParams are changed in place without setLayoutParams. That works because
            // the view has not been laid out yet.
            val lp = imgMacho.layoutParams
            lp.height = 42
            val lp1 = imgHembra.layoutParams
            lp1.height = 42
            val lp2 = imgNoEspecificado.layoutParams
            lp2.height = 42

            val params3: ViewGroup.LayoutParams = cardHembra.getLayoutParams()
            params3.height = 120
            params3.width = 120
            cardHembra.setLayoutParams(params3)

            val params: ViewGroup.LayoutParams = cardMacho.getLayoutParams()
            params.height = 120
            params.width = 120
            cardMacho.setLayoutParams(params)

            val params1: ViewGroup.LayoutParams = cardNoEspecificado.getLayoutParams()
            params1.height = 120
            params1.width = 120
            cardNoEspecificado.setLayoutParams(params1)

            val params4: ViewGroup.LayoutParams = cardPerro.getLayoutParams()
            params4.height = 120
            params4.width = 120
            cardPerro.setLayoutParams(params4)

            val params2: ViewGroup.LayoutParams = card_otro.getLayoutParams()
            params2.height = 120
            params2.width = 120
            card_otro.setLayoutParams(params2)

            val params5: ViewGroup.LayoutParams = card_gato.getLayoutParams()
            params5.height = 120
            params5.width = 120
            card_gato.setLayoutParams(params5)

            val lp9 = imgPerro.layoutParams
            lp9.height = 42
            val lp10 = imgGato.layoutParams
            lp10.height = 42
            val lp11 = imgOtro.layoutParams
            lp11.height = 42


        }



        // Shows a placeholder until the snapshot listener loads the real photo URL.
        val imageLoadicon =
            Picasso.get().load(R.drawable.img_placeholder)
                .centerCrop()
                .fit()
        imageLoadicon.into(imgMascota)




        // The fields only display data; no code here saves them, so they are disabled.
        txtNombre.setEnabled(false)
        txtFechaNacimiento.setEnabled(false)
        txtRaza.setEnabled(false)
        txtSeniasParticulares.setEnabled(false)
        txtEdad.setEnabled(false)
        txtColor.setEnabled(false)



        imgRegresar = view.findViewById(R.id.imgRegresar)
        // Returns to the pet list. It replaces the content container with MisMascotas, tagged with
        // its class's simple name.
        imgRegresar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mascotas = MisMascotas.newInstance()
                activity!!.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                    .replace(R.id.content, mascotas, mascotas.javaClass.getSimpleName())
                    .commit()

            }

        })


        // Opens the camera-or-gallery picker, which starts the whole photo replacement flow.
        imgFoto!!.setOnClickListener { mostrarSelecionarFoto() }

        val db = FirebaseFirestore.getInstance() //initialising firestore
        val mAuth = FirebaseAuth.getInstance() //initialising firebaseauthentication
        // Requires a signed-in user, since the uid is read with a non-null assertion.
        val user = mAuth!!.currentUser
        Log.e("User_id", "" +user!!.uid)

        mStorage = FirebaseStorage.getInstance().getReference("upload")


        // The listener keeps firing on every change to the document. A successful update()
        // therefore shows up here as a new image.
        listener(key!!)

        val mFirestore =  db.collection("Pacientes")
        val documentReference = mFirestore.document(key!!.toString())


        // One-shot read of the same patient document, mapped to PacienteInfo. It fills every field
        // except the name and the photo.
        documentReference.get()
            .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { documentSnapshot ->
                val pacienteInfo = documentSnapshot.toObject(PacienteInfo::class.java)
                // If the document is missing, toObject returns null and the form stays empty apart
                // from the name.
                if (pacienteInfo != null && isAdded) {
                    val sexo = pacienteInfo.info!!.sexo
                    if (sexo != null) {
                        mostrarSexo(sexo)
                    }


                    // display_nombre_comun decides which species card is highlighted; see
                    // mostrarEspecie.
                    val especie = pacienteInfo.especie!!.display_nombre_comun
                    if (especie != null) {
                        mostrarEspecie(especie)
                    }


                    // The pattern "yyy" still prints the full four-digit year, for example
                    // 07/03/2021.
                    val df = SimpleDateFormat("dd/MM/yyy")
                    txtFechaNacimiento.setText(df.format(pacienteInfo.info!!.fecha_nacimiento))

                    txtRaza.setText(pacienteInfo.especie!!.display_nombre_raza)
                    txtSeniasParticulares.setText(pacienteInfo.info!!.senias_particulares)


                    //obtener diferencia de fechas

                    val date1 = pacienteInfo.info!!.fecha_nacimiento
                    val date2 = Date()


                    Log.e("fecha_nacimiento", "" +df.format(date1) )

                    Log.e("fecha_actual", "" +df.format(date2) )





                    val startCalendar = GregorianCalendar()
                    startCalendar.time = date1

                    val endCalendar = GregorianCalendar()
                    endCalendar.time = date2

                    val diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)
                    val diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(
                        Calendar.MONTH)
                    val diffDay = diffMonth * 30 + endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(
                        Calendar.DAY_OF_MONTH)


                    // Formatting to a day-month-year string and parsing it back in diasmesesanios
                    // drops the time of day. The age is then measured between two midnight dates.
                    val formatter = SimpleDateFormat("dd-MM-yyy")


                    Log.e("achis1",   "" +formatter.format(date1))
                    Log.e("achis2",   "" +formatter.format(date2))


                    var dateformatted1 = formatter.format(date1)
                    var dateformatted2 = formatter.format(date2)


                    // Fills txtEdad with the age in years, months and days.
                    diasmesesanios(dateformatted1,dateformatted2)




                    var colores= ""
                    var i = 0
                    // Joins the colour names, each followed by a space. For example, Negro and
                    // Blanco give "Negro Blanco " with a trailing space. An empty list gives an
                    // empty field.
                    while (i <= pacienteInfo.color!!.size - 1) {
                        colores += pacienteInfo.color!!.get(i).nombre + " "
                        i++

                    }

                    txtColor.setText(colores)


                }

            })


        // The name comes from the json argument, not from Firestore, so it reflects what the
        // caller passed in. The local json shadows the field of the same name.
        val parser: Parser = Parser()
        val stringBuilder: StringBuilder = StringBuilder(json!!)
        val json: JsonObject = parser.parse(stringBuilder) as JsonObject
        txtNombre.setText((json.string("nombre")))

        return view
    }



    /**
     * Looks up the franchise's patient index at Franquicias/{franquicia}/Indices/Pacientes. Every
     * field of that document is one patient map. The patient whose id equals key is kept in
     * pacienteSeleccionado, which update() later uses for the photo's name.
     */
    fun obtenerMascota(franquicia: String?) {


        // With no franchise, no lookup happens and pacienteSeleccionado stays null, so photo
        // uploads are never written back.
        if (franquicia != null) {
            val mFirestore = FirebaseFirestore.getInstance()
            val pacientes: Task<DocumentSnapshot>? =  mFirestore.collection("Franquicias")
                .document(franquicia!!)
                .collection("Indices")
                .document("Pacientes").get()
                .addOnSuccessListener(OnSuccessListener<DocumentSnapshot>() { documentSnapshot ->

                    val data: Map<String, Any?> = documentSnapshot!!.data!!
                    // The loop variable key shadows the field, which is why the comparison below
                    // uses this.key.
                    for ((key, value) in data) {
                        // Every value is cast to a HashMap, so each field of the index document
                        // must be a map.
                        val paciente=PacientePrueba(value as HashMap<String, Any>)

                        // If several entries share the id, the last one in iteration order wins.
                        // If none match, the previous value is kept.
                        if(this.key.equals(paciente.id)){
                            pacienteSeleccionado = paciente
                        }



                        val sdf = SimpleDateFormat("MM/dd/yyyy")
                        val calendar = Calendar.getInstance(Locale.ENGLISH)

                        calendar.setTimeInMillis(paciente.fecha_alta!!.seconds * 1000) // Time in milliseconds

                        DateFormat.format("dd-MM-yyyy hh:mm:ss", calendar).toString()

                    }


                })

        }else{
            Log.e("franquicia","ñe")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        registro?.remove()
    }

    /**
     * Attaches a real-time listener to Pacientes/{idPaciente} that keeps imgMascota in sync with
     * the document's foto.url. It shows the rounded placeholder when the URL is empty. The
     * registration is removed with the view.
     */
    private fun listener(idPaciente: String) {


        val paciente =  FirebaseFirestore.getInstance().collection("Pacientes").document(idPaciente)

        registro = paciente.addSnapshotListener(object : EventListener<DocumentSnapshot> {

            override fun onEvent( snapshot: DocumentSnapshot?,e: FirebaseFirestoreException?) {




                // On a listener error, it logs and returns without touching the image.
                if (e != null) {
                    Log.e("", "Listen failed!", e)
                    return
                }

                if (snapshot!!.data != null) {

                    val dir = snapshot!!.data?.toMap()
                    // JSONObject wraps nested maps. The getString calls below return their JSON
                    // text, which is parsed again into objects.
                    val json = JSONObject(dir);

                    try{

                        // If "foto", "info" or "url" is missing, a JSONException is thrown and
                        // silently caught, and the image is left unchanged.
                        val fotoObjet = JSONObject(json.getString("foto"))



                        val infoObjet = JSONObject(json.getString("info"))

                        if (!TextUtils.isEmpty(fotoObjet.getString("url"))) {
                            Picasso.get().load(fotoObjet.getString("url")).into(imgMascota)
                        }
                        else {
                            // Radius 25 and margin 0 are passed to RoundedCornersTransformation
                            // for the placeholder only; a loaded photo gets no corners.
                            val corner = RoundedCornersTransformation(25,0)
                            val imageLoadicon =
                                Picasso.get().load(R.drawable.img_placeholder)
                                    .centerCrop()
                                    .fit()
                                    .transform(corner)
                            imageLoadicon.into(imgMascota)
                        }

                    }
                    catch ( ex:JSONException) {
                    }



                } else {

                }
            }
        })


    }

    /**
     * Computes calendar age from two dates in dd-MM-yyyy form and writes it to txtEdad. Both dates
     * are first shifted back so that the birth day becomes day 1. Whole months are then counted by
     * stepping forward, and the remaining days are counted one by one. Example: 15-03-2020 to
     * 10-05-2024 moves both dates back 14 days to 01-03-2020 and 26-04-2024. That gives 49 months
     * and 25 days, shown as 4 años, 1 meses y 25 días.
     */
    fun diasmesesanios( nacimiento:String , hoy:String ) : Unit {

        val formatoDelTexto = SimpleDateFormat("dd-MM-yyyy")

        var inicio:Date? = null
        var fin:Date? = null

        // A parse failure only prints a stack trace. The calendars below are then given a null
        // date.
        try {
            inicio = formatoDelTexto.parse(nacimiento)
            try {
                fin = formatoDelTexto.parse(hoy)
            }
            catch(e: Exception) {
                e.printStackTrace()
            }

        }
        catch(e: Exception) {
            e.printStackTrace()
        }

        // Creamos el calendario y ponemos la fecha de inicio
        val inicioCalendario = GregorianCalendar()
        inicioCalendario.setTime(inicio)

        // Creamos el calendario y ponemos la fecha de fin
        val finCalendario = GregorianCalendar()
        finCalendario.setTime(fin)

        // Calculamos los días
        val diasInicio = inicioCalendario.get(Calendar.DAY_OF_MONTH)
        // Moving the start to day 1 avoids month-end clamping when adding months. For example, 31
        // January plus one month would otherwise become the 28th or 29th.
        inicioCalendario.set(Calendar.DAY_OF_MONTH, 1)
        // Shifts the end by the same number of days, so the span between the two dates is
        // unchanged.
        finCalendario.add(Calendar.DAY_OF_YEAR, -diasInicio + 1)

        // Calculamos los meses
        var meses = 0
        // The loop overshoots by one month, which the two lines after it undo. In the example it
        // stops at 01-05-2024 with 50, then steps back to 01-04-2024 with 49.
        while (!inicioCalendario.after(finCalendario)) {
            inicioCalendario.add(Calendar.MONTH, 1)
            ++meses
        }
        inicioCalendario.add(Calendar.MONTH, -1)
        meses--

        // Calculamos los días
        var dias = 0
        // Counts the leftover days the same way. In the example it runs from 01-04 to 27-04,
        // giving 26, then steps back to 25.
        while (!inicioCalendario.after(finCalendario)) {
            inicioCalendario.add(Calendar.DAY_OF_YEAR, 1)
            ++dias
        }
        inicioCalendario.add(Calendar.DAY_OF_YEAR, -1)
        dias--

        val diasFin = finCalendario.getActualMaximum(Calendar.DAY_OF_MONTH)

        // If the leftover days fill the whole length of the end month, they become one more month.
        // For example, 30 days in a 30-day month gives 0 days and one extra month.
        if (dias >=  diasFin) {
            dias -= diasFin
            meses++
        }
        // Splits the total months into years and months, so 49 gives 4 years and 1 month.
        val anios = meses / 12
        val mesess = meses % 12

        Log.e("Diferencia wawawa",  anios.toString()+"Year(s) and ${mesess} Month(s) and ${dias} Day(s)")


        txtEdad.setText(anios.toString()+" años, ${mesess} meses y ${dias} días")

    }

    /**
     * Highlights one of three species cards: gato, perro (matched ignoring case) or Otro. A
     * highlighted card gets a blue frame, a blue icon and the colorPrimaryDark label colour. The
     * other two cards are set grey, so each call fully resets all three.
     */
    fun mostrarEspecie(especie:String) {



        // Example: "Gato" also matches because case is ignored.
        if (especie.equals("gato", true)) {
            Picasso.get().load(R.drawable.icn_perro).into(imgPerro)
            Picasso.get().load(R.drawable.icn_gato_azul).into(imgGato)

            linearPerro.setBackgroundResource(R.drawable.marco_gris)
            linearGato.setBackgroundResource(R.drawable.marco_blue)

            lblPerro.setTextColor(activity!!.resources.getColor(R.color.eee))
            lblGato.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))

            lblOtro.setTextColor(activity!!.resources.getColor(R.color.eee))
            linearOtro.setBackgroundResource(R.drawable.marco_gris)
            Picasso.get().load(R.drawable.plus_gris).into(imgOtro)

        }else  if (especie.equals("perro", true)) {
            Picasso.get().load(R.drawable.icn_perro_azul).into(imgPerro)
            Picasso.get().load(R.drawable.icn_gato_2).into(imgGato)
            linearPerro.setBackgroundResource(R.drawable.marco_blue)
            linearGato.setBackgroundResource(R.drawable.marco_gris)

            lblPerro.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))
            lblGato.setTextColor(activity!!.resources.getColor(R.color.eee))

            lblOtro.setTextColor(activity!!.resources.getColor(R.color.eee))
            linearOtro.setBackgroundResource(R.drawable.marco_gris)
            Picasso.get().load(R.drawable.plus_gris).into(imgOtro)
        }else{
            // Any other value, including an empty string, highlights the Otro card.
            Picasso.get().load(R.drawable.icn_perro).into(imgPerro)
            Picasso.get().load(R.drawable.icn_gato_2).into(imgGato)

            linearPerro.setBackgroundResource(R.drawable.marco_gris)
            linearGato.setBackgroundResource(R.drawable.marco_gris)

            lblPerro.setTextColor(activity!!.resources.getColor(R.color.eee))
            lblGato.setTextColor(activity!!.resources.getColor(R.color.eee))

            lblOtro.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))
            linearOtro.setBackgroundResource(R.drawable.marco_blue)
            Picasso.get().load(R.drawable.plus_azul).into(imgOtro)

        }


    }

    /**
     * Same three-way highlighting for sex: hembra, macho, or the undefined card for anything else.
     * All three cards are rewritten on each call.
     */
    fun mostrarSexo(sexo:String) {
        if (sexo.equals("hembra", true)) {

            Picasso.get().load(R.drawable.icn_hombre).into(imgMacho)
            Picasso.get().load(R.drawable.icn_mujer).into(imgHembra)
            Picasso.get().load(R.drawable.help).into(imgNoEspecificado)

            lblMacho.setTextColor(activity!!.resources.getColor(R.color.eee))
            lblHembra.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))

            lblNoEspecificado.setTextColor(activity!!.resources.getColor(R.color.eee))

            linearMacho.setBackgroundResource(R.drawable.marco_gris)
            linearHembra.setBackgroundResource(R.drawable.marco_blue)
            linearNoDefinido.setBackgroundResource(R.drawable.marco_gris)
        }
        else if (sexo.equals("macho", true)) {
            Picasso.get().load(R.drawable.icn_hombre_azul).into(imgMacho)
            Picasso.get().load(R.drawable.icn_mujer_gris).into(imgHembra)
            Picasso.get().load(R.drawable.help).into(imgNoEspecificado)
            linearMacho.setBackgroundResource(R.drawable.marco_blue)
            linearHembra.setBackgroundResource(R.drawable.marco_gris)
            linearNoDefinido.setBackgroundResource(R.drawable.marco_gris)
            lblMacho.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))
            lblHembra.setTextColor(activity!!.resources.getColor(R.color.eee))
            lblNoEspecificado.setTextColor(activity!!.resources.getColor(R.color.eee))

        }else {
            Picasso.get().load(R.drawable.icn_hombre).into(imgMacho)
            Picasso.get().load(R.drawable.icn_mujer_gris).into(imgHembra)
            Picasso.get().load(R.drawable.icn_indefinido_azul).into(imgNoEspecificado)
            linearNoDefinido.setBackgroundResource(R.drawable.marco_blue)
            linearMacho.setBackgroundResource(R.drawable.marco_gris)
            linearHembra.setBackgroundResource(R.drawable.marco_gris)
            lblNoEspecificado.setTextColor(activity!!.resources.getColor(R.color.colorPrimaryDark))
            lblMacho.setTextColor(activity!!.resources.getColor(R.color.eee))
            lblHembra.setTextColor(activity!!.resources.getColor(R.color.eee))



        }
    }


    /**
     * Asks for camera and storage-write permission through Dexter. The camera opens only if every
     * requested permission is granted; otherwise a toast explains why.
     */
    fun askCameraPermission(){
        Dexter.withActivity(activity)
            .withPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)//CAMERA y WRITE_EXTERNAL_STORAGE -> Permisos Dangerous
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if(report!!.areAllPermissionsGranted()){
                        launchCamera()
                    }else{
                        Toast.makeText(activity, "All permissions need to be granted to take photo", Toast.LENGTH_LONG).show()
                    }
                }

                // When Android asks for a rationale, OK resumes the system prompt and Cancel
                // abandons it.
                override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                    AlertDialog.Builder(activity!!)
                        .setTitle("Permissions Error!")
                        .setMessage("Please allow permissions to take photo with camera")
                        .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            token?.cancelPermissionRequest()
                        }
                        .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            token?.continuePermissionRequest()
                        }
                        .setOnDismissListener { token?.cancelPermissionRequest() }
                        .show()
                }
            })
            .check()
    }

    /**
     * Inserts an empty MediaStore image row to get a content URI, which the camera app fills
     * through EXTRA_OUTPUT. Request code 1 pairs with the camera branch of onActivityResult.
     */
    private fun launchCamera(){
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // fileUri must be stored before the camera starts, because the result intent for
        // EXTRA_OUTPUT captures carries no URI back.
        fileUri = activity!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, nothing is launched. The inserted row remains
        // and no feedback is given.
        if(intent.resolveActivity(activity!!.packageManager) != null){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            // The flags let the camera app read and write the content URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Request code 1 is the camera and 2 is the gallery. Both show the image at once, then upload
     * it. A cancelled result or any other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // mostrarLoad must come before upload, because update() later dismisses the dialog that
        // mostrarLoad creates.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            imgMascota!!.setImageURI(fileUri)
            mostrarLoad()
            upload()
        }else if(resultCode == Activity.RESULT_OK && requestCode == 2){
            // The gallery returns the chosen image's URI in data, which replaces fileUri.
            fileUri = data?.data
            imgMascota!!.setImageURI(fileUri)
            mostrarLoad()
            upload()
        }
        else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    private fun upload(){
        // The patient's key keeps pictures of different pets apart
        val fileReference = mStorage!!.child(key + "-" + fileUri!!.lastPathSegment!!)
        // Only exceptions thrown while starting the upload reach this catch. A failed upload closes
        // the loading dialog.
        try {
            // Al terminar la subida se guarda la URL de descarga en el paciente
            fileReference!!.putFile(fileUri!!).addOnSuccessListener {
                fileReference.downloadUrl.addOnSuccessListener { uri ->
                    update(uri.toString())
                }
            }.addOnFailureListener { fotoNoGuardada() }
        } catch (e:Exception) {
            Toast.makeText(activity,e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /** Closes the loading dialog of an upload or write that failed and says so. */
    private fun fotoNoGuardada() {
        dialog.dismiss()
        Toast.makeText(activity, "No se pudo guardar la foto", Toast.LENGTH_LONG).show()
    }

    /**
     * Writes {"foto": {"url": url, "nombre": patient name}} to Pacientes/{key}. Firestore's update
     * replaces the whole foto field with this map. It runs only when obtenerMascota has already
     * set pacienteSeleccionado; otherwise nothing is written and the loading dialog is closed.
     */
    fun update(url:String) {
        pacienteSeleccionado?.let {

            val paciente = HashMap<String, Any>()
            val foto = HashMap<String, Any>()
            paciente["foto"] =foto
            foto["url"] = url
            foto["nombre"]=it.nombre!!


            try {
                Log.e("key", "" +key)
                var mFirestore:FirebaseFirestore
                mFirestore =  FirebaseFirestore.getInstance()
                val documentReference = mFirestore.collection("/Pacientes/")


                // On success the loading dialog closes. The snapshot listener then sees the new
                // foto.url and reloads imgMascota. A failed write closes it too.
                documentReference.document(key!!.toString()).update(paciente).addOnSuccessListener(object : OnSuccessListener<Void>
                {
                    override fun onSuccess(p0: Void?) {
                        dialog.dismiss()
                    }

                }).addOnFailureListener { fotoNoGuardada() }
            }catch (t:Throwable){
                // A synchronous failure also closes the dialog, so the screen is not left blocked.
                dialog.dismiss();
                Log.e("error_foto", "" +t.toString())
            }

        } ?: dialog.dismiss()
    }


    /**
     * Shows the camera-or-gallery menu. Because it is not cancelable, only the close icon or one
     * of the two buttons can dismiss it. Each button dismisses the menu before starting its flow.
     */
    fun mostrarSelecionarFoto() {
        val dialogMenu = Dialog(activity!!)
        dialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogMenu.setCancelable(false)
        dialogMenu.setContentView(R.layout.dialog_menu_imagen)
        val btnCamara = dialogMenu.findViewById(R.id.btnCamara) as Button
        val btnGaleria = dialogMenu.findViewById(R.id.btnGaleria) as Button
        val imgCerrar = dialogMenu.findViewById(R.id.imgCerrar) as ImageView
        btnGaleria!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dialogMenu.dismiss()
                pickPhotoFromGallery()

            }
        })
        imgCerrar.setOnClickListener { dialogMenu.dismiss() }
        btnCamara!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dialogMenu.dismiss()
                askCameraPermission()
            }
        })
        dialogMenu.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialogMenu.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialogMenu.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogMenu.show()
    }

    /**
     * Request code 2 pairs with the gallery branch of onActivityResult.
     */
    fun pickPhotoFromGallery(){
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, 2)
    }

    /**
     * Creates a new modal loading dialog with a Lottie animation and stores it in dialog for
     * update() to dismiss. Because it is not cancelable, the user cannot leave it while the upload
     * runs.
     */
    private fun mostrarLoad() {
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_cita_load)
        val animationView = dialog.findViewById(R.id.drivers_accepted_loading_animation) as LottieAnimationView
        animationView.playAnimation()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    /**
     * Copies the fragment arguments into fields before onCreateView uses them. The keys match
     * those written in newInstance, and a missing key leaves its field null.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        arguments?.let {

            it.getString("key")?.let {
                key = it
            }
            it.getString("hey")?.let {
                json = it
            }
            it.getString("franquicia")?.let {
                franquicia = it
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with its arguments. heey is stored under "hey", which onAttach reads
         * back into json.
         */
        @JvmStatic fun newInstance(key: String?, heey: String,franquicia: String) =
            MascotaFragment().apply {
                arguments = Bundle().apply {
                    putString("key", key)
                    putString("hey", heey)
                    putString("franquicia", franquicia)
                }
            }
    }
}
