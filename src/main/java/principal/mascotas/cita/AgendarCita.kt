/*
 * Builds a screen where an owner books an appointment by filling branch, service, space, patient,
 * date and time, then stores it in a branch's agenda in Firestore and queues a franchise
 * notification. onAttach copies the arguments into fields. onCreateView then calls
 * obtenerSucursales, which loads the active branches, selects the first one and chains
 * obtenerServicios and obtenerEspacios to preselect a service and a space. Pressing the button
 * runs validar, then obtenerMinutos, which shows a loader, reads the branch's appointment length
 * and hands it to guardarCita. A successful write closes the loader, shows a confirmation and
 * starts obtenerDatosFranquicia, which leads to guardarNotificacion and then to agregarCita or
 * crearAgregar. The selected ids, the date parts dia, mes and anio, and the loader in dialog are
 * fields shared by all these callbacks.
 */
package principal.mascotas.cita

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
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
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmStatic

import modelos.EspacioInfo
import modelos.Espacios
import modelos.Franquicia
import modelos.InfoPush
import modelos.NotificacionDatos
import modelos.OSucursal
import modelos.Paciente
import modelos.ServiciosLista
import modelos.Sucursal

import mx.valrofen.pixancloud.R

import org.json.JSONException
import org.json.JSONObject

import principal.mascotas.ClickListenerMascotas
import principal.mascotas.MisMascotas

/**
 * The ids chosen in the pickers live in fields, not in the text boxes. guardarCita reads those
 * fields when it builds the record, so each picker must set the id together with the visible text.
 */
class AgendarCita : Fragment() {
    //Valores
    var fecha: Date? = null

    /**
     * Month names indexed from 0, the same base as mes and as DatePickerDialog's month, so
     * list.get(mes) gives the label; mes = 2 yields "Marzo".
     */
    val list = arrayListOf("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio","Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre")

    /**
     * Id of the chosen space, saved as ConferenceId. obtenerEspacios sets it back to "0" on each
     * run; a matching space or a pick in mostrarEspacio replaces it.
     */
    var id_temporal:String = "0"
    //Variables
    var dia = 0
    /**
     * Zero-based month (0..11). guardarCita and guardarNotificacion add 1 when they write the date
     * out.
     */
    var mes = 0
    /**
     * Four-digit year, seeded from today and changed only by the date picker.
     */
    var anio = 0

    /**
     * Set from the first patient in onCreateView or by mostrarPacientes. guardarCita asserts it is
     * non-null.
     */
    var idPaciente:String? = null
    /**
     * Branch key. It selects the services document, filters the spaces, locates the branch
     * document read by obtenerMinutos and builds the agenda path.
     */
    var idSucursal:String? = null
    /**
     * Franchise document id from the arguments. The Agenda catalogue read, obtenerEspacios and
     * obtenerDatosFranquicia all assert it is non-null.
     */
    var franquicia:String? = null
    /**
     * Key of the chosen service. It is null when none has been chosen or none exists, and validar
     * rejects that case.
     */
    var servicioId:String? = null

    /**
     * Used only in the notification text, joined after nombrePropietario.
     */
    var apellidoPropietario:String?=null
    /**
     * guardarCita asserts this is non-null, so the argument must have been supplied for a save to
     * proceed.
     */
    var nombrePropietario:String?=null

    /**
     * Holds a label from mostrarHora such as "14:30 pm"; guardarCita parses only its hour and
     * minute.
     */
    lateinit var lblHora: EditText
    lateinit var txtEspacio: EditText
    lateinit var txtMotivo: EditText
    lateinit var txtFecha: EditText
    lateinit var txtSucursal: EditText
    lateinit var txtPaciente: EditText
    lateinit var txtServicio: EditText
    lateinit var btnCita: Button

    lateinit var imgRegresar: ImageView

    /**
     * Loader created by mostrarLoad. citaNoGuardada and the success path of guardarCita dismiss
     * it, so mostrarLoad must run before either one; otherwise the lateinit access throws.
     */
    lateinit var dialog: Dialog

    /**
     * Active branches rebuilt by obtenerSucursales. mostrarSucursales asserts it is non-null, so
     * it stays null until that method runs with a non-null franchise.
     */
    var sucursales:ArrayList<Sucursal>?=null
    /**
     * Patients passed in through the arguments. onCreateView and mostrarPacientes assert it is
     * non-null.
     */
    var pacientes:ArrayList<Paciente>?=null

    //Arreglos
    var servicios = 0
    /**
     * Active services of the current branch. obtenerServicios replaces it with a new list on each
     * run, and mostrarDialog receives whichever list the field holds when the picker opens.
     */
    var arrServicios = ArrayList<ServiciosLista>()
    /**
     * Active spaces of the current branch. obtenerEspacios rebuilds it and mostrarEspacio lists
     * it.
     */
    var arrEspacios = ArrayList<EspacioInfo>()


