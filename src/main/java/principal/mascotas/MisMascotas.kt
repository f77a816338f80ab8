/*
 * Shows the signed-in owner's pets, wallet balance and pending appointment, all loaded from
 * Firestore, and lets the owner cancel that appointment. onCreateView reads the owner document and
 * then fans out to the franchise's patient index, one fetch and one live listener per patient, and
 * a live listener on the owner's agenda index. The horizontal pet list is built only once every
 * patient fetch has arrived. Cancelling runs mostrarCancelacion, then borrarCita, which removes
 * the entry from the branch agenda, then obtenerDatosFranquicia and guardarCancelarNotificacion,
 * which queue a notification in that day's group document. Every snapshot listener is kept in
 * registros and removed in onDestroyView.
 */
package principal.mascotas

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.KotlinNullPointerException

import modelos.CitaObject
import modelos.DataSource
import modelos.Franquicia
import modelos.InfoPush
import modelos.MensajeBus
import modelos.NotificacionDatos
import modelos.Paciente
import modelos.PacienteInfo
import modelos.Propietario

import mx.valrofen.pixancloud.R

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import principal.AppConstants
import principal.mascotas.cita.AgendarCita
import principal.mascotas.mascota.MascotaFragment
import principal.monedero.Monedero
import principal.tratamiento.Tratamiento

/**
 * Fragment state is filled asynchronously from Firestore callbacks, so most fields stay null or
 * uninitialised until the owner document arrives; the buttons check propietario before using them.
 */