    /**
     * Inflates the form, seeds the date with today and the time with 12:00 pm, and turns each
     * read-only field into a picker button. It also starts the asynchronous branch load, which
     * fills more fields after this method returns.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root =  inflater.inflate(R.layout.fragment_agendar_cita, container, false)

        btnCita = root.findViewById(R.id.btnCita)
        txtFecha = root.findViewById(R.id.txtFecha)
        lblHora = root.findViewById(R.id.lblHora)
        txtServicio = root.findViewById(R.id.txtServicio)

        imgRegresar = root.findViewById(R.id.imgRegresar)

        txtMotivo = root.findViewById(R.id.txtMotivo)
        txtPaciente = root.findViewById(R.id.txtPaciente)
        txtSucursal = root.findViewById(R.id.txtSucursal)
        txtEspacio = root.findViewById(R.id.txtEspacio)

        // The default is one of mostrarHora's labels, so guardarCita can parse it without any
        // picker being opened.
        lblHora.setText("12:00 pm")
        // Day, month and year are read through three separate patterns. The month is made
        // zero-based by subtracting 1, so "03" becomes mes = 2.
        val df = SimpleDateFormat("dd")
        val df2 = SimpleDateFormat("MM")
        val currentDateandTime: String = df2.format(Date())
        val dfano = SimpleDateFormat("yyyy")
        val ano: String = dfano.format(Date())

        anio = Integer.parseInt(ano)
        val dia2 = df.format(Date())
        dia = Integer.parseInt(dia2)
        val mes2 = df2.format(Date())
        mes = Integer.parseInt(mes2)-1;
        Log.e("currentDateandTime2",currentDateandTime)
        // With dia 5 and mes 2 the field shows "5 de Marzo de " followed by the year.
        txtFecha.setText(""+dia +" de "+  list.get(mes) +" de " + anio!!)

        // obtenerMinutos runs only when validar finds every listed field filled and a service
        // chosen; otherwise the error marks stay on the fields.
        btnCita.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if(validar()){
                    obtenerMinutos()
                }

            }
        });

       // Does nothing when franquicia is null. When a branch is found, the callback later sets
       // idSucursal and starts the service and space loads.
       obtenerSucursales(franquicia)

        imgRegresar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Goes back by replacing this fragment in R.id.content with a new MisMascotas,
                // tagged with its class name.
                val utilerias = MisMascotas.newInstance()

                activity!!.supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.design_bottom_sheet_slide_in,
                        R.anim.design_bottom_sheet_slide_out
                ).replace(
                        R.id.content,
                        utilerias, utilerias.javaClass.simpleName
                ).commit()
            }
        });
        Log.e("franquicia",""+franquicia)
        // The patient list argument is required here; the !! throws if newInstance received null.
        Log.e("notificaciones",""+pacientes!!.size)


        // With focus off, no keyboard opens and a tap reaches the click listener directly, so
        // these fields behave as buttons that open pickers.
        txtEspacio.setFocusable(false)
        txtFecha.setFocusable(false)
        txtFecha.setClickable(true);

        lblHora.setFocusable(false)
        lblHora.setClickable(true);

        txtEspacio.setClickable(true);


        txtPaciente.setFocusable(false)
        txtPaciente.setClickable(true);

        txtSucursal.setFocusable(false)
        txtSucursal.setClickable(true);

        txtServicio.setClickable(true);
        txtServicio.setFocusable(false);

        txtEspacio.setOnClickListener {
            mostrarEspacio()
        }

        lblHora.setOnClickListener {
            mostrarHora()
        }

        txtSucursal.setOnClickListener {
            mostrarSucursales()
        }

        // Preselects the first patient. The list must hold at least one entry, because it[0]
        // throws on an empty list.
        pacientes?.let {
            idPaciente = it[0].id
            txtPaciente.setText(it[0].nombre)
        }


        txtPaciente.setOnClickListener {
            mostrarPacientes()
        }

        txtServicio.setOnClickListener {
            mostrarDialog(arrServicios)
        }

        // Selector de fecha de la cita
        txtFecha.setOnClickListener {
            // The picker opens at the stored date. Its month is zero-based in both directions, so
            // it can be stored in mes and passed to list.get unchanged.
            val selectorFecha = DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                anio = year
                mes = month
                dia = dayOfMonth
                txtFecha.setText(""+dia +" de "+  list.get(mes) +" de " + anio)
            }, anio, mes, dia)
            selectorFecha.show()
        }

        // Reads the franchise's Agenda catalogue and only logs it; nothing from the document is
        // stored.
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("Franquicias").document(franquicia!!).collection("Catalogos").document("Agenda")


        docRef.get().addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { document ->

            Log.e("AgendaCatalogos", ""+document.getData())

        })


          return root
    }

    /**
     * Lists arrEspacios in a dialog that cannot be cancelled. A tap copies the space name into
     * txtEspacio and its id_temporal into the field, asserting that id is non-null.
     */
    private fun mostrarEspacio() {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_espacio)

        val recycler = dialog.findViewById(R.id.recyclerEspacio) as RecyclerView
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView
        val lblTitulo = dialog.findViewById(R.id.lblTitulo) as TextView
        lblTitulo.setText("Selecciona Espacio")


        // Because the dialog cannot be cancelled, this icon is the only way to close it without
        // choosing.
        imgCerrar.setOnClickListener { dialog.dismiss() }


        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(activity)