class MisMascotas : Fragment(){
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Counts patient documents fetched so far; obtenerPaciente compares it with the owner's
     * patient count to know when to build the list.
     */
    private var num: Int=0
    lateinit var pacientes: ArrayList<Paciente>
    internal lateinit var recyclerCita: RecyclerView
    var adapter: AdapterMascotas? = null
    internal var lblMonedero: TextView? = null
    internal var adapterCita: AdapterCita? = null
    internal var layoutManagerCita: RecyclerView.LayoutManager?=null
    var propietario: Propietario? = null
    var jsonPacientes: JSONObject? = null
    private lateinit var btnCita: Button
    private lateinit var btnTratamiento: Button
    private lateinit var btnEstadoCta: Button
    internal lateinit var lista: RecyclerView
    internal lateinit var lblCita: TextView
    private lateinit var imgTratamiento: ImageView
    private lateinit var imgMoney: ImageView
    private lateinit var imgCita: ImageView
    var citaSeleccionada: CitaObject? = null
    /**
     * Holds every Firestore snapshot-listener registration made here, so onDestroyView can detach
     * them all and no callback reaches a destroyed view.
     */
    private val registros = ArrayList<ListenerRegistration>()
    companion object {
        // Arguments are an empty Bundle; all data is loaded from Firestore after the view is
        // created.
        fun newInstance(): MisMascotas {
            val fragment = MisMascotas()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater!!.inflate(R.layout.fragment_mis_mascotas, container, false)
        val display = resources.displayMetrics

        imgTratamiento=view.findViewById<ImageView>(R.id.imgTratamiento)
        imgMoney=view.findViewById(R.id.imgMoney)

        btnTratamiento=view.findViewById<Button>(R.id.btnTratamiento)
        recyclerCita = view.findViewById<RecyclerView>(R.id.recyclerCita)
        lista = view.findViewById<RecyclerView>(R.id.lista)
        lblCita = view.findViewById<TextView>(R.id.lblCita)
        btnCita=view.findViewById<Button>(R.id.btnCita)
        btnEstadoCta=view.findViewById<Button>(R.id.btnEstadoCta)
        lblMonedero=view.findViewById(R.id.lblMonedero)
        imgCita=view.findViewById(R.id.imgCita)
        // On low-density screens the icons get fixed margins
        if (display.density <= 1.5) {
            val layoutParams = imgCita.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(32, 46, 0, 0)
            imgCita.layoutParams = layoutParams

            val layoutParams2 = imgTratamiento.layoutParams as RelativeLayout.LayoutParams
            layoutParams2.setMargins(32, 46, 0, 0)
            imgTratamiento.layoutParams = layoutParams2

            val layoutParams3 = imgMoney.layoutParams as RelativeLayout.LayoutParams
            layoutParams3.setMargins(32, 46, 0, 0)
            imgMoney.layoutParams = layoutParams3
        }
        // Each button opens its screen only after the owner document has loaded; before that a tap
        // does nothing.
        btnCita.setOnClickListener {
            if(propietario!=null) {
            val fragment = AgendarCita.newInstance(propietario?.franquicia,pacientes,propietario?.info!!.nombre,
                    propietario?.info!!.apellidos)
            addFragment(fragment)
            }
        }
        btnTratamiento.setOnClickListener {
            if(propietario!=null) {
            val tratamiento=Tratamiento.newInstance(pacientes,propietario?.franquicia,propietario!!)
            addFragment(tratamiento)
            }
        }
        btnEstadoCta.setOnClickListener {
            if(propietario!=null) {
                val fragment = Monedero.newInstance(propietario?.franquicia)
                addFragment(fragment)
            }
        }
        lblCita.setOnClickListener(LblCitaClickListener)

        val db=FirebaseFirestore.getInstance()
        val mAuth= FirebaseAuth.getInstance()
        val user = mAuth.currentUser
        // Requires a signed-in user: currentUser is force-unwrapped, so with nobody signed in this
        // throws before any request is made.
        Log.e("UserID","${user!!.uid}")
        val docRefPropietario=db.collection("Propietarios").document("""${user!!.uid}""")
        docRefPropietario.get()
                .addOnSuccessListener { documentSnapshot ->

                    propietario=documentSnapshot.toObject<Propietario>(Propietario::class.java)
                    if (propietario!=null) {
                        // The doubled dollar sign prints a literal "$" before the value, e.g. a
                        // monedero of 150 shows "Cuentas con $150 ...".
                        lblMonedero!!.text="Cuentas con $${propietario!!.monedero} en tu monedero electrónico"
                        // Starts the asynchronous read of the franchise's patient index; it
                        // assigns pacientes synchronously before returning when franquicia is
                        // non-null.
                        obtenerMascotas(propietario?.franquicia)
                        // This fresh list replaces the one obtenerMascotas just assigned and is
                        // the list obtenerPaciente fills; with zero patient ids the loop below
                        // never runs and the pet list is never built from here.
                        pacientes= ArrayList<Paciente>()
                        for( i in 0 until propietario!!.pacientes!!.size) {
                            obtenerPaciente(propietario!!.pacientes!![i],propietario!!.pacientes!!.size)
                        }
                        // Sticky posting keeps the event available to subscribers that register
                        // after this point, not only to those already listening.
                        EventBus.getDefault().postSticky(MensajeBus(1,"${propietario?.franquicia}"))
                        AppConstants.franquicia = "${propietario?.franquicia}"
                        // Stores the franchise and balance globally for other screens; a null
                        // monedero throws here.
                        AppConstants.monedero = propietario!!.monedero!!
                        // Registered last, after the owner is known, so the agenda listener can
                        // rely on propietario being set.
                        ultimaCita()
                    } else {
                        Log.e("note","ñe")
                    }
                }
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the agenda and per-patient listeners added by ultimaCita and listener.
        registros.forEach { it.remove() }
    }
    /**
     * Watches Propietarios/{uid}/Indices/Agenda live; the registration goes into registros so it
     * stops when the view is destroyed.
     */
    private fun ultimaCita() {
        val db=FirebaseFirestore.getInstance()
        val mAuth= FirebaseAuth.getInstance()
        val user = mAuth.currentUser
        Log.e("UserID","${user!!.uid}")
        val docReference =  db.collection("Propietarios").document("${user!!.uid}")
                .collection("Indices").document("Agenda")

        registros += docReference.addSnapshotListener(CitasVigentesListener(this))
    }
    /**
     * Needs citaSeleccionada to be set and to have a start timestamp; both are force-unwrapped.
     * The dialog cannot be dismissed by back or outside taps, only by its close, cancel-confirm
     * and return controls.
     */
    internal fun mostrarCancelacion() {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_cita_cancelar)
        val dialogButtonAceptar: Button = dialog.findViewById<View>(R.id.btnCancelar) as Button
        val lblCitaCancelar: TextView = dialog.findViewById(R.id.lblTextoCita) as TextView
        val imgCerrar: ImageView = dialog.findViewById(R.id.imgCerrar) as ImageView
        val dialogButtonRegresar: Button = dialog.findViewById<View>(R.id.btnRegresar) as Button
        imgCerrar.setOnClickListener(CerrarCancelacionListener(dialog))
        dialogButtonAceptar.setOnClickListener(CancelarCitaListener(this,dialog))
        dialogButtonRegresar.setOnClickListener(RegresarCancelacionListener(dialog))
        // Indexed by Calendar.MONTH, which is zero-based, so 0 gives "Enero" and 11 gives
        // "Diciembre".
        val months = arrayListOf<String>("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
                "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre")
        val cita:CitaObject?=citaSeleccionada
        val mDate = cita!!.startTimeStamp!!.time
        val calendar= Calendar.getInstance()
        calendar.timeInMillis = mDate
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val miDia = calendar.get(Calendar.DAY_OF_MONTH)
        // Converts to a 12-hour clock: Calendar.HOUR is 0 for both midnight and noon, shown as 12,
        // so 00:05 becomes "12:05 am" and 13:07 gives HOUR 1 with AM_PM 1, shown as "1:07 pm".
        val hora = if (calendar.get(Calendar.HOUR) == 0) 12 else calendar.get(Calendar.HOUR)
        // Zero-pads minutes so 5 shows as "05".
        val minuto = String.format("%02d", calendar.get(Calendar.MINUTE))
        val ampm: String = if (calendar.get(Calendar.AM_PM)==0){
            "am"
        } else{
            "pm"
        }
        Log.e("id_cita","${cita!!.id}")
        Log.e("id_sucursa","${cita!!.id_sucursal}")
        // Html.fromHtml with a flags argument exists only from API 24; older devices use the
        // single-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lblCitaCancelar.setText(Html.fromHtml("¿Está seguro de querer cancelar la cita? \n Programada para el día <b><p style=\"color:#000000\";>"+miDia+" de "+months[month]+" de "+year+" "+hora+":"+minuto+" "+ampm+"</p></b>",FROM_HTML_MODE_COMPACT));
        } else {
            lblCitaCancelar.setText(Html.fromHtml("¿Está seguro de querer cancelar la cita? \n Programada para el día <b><p style=\"color:#000000\";>"+miDia+" de "+months[month]+" de "+year+" "+hora+":"+minuto+" "+ampm+"</p></b>"));
        }