        // posicion indexes arrEspacios directly, so the list must not change while the dialog is
        // open.
        val itemClick: ClickListenerMascotas = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {
                txtEspacio.setText(arrEspacios.get(posicion).nombre)
                id_temporal = arrEspacios.get(posicion).id_temporal!!
                Log.e("id_temporal",id_temporal)
                dialog.dismiss()
            }
        }

        val mAdapter = AdapterEspacio(arrEspacios, itemClick)

        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter


        // Hides the keyboard and stretches the dialog to the screen width; every dialog in this
        // class ends with the same block.
        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }
    /**
     * Confirmation shown after the appointment is written. The close icon and Aceptar do the same
     * thing: dismiss and return to MisMascotas.
     */
    private fun mostrarCitaGuardada() {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_cita)

        val btnAceptar = dialog.findViewById(R.id.btnAceptar) as Button

        val lblTexto = dialog.findViewById(R.id.lblTextoCita) as TextView
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView

        imgCerrar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                val utilerias = MisMascotas.newInstance()
                activity!!.supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.design_bottom_sheet_slide_in,
                        R.anim.design_bottom_sheet_slide_out
                ).replace(
                        R.id.content,
                        utilerias, utilerias.javaClass.simpleName
                ).commit()
            }
        })

        btnAceptar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                val utilerias = MisMascotas.newInstance()
                activity!!.supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.design_bottom_sheet_slide_in,
                        R.anim.design_bottom_sheet_slide_out
                ).replace(
                        R.id.content,
                        utilerias, utilerias.javaClass.simpleName
                ).commit()
            }
        })

        // fromHtml with a mode flag exists from API 24 (N); older versions use the one-argument
        // form. The date and time are quoted exactly as they appear in the fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lblTexto.setText(
                    Html.fromHtml(
                            "La cita ha sido solicitada para el <b><p style=\"color:#000000\";>"+txtFecha.text.toString()+" a las "+ lblHora.text.toString() +"</p></b>",
                            Html.FROM_HTML_MODE_COMPACT
                    )
            );
        } else {
            lblTexto.setText(Html.fromHtml("La cita ha sido solicitada para el <b><p style=\"color:#000000\";>"+txtFecha.text.toString()+" a las "+ lblHora.text.toString() +"</p></b>"));
        }


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }




    /**
     * Runs before onCreateView, so the fields are set when the form is built. A key missing from
     * the arguments leaves its field null.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.getString("franquicia")?.let {
            franquicia = it
        }

        arguments?.getString("nombrePropietario")?.let {
            nombrePropietario = it
        }

        arguments?.getString("apellidoPropietario")?.let {
            apellidoPropietario = it
        }

        // Patients are read from the key "notificaciones", the key newInstance writes them under.
        arguments?.getParcelableArrayList<Paciente>("notificaciones")?.let {
            pacientes = it
        }
    }

    /**
     * Service picker. arr is asserted non-null. A tap sets both the visible name and servicioId,
     * and validar checks servicioId.
     */
    fun mostrarDialog(arr: ArrayList<ServiciosLista>?) {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // Reuses the time-list layout and its recycler id, so the title is set here to tell this
        // picker apart.
        dialog.setContentView(R.layout.dialog_hora)

        val recycler = dialog.findViewById(R.id.recyclerHora) as RecyclerView
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView
        val lblTitulo = dialog.findViewById(R.id.lblTitulo) as TextView
        lblTitulo.setText("Selecciona Servicio")


        imgCerrar.setOnClickListener { dialog.dismiss() }


        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(activity)

        val itemClick: ClickListenerMascotas = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {
                txtServicio.setText(arr!!.get(posicion).nombre)
                servicioId = arr.get(posicion).key!!
                dialog.dismiss()
            }
        }

        val mAdapter = AdapterServicio(arr!!, itemClick)

        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }


    /**
     * Offers 48 half-hour slots from 0:00 to 23:30. Each label is a 24-hour time followed by am or
     * pm. guardarCita parses only the HH:mm part, so "13:00 pm" is read as 13:00 and "0:30 am" as
     * 00:30.
     */
    private fun mostrarHora() {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        val recycler = dialog.findViewById(R.id.recyclerHora) as RecyclerView
        // The title view keeps whatever the layout sets, since this method does not change it.
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView

        imgCerrar.setOnClickListener { dialog.dismiss() }

        var arrHora = ArrayList<String>()
        arrHora.add("0:00 am")
        arrHora.add("0:30 am")
        arrHora.add("1:00 am")
        arrHora.add("1:30 am")
        arrHora.add("2:00 am")
        arrHora.add("2:30 am")
        arrHora.add("3:00 am")
        arrHora.add("3:30 am")
        arrHora.add("4:00 am")
        arrHora.add("4:30 am")
        arrHora.add("5:00 am")
        arrHora.add("5:30 am")
        arrHora.add("6:00 am")
        arrHora.add("6:30 am")
        arrHora.add("7:00 am")
        arrHora.add("7:30 am")
        arrHora.add("8:00 am")
        arrHora.add("8:30 am")
        arrHora.add("9:00 am")
        arrHora.add("9:30 am")
        arrHora.add("10:00 am")
        arrHora.add("10:30 am")
        arrHora.add("11:00 am")
        arrHora.add("11:30 am")
        arrHora.add("12:00 pm")
        arrHora.add("12:30 pm")
        arrHora.add("13:00 pm")
        arrHora.add("13:30 pm")
        arrHora.add("14:00 pm")
        arrHora.add("14:30 pm")
        arrHora.add("15:00 pm")
        arrHora.add("15:30 pm")
        arrHora.add("16:00 pm")
        arrHora.add("16:30 pm")
        arrHora.add("17:00 pm")
        arrHora.add("17:30 pm")
        arrHora.add("18:00 pm")
        arrHora.add("18:30 pm")
        arrHora.add("19:00 pm")
        arrHora.add("19:30 pm")
        arrHora.add("20:00 pm")
        arrHora.add("20:30 pm")
        arrHora.add("21:00 pm")
        arrHora.add("21:30 pm")
        arrHora.add("22:00 pm")
        arrHora.add("22:30 pm")
        arrHora.add("23:00 pm")
        arrHora.add("23:30 pm")

        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(activity)

        // The chosen label is stored as text only; no separate id is kept for the time.
        val itemClick: ClickListenerMascotas = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {
                lblHora.setText(arrHora.get(posicion))
                dialog.dismiss()
            }
        }

        val mAdapter = AdapterHora(arrHora, itemClick)

        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }

    /**
     * Loads the branch's Servicios index document and keeps the entries whose activo flag is true,
     * in the key order JSONObject.names returns. servicioId is cleared first, so a service from
     * the previous branch cannot pass validar while the load is pending. With no idSucursal it
     * only logs.
     */
    fun obtenerServicios() {
        Log.e("hOLA","HEY "+idSucursal)

        arrServicios = ArrayList<ServiciosLista>()
        servicioId = null

        Log.e("txtServicio1", "" + arrServicios.size)

        // A null idSucursal skips the read and leaves arrServicios empty and servicioId null.
        idSucursal?.let {
            val docRef = FirebaseFirestore.getInstance().collection("Sucursales").document(it).collection("Indices").document("Servicios")

            docRef.get()
                    .addOnCompleteListener(OnCompleteListener<DocumentSnapshot?> { task ->
                        if (task.isSuccessful) {
                            Log.e("txtServicio", "isSuccessful")
                            try {

                                Log.e("afdasdfsddd", "" + task?.result!!.data.toString())

                                // A missing document gives null data, so the field shows the
                                // no-services text and servicioId stays null.
                                if (task?.result!!.data != null) {
                                    // Each top-level key is a service id whose value is a map
                                    // holding activo and nombre. Wrapping the map in a JSONObject
                                    // allows per-entry getBoolean and getString.
                                    var jsonObject = JSONObject(task?.result!!.data)
                                    var array = jsonObject.names() //this returns the unique keys of the Json



                                    servicios = 0
                                    for (i in 0..(array.length() - 1)) {
                                        // An entry without activo or nombre throws JSONException
                                        // and is skipped while the others still load. A value that
                                        // is not a map throws ClassCastException instead; the
                                        // outer catch takes it and ends the loop.
                                        try {
                                            var key = array.getString(i)


                                            var jsonString = task?.result?.data!!.get(key) as Map<*, *>

                                            var jsonDatos: JSONObject = JSONObject(jsonString)

                                            //Solo servicios activos

                                            if (jsonDatos.getBoolean("activo")) {

                                                // Counts the active services found in this load; the
                                                // count restarts at 0 before the loop.
                                                servicios = servicios + 1



                                                arrServicios.add(ServiciosLista(key, jsonDatos.getString("nombre")))

                                            }


                                        } catch (e: JSONException ) {
                                            Log.e("errro",""+e.toString())
                                        }

                                    }

                                    // Preselects the first active service. When there is none, the
                                    // field shows a message and servicioId stays null, so saving
                                    // is blocked.
                                    txtServicio.setText(if (arrServicios.isEmpty()) "No hay servicios Registrados" else arrServicios.get(0).nombre)
                                    servicioId = arrServicios.firstOrNull()?.key

                                } else {
                                    txtServicio.setText("No hay servicios Registrados")
                                }
                            } catch (e: Exception) {
                                Log.e("Error", "error " + e.toString())
                            }

                        } else {
                            Log.e("EEE", "get failed with ", task.exception)
                        }

                    }).addOnFailureListener(OnFailureListener { ex ->
                    })

            // Returning inside let skips the log below, which runs only when idSucursal is null.
            return
        }

        Log.e("Sucursal", "ñe")
    }

    /**
     * Reads the franchise-wide Espacios catalogue and keeps the spaces that are active and whose
     * sucursal id equals idSucursal. id_temporal is reset to "0" before the read, so it stays "0"
     * when nothing matches. Only the success listener acts, so a failed read leaves the field text
     * unchanged.
     */
    fun obtenerEspacios() {
        Log.e("franquicia","franquicia  "+franquicia)
        Log.e("idSucursal____","HEY "+idSucursal)
        arrEspacios = ArrayList<EspacioInfo>()
        id_temporal = "0"
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("Franquicias").document(franquicia!!).collection("Catalogos").document("Espacios")

        docRef.get()
                .addOnCompleteListener(OnCompleteListener<DocumentSnapshot?> { task ->
                })
                .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> {

                    Log.e("obtenerEspacios", "addOnSuccessListener")

                    if(it.data != null){

                        // Maps the document onto Espacios, whose Espacios list holds EspacioInfo
                        // entries. Each entry must have a non-null sucursal, because the log and
                        // the filter both assert it.
                        val espacios = it.toObject(Espacios::class.java)!!
                        Log.e("obtenerEspacios", "" + espacios.Espacios.size  )
                        for (espacio in 0..(espacios!!.Espacios.size-1)) {

                            Log.e("achus",
                                    "sdfasdfsadf "+espacios.Espacios[espacio].nombre + " "+ espacios.Espacios[espacio].activo +"  "+espacios.Espacios[espacio].sucursal!!.id +" ")

                            if(espacios.Espacios[espacio].activo){


                                // A space is offered only when its branch id equals the current
                                // idSucursal.
                                if(espacios.Espacios[espacio].sucursal!!.id.equals(idSucursal)){

                                    arrEspacios.add(espacios.Espacios[espacio])
                                }
                            }


                        }

                        // Preselects the first matching space. Its id_temporal is asserted
                        // non-null.
                        if (arrEspacios.isNotEmpty()) {
                            txtEspacio.setText(arrEspacios[0].nombre)
                            id_temporal = arrEspacios[0].id_temporal!!
                        } else {
                            txtEspacio.setText("No hay espacios registrados")
                        }


                    }else{
                        txtEspacio.setText("No hay espacios registrados")
                    }

                })
    }

    /**
     * Reads the franchise's Sucursales index. Its keys are branch ids and its values hold nombre
     * and info. A branch is kept only when info, read as text and parsed again, has estatus
     * exactly "activo". When any branch is kept, the first becomes current and its services and
     * spaces load. An empty result leaves the branch field and idSucursal unchanged. A null header
     * only logs.
     */
    fun obtenerSucursales(header: String?) {

        header?.let {
            sucursales = ArrayList<Sucursal>()

            Log.e("franquicia", "" + header)

            val db = FirebaseFirestore.getInstance()
            val docRef = db.collection("Franquicias").document(header).collection("Indices").document("Sucursales")

            docRef.get()
                    .addOnCompleteListener(OnCompleteListener<DocumentSnapshot?> { task ->
                        if (task.isSuccessful) {
                            if (task?.result!!.data != null) {
                                val jsonObject = JSONObject(task?.result!!.data)
                                val array = jsonObject.names() //this returns the unique keys of the Json


                                for (i in 0..(array.length() - 1)) {
                                    try {
                                        val key = array.getString(i)



                                        val jsonString = task?.result?.data!!.get(key) as Map<*, *>

                                        val jsonDatos: JSONObject = JSONObject(jsonString)

                                        Log.e("sucursales", "" + key + " " + jsonDatos.getString("nombre") + " " + jsonDatos.getString("info"))

                                        // info is parsed a second time so estatus can be read one
                                        // level down. estatus "activo" keeps the branch; any other
                                        // value drops it. A missing key throws JSONException and
                                        // skips only that branch.
                                        val jsonInfo: JSONObject = JSONObject(jsonDatos.getString("info"))

                                        Log.e("jsonInfo", "" + jsonInfo.toString()+"    "+jsonInfo.getString("estatus"))

                                        if(jsonInfo.getString("estatus").equals("activo")) {
                                            sucursales?.add(Sucursal(key, jsonDatos.getString("nombre")))
                                        }





                                    } catch (e: JSONException) {
                                        Log.e("sucursales_error",""+e.toString())
                                    }


                                }

                                // Returns from the listener lambda, not from the method; nothing
                                // is selected when no branch is active.
                                if (sucursales!!.isEmpty()) return@OnCompleteListener
                                sucursales?.let {
                                    txtSucursal.setText(it[0].nombre)

                                 }


                                // The first active branch becomes the current one. Services and
                                // spaces then load through two independent requests whose
                                // callbacks may finish in either order.
                                idSucursal = sucursales!!.get(0).idSucursal

                                obtenerServicios()
                                obtenerEspacios()
                            }
                        } else {
                            Log.e("EEE", "get failed with ", task.exception)
                        }
                    }).addOnSuccessListener {

                    }
            return
        }

        Log.e("franquicia", "ñe")

    }


    /**
     * Shows the loader, then reads the branch document as OSucursal to get
     * configuracion_agenda.duracion_citas, the length in minutes passed to guardarCita. A missing
     * configuration or a failed read closes the loader through citaNoGuardada. Requires a non-null
     * idSucursal.
     */
    fun obtenerMinutos() {
        mostrarLoad()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("Sucursales").document(idSucursal!!)

        docRef.get().addOnSuccessListener(OnSuccessListener<DocumentSnapshot> {
            val sucursal = it.toObject(OSucursal::class.java)
            if (sucursal?.configuracion_agenda == null) {
                citaNoGuardada()
                return@OnSuccessListener
            }

            Log.e("ConfiguracionCita", "" + sucursal?.configuracion_agenda!!.duracion_citas)

            guardarCita(sucursal?.configuracion_agenda!!.duracion_citas)
            
        }).addOnFailureListener(OnFailureListener { citaNoGuardada() })
    }

    /** Closes the loading dialog of a save that failed and says so. */
    private fun citaNoGuardada() {
        dialog.dismiss()
        Toast.makeText(activity, "No se pudo agendar la cita", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds the appointment record from the fields and appends it to the dataSource array of the
     * branch's Indices/Agenda document. The start comes from dia, mes+1, anio and the time label,
     * in the device's default time zone. For example, dia 5, mes 2 and "14:30 pm" give "5-3-<year>
     * 14:30", because parsing stops after HH:mm. With duracion_citas 30 the end is 15:00 on the
     * same day.
     */
    fun guardarCita(duracion_citas:Int) {
        Log.e("mes",""+mes)

        val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm")
        val dateString = "" + dia.toString()+"-"+ (mes+1).toString()+"-"+ anio.toString() + " "+lblHora.text.toString()
        val date = formatter.parse(dateString)

        val milliseconds = date.time
        println(milliseconds)
        fecha = date
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.MINUTE, duracion_citas)
        // Holds the start plus duracion_citas minutes, which is the appointment end.
        val datePlusOneMonth = cal.time
        Log.e("datePlusOneMonth", ""+datePlusOneMonth)

        val db = FirebaseFirestore.getInstance()

        var auth: FirebaseAuth = FirebaseAuth.getInstance()
        var user: FirebaseUser? = auth.currentUser
        // Requires a signed-in Firebase user; the !! throws otherwise.
        Log.e("sdfasdf",""+user!!.uid)

        val citas = HashMap<String?, Any>()
        // The record Id is the first five characters of the user uid followed by four random
        // numbers from 0 to 1000, joined by dashes. For example, a uid prefix P with 17, 402, 9
        // and 880 gives P17-402-9-880.
        val random1 = (0..1000).random()
        val random2 = (0..1000).random()
        val random3 = (0..1000).random()
        val random4 = (0..1000).random()
        // Holds the chosen space id, or "0" when the branch has no matching space.
        citas["ConferenceId"] = id_temporal
        citas["Description"] = ""
        // Start and end are stored twice: as Date.toString text and as Date values, which
        // Firestore saves as timestamps.
        citas["EndTime"] = datePlusOneMonth.toString()
        citas["EndTimeTimeStamp"] = datePlusOneMonth
        citas["EndTimezone"] = ""
        citas["Guid"] = ""
        citas["Id"] = user!!.uid.substring(0,5) +  random1 + "-" + random2 + "-" + random3 + "-" + random4
        citas["Priority2"] = ""
        citas["RecurrenceRule"] = ""
        citas["StartTime"] = date.toString()
        citas["StartTimeStamp"] = date
        citas["StartTimezone"] = ""
        citas["Subject"] = txtMotivo.text.toString()
        citas["checkin"] = ""
        citas["checkout"] = ""
        citas["confirmacion"] = "no"
        citas["confirmacion_enviada"] = "0"
        citas["espacioNombre"] = ""
        citas["estatus_medico"] = ""
        citas["pa_sexo"] = ""
        // The first patient is preselected in onCreateView, so this id is normally set before any
        // save.
        citas["pacienteId"] = idPaciente!!
        citas["pacienteNombre"] = txtPaciente.text.toString()
        citas["pro_check"] = "registrado"
        citas["pro_edad"] = ""
        citas["pro_email"] = ""
        citas["pro_nombre"] = ""
        citas["pro_pac_anio"] = ""
        citas["pro_pac_dia"] = ""
        citas["pro_pac_mes"] = ""
        citas["pro_paciente"] = ""
        citas["pro_sexo"] = ""
        citas["pro_telefono"] = ""
        citas["propietarioId"] = user!!.uid
        citas["propietarioNombre"] = nombrePropietario!!
        citas["razaId"] = ""
        citas["responsableId"] = ""
        citas["responsableNombre"] = ""

        // validar has already rejected a null servicioId, so this assertion holds on the normal
        // path.
        citas["servicioId"] = servicioId!!


        // Atomically add the appointment to the "dataSource" array field.
        val nuevaCita = HashMap<String, Any>()
        nuevaCita.put("dataSource", FieldValue.arrayUnion(citas))

        // update needs the Agenda document to exist already. A missing document fails the write
        // and goes to citaNoGuardada.
        db.collection("/Sucursales/"+idSucursal+"/Indices/").document("Agenda").update(nuevaCita)
                .addOnSuccessListener(OnSuccessListener<Void> {
                    Log.e("TAG", "DocumentSnapshot successfully written!")
                    // The loader closes before the confirmation opens. The notification chain then
                    // runs in the background and does not block the screen.
                    dialog.dismiss()
                    mostrarCitaGuardada()
                    obtenerDatosFranquicia()

                })
                .addOnFailureListener(OnFailureListener { e -> citaNoGuardada() })
    }

    /**
     * Checks all six visible fields for empty text instead of stopping at the first miss. Each
     * empty field gets a mark and each filled field has its mark cleared. Placeholder messages
     * count as text, so the service field also needs the servicioId check below. Returns true only
     * when everything passes.
     */
    fun validar():Boolean{

        var error = true

        val arrCampos = listOf<EditText>(
                txtServicio,
                txtFecha,
                lblHora,
                txtMotivo,
                txtPaciente,
                txtSucursal)


        arrCampos.forEach {
            if (it.text.toString().length == 0){
                error = false
                it.error = "Campo necesario"
            }else{
                it.error = null

            }
        }
        // "No hay servicios Registrados" is no service
        if (servicioId == null) {
            error = false
            txtServicio.error = "Campo necesario"
        }

        return error

    }

    /**
     * Creates a new loader and stores it in dialog, replacing any earlier reference. It cannot be
     * cancelled and plays its Lottie animation until citaNoGuardada or a successful save dismisses
     * it.
     */
    private fun mostrarLoad() {
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_cita_load)

        val animationView = dialog.findViewById(R.id.drivers_accepted_loading_animation) as LottieAnimationView
        animationView.playAnimation()


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }

    /**
     * Empties the six form fields after the notification write succeeds. The ids and dia, mes and
     * anio keep their values.
     */
    fun limpiarCampos() {
        val arrCampos = listOf<EditText>(
                txtServicio,
                txtFecha,
                lblHora,
                txtMotivo,
                txtPaciente,
                txtSucursal)

        arrCampos.forEach {
            it.setText("")
        }

    }

    /**
     * Patient picker. It asserts pacientes is non-null and sets both the visible name and
     * idPaciente from the tapped row.
     */
    fun mostrarPacientes() {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        val recycler = dialog.findViewById(R.id.recyclerHora) as RecyclerView
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView
        val lblTitulo = dialog.findViewById(R.id.lblTitulo) as TextView
        lblTitulo.setText("Selecciona Paciente")

        imgCerrar.setOnClickListener { dialog.dismiss() }


        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(activity)

        val itemClick: ClickListenerMascotas = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {
                txtPaciente.setText(pacientes!![posicion].nombre)
                idPaciente = pacientes!![posicion].id

                dialog.dismiss()
            }
        }

        val mAdapter = AdapterPacientes(pacientes!!, itemClick)

        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }

    /**
     * Branch picker. Choosing a branch makes it current, clears and reloads its services and
     * spaces, and removes any error mark on the branch field. sucursales must already be loaded,
     * because it is asserted.
     */
    fun mostrarSucursales() {
        val dialog: Dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_hora)

        val recycler = dialog.findViewById(R.id.recyclerHora) as RecyclerView
        val imgCerrar = dialog.findViewById(R.id.imgCerrar) as ImageView
        val lblTitulo = dialog.findViewById(R.id.lblTitulo) as TextView
        lblTitulo.setText("Selecciona Sucursal")

        imgCerrar.setOnClickListener { dialog.dismiss() }


        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(activity)

        val itemClick: ClickListenerMascotas = object : ClickListenerMascotas {
            override fun onClick(vista: View, posicion: Int) {
                txtSucursal.setText(sucursales!![posicion].nombre)
                idSucursal = sucursales!![posicion].idSucursal

                obtenerServicios()
                obtenerEspacios()
                txtSucursal.setError(null)
                Log.e("idSucursal",""+idSucursal)
                dialog.dismiss()
            }
        }

        val mAdapter = AdapterSucursal(sucursales!!, itemClick)

        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter


        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // transparent background,
        // else the background will be white and
        // the dialog will not show the rounded corners!
        dialog.window?.setBackgroundDrawable(ColorDrawable(0));


        dialog.show()
    }

    /**
     * Builds a notification entry for the agenda group with enviada false, sent as Mail and Push.
     * It carries a plain body and an HTML body with the date, time, patient and owner. The entry
     * is appended to today's document under the franchise's NTFUsuarios_Envio collection: that
     * document is updated when it exists and created when it does not.
     */
    fun guardarNotificacion(url:String?){

        Log.e("franquicia",""+franquicia)

        // An empty url gives no image markup. Any other value is wrapped in an img tag with height
        // 100.
        val headerImg = if(url.equals("")){
            ""
        }else{
            "<br/><br/><img src = " +url+" height=\"100\"/>"
        }


        val data = HashMap<String?, Any>()
        data.put("name","Tokyo")
        data.put("enviada",false)
        data.put("grupo","agenda")
        data.put("perfil", "Usuario")
        var tipos = ArrayList<String>()
        tipos.add("Mail")
        tipos.add("Push")

        data.put("tipo", tipos)


        val infoPush = InfoPush("http://app.agenda-clinica.example/#/agenda","default","/static/images/80.png")

        // Plain body. The date is written as day-month-year with a one-based month, so dia 5 and
        // mes 2 give 5-3-<year>.
        val rawBodyD = "Estimado\n" +
                "                Te informamos que se ha solicitado una cita por medio de la app móvil con la siguiente información:\n" +
                "                \n" +
                "                Fecha: "+dia.toString()+"-"+ (mes+1).toString()+"-"+ anio.toString() + "\n" +
                "                Hora: "+lblHora.text.toString()+"\n" +
                "                Paciente: "+txtPaciente.text.toString()+"\n" +
                "                Propietario "+nombrePropietario+" "+apellidoPropietario+"\n" +
                "                \n" +
                "                Te recordamos que debes confirmar esta cita para notificar al propietario y MVZ.\n" +
                "                \n" +
                "                Ver cita en Calendario"

        // HTML body. The time, patient and owner texts go through TextUtils.htmlEncode so
        // characters such as < or & in them stay text. The date is built from numbers and is
        // inserted as it is.
        val bodyD = "<p>Estimado </p><br>\n" +
                "                <p>Te informamos que se ha solicitado una cita por medio de la app móvil con la siguiente información:</p><br>\n" +
                "                <br>\n" +
                "                <p>Fecha: "+dia.toString()+"-"+ (mes+1).toString()+"-"+ anio.toString() + "</p><br>\n" +
                "                <p>Hora: "+TextUtils.htmlEncode(lblHora.text.toString())+"</p><br>\n" +
                "                <p>Paciente: "+TextUtils.htmlEncode(txtPaciente.text.toString())+"</p><br>\n" +
                "                <p>Propietario  "+TextUtils.htmlEncode(nombrePropietario+" "+apellidoPropietario)+"</p><br>\n" +
                "                <br>\n" +
                "                <p>Te recordamos que debes confirmar esta cita para notificar al propietario y MVZ.</p><br>\n" +
                "                <br>\n" +
                "                <a href=\"http://app.agenda-clinica.example/#/agenda\">Ver cita en Calendario</a><br>"






        val datos:NotificacionDatos = NotificacionDatos(
                "Se generó un una cita por medio de la app" ,
                rawBodyD ,
                bodyD, infoPush)

        data.put("data",datos)

        // Atomically add the notification to the "inmediatas" array field.
        val notificacion = HashMap<String, Any>()
        notificacion.put("inmediatas", FieldValue.arrayUnion(data ))


        val db = FirebaseFirestore.getInstance()


        // The key is Grupo- plus today's date in yyyy-MMM-dd, so all notifications of one day
        // share a single document. MMM uses the device locale's short month name, so the key
        // depends on that locale.
        val currentDateandTime = SimpleDateFormat("yyyy-MMM-dd").format(Date())
        Log.e("currentDateandTime",currentDateandTime)
        val docRefFr = db.collection("/Franquicias/"+franquicia+"/NTFUsuarios_Envio/").document("Grupo-$currentDateandTime")

        // Only the success listener is attached. exists decides between update, which needs the
        // document, and set, which creates it.
        docRefFr.get().addOnSuccessListener {

            if (it.exists()) {

                agregarCita(notificacion)

            } else {
                crearAgregar(notificacion)
            }
        }

    }

    /**
     * Applies the arrayUnion map to the existing day document. Success clears the form; failure is
     * ignored.
     */
    fun agregarCita(addUserToArrayMap:HashMap<String, Any>) {

        val currentDateandTime = SimpleDateFormat("yyyy-MMM-dd").format(Date())
        Log.e("currentDateandTime",currentDateandTime)
        val db = FirebaseFirestore.getInstance()
        db.collection("/Franquicias/"+franquicia+"/NTFUsuarios_Envio/").document("Grupo-$currentDateandTime")
                .update(addUserToArrayMap)
                .addOnSuccessListener(OnSuccessListener<Void> {
                    Log.e("TAG", "DocumentSnapshot successfully written!")
                    limpiarCampos()

                })
                .addOnFailureListener(OnFailureListener { e -> })
    }

    /**
     * set creates the day document with inmediatas holding this one entry. set replaces any
     * existing content, so it is called only when the read found no document.
     */
    fun crearAgregar(addUserToArrayMap:HashMap<String, Any>){

        val currentDateandTime = SimpleDateFormat("yyyy-MMM-dd").format(Date())
        Log.e("currentDateandTime",currentDateandTime)
        val db = FirebaseFirestore.getInstance()
        db.collection("/Franquicias/"+franquicia+"/NTFUsuarios_Envio/").document("Grupo-$currentDateandTime")
                .set(addUserToArrayMap)
                .addOnSuccessListener(OnSuccessListener<Void> {
                    Log.e("TAG", "DocumentSnapshot successfully written!")
                    limpiarCampos()

                })
                .addOnFailureListener(OnFailureListener { e -> })
    }

    /**
     * Reads the franchise document as Franquicia and passes its foto url to guardarNotificacion,
     * or "" when there is no foto. If the document maps to null or the read fails, no notification
     * is saved. The catch only covers exceptions thrown while starting the read, such as the
     * assertion on a null franquicia.
     */
    fun obtenerDatosFranquicia(){

         try{
             val db = FirebaseFirestore.getInstance()
             val docRef = db.collection("Franquicias").document(franquicia!!)

             docRef.get().addOnSuccessListener(OnSuccessListener<DocumentSnapshot> {

                 // This local franquicia shadows the field inside the lambda, so the field is left
                 // unchanged.
                 val franquicia = it.toObject(Franquicia::class.java)

                 franquicia?.let{
                     Log.e("NombreFrank","" + it.nombre)

                     it.foto?.let{
                         Log.e("NombreFrank","" + it.url)

                         guardarNotificacion(it.url)
                     }?: run{
                         Log.e("NombreFrank","ñe")
                         guardarNotificacion("")
                     }
                 }


             })
         }catch (ex:Exception){
             guardarNotificacion("")
         }


    }

    companion object {

        /**
         * Packs the franchise id, both owner names and the patient list into the fragment's
         * arguments, where onAttach reads them back. Null values are stored as given.
         */
        @JvmStatic
        fun newInstance(franquicia:String?, pacientes:ArrayList<Paciente>?, nombrePropietario:String?,apellidoPropietario:String?): AgendarCita {
            val agendarCita = AgendarCita()
            val args = Bundle()
            args.putString("franquicia",franquicia)
            args.putString("nombrePropietario",nombrePropietario)
            args.putString("apellidoPropietario",apellidoPropietario)
            args.putParcelableArrayList("notificaciones",pacientes)
            agendarCita.arguments = args
            return agendarCita
        }

    }


}