        // A transparent window background lets the layout's own background shape show, and
        // MATCH_PARENT width stretches the dialog across the screen.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
    /**
     * Removes the selected appointment from the branch agenda array. The map built below must
     * equal the stored array element exactly, so key names and values mirror the stored entry. Any
     * field except id_sucursal that is null throws here.
     */
    internal fun borrarCita(data:DataSource,dialog: Dialog) {
        val db= FirebaseFirestore.getInstance()
        // FieldValue.arrayRemove deletes only elements equal to the whole given map, so one
        // missing or differing key leaves the stored appointment in place.
        var docData = HashMap<String, Any>()
        var confirmacion= data.confirmacion
        Log.e("confirmacion",confirmacion!!)
        docData.put("ConferenceId", data!!.conferenceId!!)
        docData.put("Description", data!!.description!!)
        docData.put("EndTime", data!!.endTime!!)
        docData.put("EndTimeTimeStamp", data!!.endTimeTimeStamp!!)
        docData.put("EndTimezone", data!!.endTimezone!!)
        docData.put("Guid", data!!.guid!!)
        docData.put("Id", data!!.id!!)
        docData.put("Priority2", data!!.priority2!!)
        docData.put("RecurrenceRule", data!!.recurrenceRule!!)
        docData.put("StartTime", data!!.startTime!!)
        docData.put("StartTimeStamp", data!!.startTimeStamp!!)
        docData.put("StartTimezone", data!!.startTimezone!!)
        docData.put("Subject", data!!.subject!!)
        docData.put("checkin", data!!.checkin!!)
        docData.put("checkout", data!!.checkout!!)
        docData.put("confirmacion", data!!.confirmacion!!)
        docData.put("confirmacion_enviada", data!!.confirmacion_enviada!!)
        docData.put("espacioNombre", data!!.espacioNombre!!)
        docData.put("estatus_medico", data!!.estatus_medico!!)
        docData.put("pa_sexo", data!!.pa_sexo!!)
        docData.put("pacienteId", data!!.pacienteId!!)
        docData.put("pacienteNombre", data!!.pacienteNombre!!)
        docData.put("pro_check", data!!.pro_check!!)
        docData.put("pro_edad", data!!.pro_edad!!)
        docData.put("pro_email", data!!.pro_email!!)
        docData.put("pro_nombre", data!!.pro_nombre!!)
        docData.put("pro_pac_anio", data!!.pro_pac_anio!!)
        docData.put("pro_pac_dia", data!!.pro_pac_dia!!)
        docData.put("pro_pac_mes", data!!.pro_pac_mes!!)
        docData.put("pro_paciente", data!!.pro_paciente!!)
        docData.put("pro_sexo", data!!.pro_sexo!!)
        docData.put("pro_telefono", data!!.pro_telefono!!)
        docData.put("propietarioId", data!!.propietarioId!!)
        docData.put("propietarioNombre", data!!.propietarioNombre!!)
        docData.put("razaId", data!!.razaId!!)
        docData.put("responsableId", data!!.responsableId!!)
        docData.put("responsableNombre", data!!.responsableNombre!!)
        docData.put("servicioId", data!!.servicioId!!)
        // id_sucursal is added only when present, so the map matches stored entries that do not
        // carry that key.
        data.id_sucursal?.let { docData.put("id_sucursal", it) }
        var citaQuitar = HashMap<String, Any>()
        citaQuitar.put("dataSource",FieldValue.arrayRemove(docData))


        // The branch comes from citaSeleccionada, not from data, so both must describe the same
        // appointment.
        val docQuitar=db.collection("/Sucursales/${citaSeleccionada!!.id_sucursal}/Indices/").document("Agenda")
        docQuitar.update(citaQuitar)
                .addOnSuccessListener {
                    Log.e("TAG", "DocumentSnapshot successfully written!")
                    // On success the appointment card is hidden and replaced by the no-pending
                    // message, and the selection is cleared so the cancel dialog cannot be
                    // reopened for it.
                    recyclerCita!!.setVisibility(View.GONE)
                    lblCita.setText("No tienes citas pendientes")
                    lblCita.setTextColor(activity!!.resources.getColor(R.color.gri))
                    lblCita.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                    citaSeleccionada=null
                }
                .addOnFailureListener(CitaNoBorradaListener)
        // The dialog closes right away, before the update completes; the outcome only shows
        // through the listeners above.
        dialog.dismiss()
    }
    private fun obtenerMascotas(franquicia:String?) {
        //Para obtener las mascotas(Necesitamos a la franquicia)
        if(franquicia!=null) {
            pacientes= ArrayList<Paciente>()
            Log.e("franquicia","$franquicia")
            val db= FirebaseFirestore.getInstance()
            val docRef =  db.collection("Franquicias").document(franquicia)
                    .collection("Indices").document("Pacientes")
            docRef.get()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val document = task.result
                            if (document!!.data != null) {
                                // Kept as JSON so a tapped pet can be looked up by its patient id
                                // in listadoMascotas; the list itself is built from individual
                                // patient documents.
                                jsonPacientes = JSONObject(document!!.data as Map<*, *>)
                                val keys = jsonPacientes!!.names()
                                for (i in 0 until keys.length()) {
                                    try {
                                        val key = keys.getString(i)
                                    } catch (e: JSONException) {
                                    }
                                }
                                val display = activity!!.windowManager.defaultDisplay
                                val size = Point()
                                display.getSize(size)
                                // Registered only when the index document has data.
                                lista.getViewTreeObserver().addOnGlobalLayoutListener(ListaMascotasLayoutListener)
                            }
                        } else {
                            Log.e("EEE", "get failed with ", task.exception)
                        }
                    }
                    .addOnSuccessListener(IndicePacientesListener)
        } else{
            Log.e("franquicia","ñe")
        }
    }
    private fun addFragment(fragment: Fragment) {
        // Replaces whatever is in R.id.content, tagged with the class's simple name. No back-stack
        // entry is added, so Back does not return to this screen.
        activity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.design_bottom_sheet_slide_in,
                        R.anim.design_bottom_sheet_slide_out)
                .replace(R.id.content, fragment, fragment.javaClass.simpleName).commit()
    }
    fun guardarCancelarNotificacion(cita:DataSource,url: String) {

        var nombrePaciente=""
        // Takes the first pet whose id equals the appointment's pacienteId; if none matches, the
        // name stays empty in the message.
        for( i in 0 until pacientes.size) {
            var id = pacientes!![i].id
            if(id==cita.pacienteId){
                nombrePaciente=pacientes!![i].nombre
                break
            }
        }
        // The date pattern uses the device locale's short month name and also names the per-day
        // document "Grupo-<today>". The hour pattern is a 12-hour clock without an am/pm marker.
        val sdf = SimpleDateFormat("yyyy-MMM-dd")
        val sdf2 = SimpleDateFormat("hh:mm")
        val fechas: String = sdf.format(Date())

        // Date and hour describe the appointment's start, while fechas above is today's date.
        val fecha=sdf.format(cita.startTimeStamp)
        val hora=sdf2.format(cita.startTimeStamp)
        var ntfCancelar = HashMap<String,Any>()
        ntfCancelar.put("name","Tokyo")
        ntfCancelar.put("enviada",false)
        ntfCancelar.put("grupo","agenda")
        ntfCancelar.put("perfil","Usuario")
        var ntfTipo: ArrayList<String> = ArrayList<String>()
        ntfTipo.add("Mail")
        ntfTipo.add("Push")
        ntfCancelar.put("tipo",ntfTipo)
        var ntfPush: InfoPush = InfoPush("http://app.vetportal.example/#/agenda","default","/static/images/80.png")

        // Builds plain-text and HTML versions of the same cancellation message from the
        // appointment's date, hour, pet name and the owner's full name; propietario.info is
        // force-unwrapped.
        var datoCancelar:NotificacionDatos = NotificacionDatos("Se canceló un una cita por medio de la app",
                "Estimado\n                " +
                        "Te informamos que se ha candelado la cita por medio de la app móvil con la siguiente información:\n                " + "" +
                        "\n                Fecha: $fecha" +
                        "\n                Hora: $hora" +
                        "\n                Paciente: $nombrePaciente" +
                        "\n                Propietario ${propietario?.info!!.nombre} ${propietario?.info!!.apellidos}" +
                        "\n                " +
                        "\n                " +
                        "\n                Ver cita en Calendario",
                "<p>Estimado </p><br>\n" +
                        "                <p>Te informamos que se ha cancelado la cita por medio de la app móvil con la siguiente información:</p><br>\n" +
                        "                <br>\n" +
                        "                <p>Fecha: $fecha</p><br>\n" +
                        "                <p>Hora: $hora</p><br>\n" +
                        "                <p>Paciente: $nombrePaciente</p><br>\n" +
                        "                <p>Propietario  ${propietario?.info!!.nombre+" "+propietario?.info!!.apellidos}</p><br>\n" +
                        "                <br>\n" +
                        "                <br>\n" +
                        "                <a href=\"http://app.vetportal.example/#/agenda\">Ver cita en Calendario</a><br>"
                ,ntfPush)
        ntfCancelar.put("data",datoCancelar)
        val initialData = HashMap<String, Any>()
        // arrayUnion appends this notification to the "inmediatas" array without rewriting the
        // entries already queued that day.
        initialData.put("inmediatas",FieldValue.arrayUnion(ntfCancelar))
        val dbCancelar= FirebaseFirestore.getInstance()
        val docConsulta = dbCancelar!!.collection("/Franquicias/${propietario?.franquicia}/NTFUsuarios_Envio/").document("Grupo-$fechas")
        // update fails on a missing document, so existence is checked first: an existing day
        // document is updated, otherwise it is created.
        docConsulta!!.get().addOnSuccessListener { documentSnapshot ->
            if(documentSnapshot.exists()){
                agregarCita(initialData)
            } else{
                crearAgregar(initialData)
            }
        }
    }
    /**
     * Adds to an existing day document; its date is recomputed here rather than passed in.
     */
    private fun agregarCita(nota:HashMap<String, Any>){
        val sdf = SimpleDateFormat("yyyy-MMM-dd")
        val fechas: String = sdf.format(Date())
        val dbCancelar= FirebaseFirestore.getInstance()
        dbCancelar!!.collection("/Franquicias/${propietario?.franquicia}/NTFUsuarios_Envio/").document("Grupo-$fechas")
                .update(nota)
                .addOnSuccessListener(AvisoAgregadoListener)
                .addOnFailureListener(AvisoNoAgregadoListener)
    }
    /**
     * Creates the day document; set with arrayUnion on a new document leaves a one-element
     * inmediatas array.
     */
    private fun crearAgregar(nota:HashMap<String, Any>){
        val sdf = SimpleDateFormat("yyyy-MMM-dd")
        val fechas: String = sdf.format(Date())
        val dbCancelar= FirebaseFirestore.getInstance()
        dbCancelar!!.collection("/Franquicias/${propietario?.franquicia}/NTFUsuarios_Envio/").document("Grupo-$fechas")
                .set(nota)
                .addOnSuccessListener(AvisoCreadoListener)
                .addOnFailureListener(AvisoNoCreadoListener)
    }
    /**
     * Reads the franchise document only for its photo URL and then calls
     * guardarCancelarNotificacion: with the URL when the franchise and its foto exist, otherwise
     * with an empty string. It also falls back to an empty string on a failed read or on an
     * exception thrown while starting the request, such as a null franquicia.
     */
    internal fun obtenerDatosFranquicia(dataSource: DataSource){
                    try {

                val db= FirebaseFirestore.getInstance()
                val docRef =  db.collection("Franquicias").document("${propietario?.franquicia!!}")
                docRef.get()
                        .addOnSuccessListener { document ->
                            val f= document.toObject<Franquicia>(Franquicia::class.java)
                            if (f!=null && f!!.foto!=null) {
                                val fot = f!!.foto!!.url!!
                                guardarCancelarNotificacion(dataSource, fot)
                            }
                            else{
                                guardarCancelarNotificacion(dataSource, "")
                            }
                        }
                        .addOnFailureListener { guardarCancelarNotificacion(dataSource, "") }

            } catch (e:KotlinNullPointerException){
                Log.e(":O", "x3")
                guardarCancelarNotificacion(dataSource, "")
            } catch (e: IOException) {
                Log.e(":O", "x2")
                guardarCancelarNotificacion(dataSource, "")
            } catch (e: ClassNotFoundException) {
                Log.e(":O", "x1")
                guardarCancelarNotificacion(dataSource, "")
            } catch (e: Exception) {
                Log.e(":O", "x4")
                guardarCancelarNotificacion(dataSource, "")
            }
    }

    private fun listadoMascotas(tam:Int) {
        // Setup the RecyclerView
        Log.e("tama","${pacientes.size}")
        var context=getContext()
        layoutManager = LinearLayoutManager(context)
        var alimentos = pacientes
        val cli = object : ClickListenerMascotas {
            override fun onClick(vista: View, position: Int) {
                // Passes the pet's entry from the franchise patient index when available; if that
                // index has not loaded or lacks the id, it sends a minimal JSON holding only the
                // name.
                var info: String =jsonPacientes?.opt(pacientes[position].id)?.toString() ?: JSONObject().put("nombre", pacientes[position].nombre).toString()
                var id: String = pacientes[position].id
                // Requires the owner's franchise; a null value throws on tap.
                var franquicia: String = propietario?.franquicia!!

                var fragment= MascotaFragment.newInstance(id,info, franquicia)
                addFragment(fragment)
            }
        }
        // tam is the screen width in pixels, taken from the default display in obtenerPaciente, so
        // the adapter can size items against it.
        adapter = AdapterMascotas(alimentos, cli, tam)
        // The list scrolls horizontally and uses the activity as its context.
        lista.layoutManager = LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false)
        lista.adapter = adapter
    }

    /**
     * Fetches one patient document, appends it to pacientes and starts its live listener. When num
     * reaches size, the pet list is built. A failed fetch never increments num, so the list only
     * appears once every fetch has succeeded.
     */
    private fun obtenerPaciente(idPaciente:String,size:Int) {
        val db= FirebaseFirestore.getInstance()
        val docRefPropietario=db.collection("Pacientes").document("""${idPaciente}""")
        docRefPropietario!!.get().addOnSuccessListener { documentSnapshot ->
            // the screen may be gone already
            if (!isAdded) return@addOnSuccessListener
            var paciente= documentSnapshot.toObject<PacienteInfo>(PacienteInfo::class.java)
            // Counted even when its entry cannot be built; a missing info or nombre throws on the
            // next line after num has advanced.
            num+=1
            // A patient without a photo gets an empty URL instead of null.
            pacientes.add(Paciente(paciente!!.info!!.nombre!!,paciente!!.foto?.url ?: "",idPaciente))
            listener(idPaciente)
            // With 3 pets, the third successful callback makes num 3 and builds the list; earlier
            // callbacks only append.
            if(size==num){
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val widthLayoutFragment = size.x
                listadoMascotas(widthLayoutFragment)
            }

        }
    }
    // Removed with the view, in onDestroyView
    private fun listener(idPaciente:String){
        // Mirrors later changes of one patient document into the matching pacientes entries and
        // refreshes the adapter. Parse errors are swallowed, so a document lacking foto, info,
        // url, nombre or id leaves the list unchanged.
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("Pacientes").document(idPaciente)
        registros += docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Log.e("", "Listen failed!", e)
                return@addSnapshotListener
            }
            Log.e("Cambio","lalalalalalala $idPaciente")
            if (snapshot!!.data != null) {
                Log.e("EEE", "DocumentSnapshot data: " + snapshot!!.data!!.size)
                // Nested maps become JSON objects, so getString returns their JSON text, which is
                // parsed again below to read url and nombre.
                val jsonObject = JSONObject(snapshot!!.data )
                try {
                    val foto = JSONObject(jsonObject.getString("foto"))
                    val info = JSONObject(jsonObject.getString("info"))
                    // Every entry whose id equals the document's id field is updated, so duplicate
                    // ids are all refreshed, each with its own adapter notification.
                    for (i in 0..pacientes!!.size - 1) {
                        if((pacientes!![i].id!!.equals(jsonObject.getString("id"))==true)){
                            pacientes!![i].nombre=info.getString("nombre")
                            pacientes!![i].foto=foto.getString("url")

                            Log.e("encontrado","okokoko")
                            adapter?.notifyDataSetChanged()
                        }
                    }
                } catch (e: JSONException) {

                }
            }
        }
    }
}
