/*
 * Shows the signed-in owner's wallet amount, a balance for one chosen year, and that year's
 * consumed services, all read from Firestore under the owner's uid. The franquicia value comes
 * from the arguments bundle in onAttach. onCreateView then starts loading the franchise's patient
 * index and reads the owner document, which sets the wallet label and sums unused advances before
 * requesting the current year. obtenerSaldo resets the shared totals and subtracts active service
 * totals, then chains into obtenerTickets_Propietario, which adds payments and advances and shows
 * the result. A second listener on the same services request builds the list, naming patients from
 * pacientesPropietario, which is filled by its own separate request.
 */
package principal.monedero

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.whiteelephant.monthpicker.MonthPickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import modelos.Paciente
import modelos.Propietario
import modelos.Servicio
import modelos.ServicioConsumido

import mx.valrofen.pixancloud.R

import principal.mascotas.MisMascotas

import org.json.JSONException
import org.json.JSONObject

class Monedero : Fragment() {


    /**
     * Franchise id read from the arguments; when it is null no patient index is requested, so
     * service rows get empty patient names.
     */
    var franquicia: String? = null
    private var propietario: Propietario? = null
    /**
     * Sum of monto over the owner's advances whose usado is false, built in the owner-document
     * callback and added into every year's balance.
     */
    private var anticipo = 0.0
    /**
     * Running balance for the selected year: zeroed by obtenerSaldo, lowered by active service
     * totals, then raised by payments and advances in obtenerTickets_Propietario.
     */
    private var saldo = 0.0
    /**
     * Sum of total_pagos_realizados over every ticket entry of the selected year; zeroed together
     * with saldo.
     */
    private var total_pagos_realizados = 0.0
    var adapter: AdapterPagos? = null
    private var adapterPagados: AdapterPagados? = null
    /**
     * Patients of the franchise, used only to turn a service's id_paciente into a display name;
     * obtenerMascotas replaces it with a fresh list before filling it.
     */
    var pacientesPropietario: ArrayList<Paciente>? = ArrayList()
    var jsonPacientes: JSONObject? = null
    /**
     * Rebuilt from scratch each time a services document arrives, so rows from an earlier year do
     * not remain.
     */
    var arrServiciosConsumidos: ArrayList<Servicio>? = null
    lateinit var imgRegresar: ImageView

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var listaPagado: RecyclerView? = null
    private var lblMonedero: TextView? = null
    private lateinit var lblSaldo: TextView


    /**
     * Year preselected when the picker opens; it starts at 2019, the lowest year the picker
     * offers, and follows each year the user picks.
     */
    internal var choosenYear: Int = 2019

    private lateinit var txtAnio: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_monedero, container, false)


        Log.e("franquicia", "" + franquicia)

        // Runs asynchronously next to the owner request below; a service row gets a name only if
        // its patient is already in pacientesPropietario when the services callback runs.
        obtenerMascotas(franquicia)

        listaPagado = view.findViewById(R.id.listaPagado)


        lblMonedero = view.findViewById(R.id.lblMonedero)
        lblSaldo = view.findViewById(R.id.lblSaldo)

        txtAnio = view.findViewById(R.id.txtAnio)
        // Not focusable but clickable, so a tap opens the year picker instead of editing the text.
        txtAnio.isFocusable = false
        txtAnio.isClickable = true


        layoutManager = LinearLayoutManager(activity)
        listaPagado?.layoutManager = layoutManager


        imgRegresar = view.findViewById(R.id.imgRegresar)
        imgRegresar.setOnClickListener {
            val fragment = MisMascotas.newInstance()
            // activity!! throws if the fragment is no longer attached when the back image is
            // tapped; otherwise MisMascotas replaces the content container.
            activity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.design_bottom_sheet_slide_in,
                    R.anim.design_bottom_sheet_slide_out
                )
                .replace(
                    android.support.design.R.id.content,
                    fragment,
                    fragment.javaClass.simpleName
                ).commit()
        }





        txtAnio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                chooseYearOnly()
            }

        })


        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser

        // user!! throws when nobody is signed in; the uid is the id of the owner document and of
        // every per-year document read below.
        Log.e("sdfasdf", "" + user!!.uid)

        val db = FirebaseFirestore.getInstance()

        val docRef = db.collection("Propietarios").document(user.uid)
        docRef.get()
            .addOnSuccessListener { documentSnapshot ->
                propietario = documentSnapshot.toObject(Propietario::class.java)

                if (propietario != null) {


                    // Shows the stored monedero value prefixed with a dollar sign, independent of
                    // the yearly balance.
                    lblMonedero!!.text = "$" + propietario!!.monedero


                    Log.e("tipo", "" + propietario!!.anticipos.size)
                    // Example: advances of 100 unused and 50 used add only 100 to anticipo.
                    for (i in 0 until propietario!!.anticipos.size) {
                        Log.e("anticipo", "" + propietario!!.anticipos[i].monto)
                        if (propietario!!.anticipos[i].usado == false) {
                            anticipo += propietario!!.anticipos[i].monto
                        }
                    }

                    // The current year comes from the device clock as "yyyy" text parsed to Int,
                    // and it is both displayed and used for the first balance request.
                    var a_Dateformat = SimpleDateFormat("yyyy")
                    val currentDateandTime = a_Dateformat.format(Date())

                    Log.e("currentDateandTime", currentDateandTime)

                    val year = Integer.parseInt(currentDateandTime)

                    txtAnio.text = "" + year
                    obtenerSaldo(year)


                } else {
                    // Without an owner document the labels keep their layout text and no balance
                    // is requested.
                    Log.e("note", "ñe")

                }

            }


        return view
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Read here, before onCreateView, so franquicia is already set when obtenerMascotas runs.
        arguments?.let {
            val franquiciaParam = it.getString("franquicia")
            franquiciaParam?.let {
                franquicia = franquiciaParam
            }
        }

    }

    /**
     * Opens a year-only picker limited to 2019 through the current year, starting at choosenYear.
     */
    private fun chooseYearOnly() {
        var a_Dateformat = SimpleDateFormat("yyyy")
        val currentDateandTime = a_Dateformat.format(Date())

        Log.e("currentDateandTime", currentDateandTime)

        val year = Integer.parseInt(currentDateandTime)


        // year picker dialog
        val builder = MonthPickerDialog.Builder(activity,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->

                txtAnio.setText(selectedYear.toString() + "")
                // Reloads both the balance and the service list for the picked year; choosenYear
                // is stored so reopening the picker starts on that year.
                obtenerSaldo(selectedYear)
                choosenYear = selectedYear

            },
            choosenYear, 0
        )
        builder.showYearOnly()
            .setTitle("Periodo:").setYearRange(2019, year).build().show()
    }

    /**
     * Reads Propietarios/uid/ServiciosCasos_Propietario/year, where each field is one service map.
     * The complete listener computes the balance and then chains into the tickets request, while
     * the success listener builds the displayed list.
     */
    fun obtenerSaldo(anio: Int) {

        // Both totals must be zeroed before the chained tickets callback adds into them, or a
        // previous year's figures would leak into this one.
        saldo = 0.0
        total_pagos_realizados = 0.0
        // Resets to the dark colour; the tickets callback turns it red only when the final balance
        // is negative.
        lblSaldo!!.setTextColor(Color.parseColor("#212121"))

        val db = FirebaseFirestore.getInstance()

        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser

        Log.e("sdfasdf", "" + user!!.uid)


        val docRef = db.collection("Propietarios").document(user.uid)
            .collection("ServiciosCasos_Propietario")
            .document(anio.toString())

        docRef.get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.e("isSuccessful", "isSuccessful")
                    // data is null when the year's document does not exist, which skips the
                    // subtraction.
                    if (task.result!!.data != null) {


                        var jsonServicios: JSONObject? = null


                        jsonServicios = JSONObject(task.result!!.data!!)

                        // names() gives the field keys of the document, each one a service id used
                        // to fetch that service's map.
                        val jsonArray = jsonServicios.names()
                        var idServicio: String? = null
                        for (i in 0 until jsonArray.length()) {
                            try {
                                //Convert json to jsonobject according to name field
                                idServicio = jsonArray.getString(i)

                                Log.e("idServicio", "" + idServicio)

                                val jsonServicio = JSONObject(task.result!!.data!![idServicio] as Map<*, *>)

                                Log.e("jsonServicio", "" + jsonServicio)

                                Log.e("USUARIO", "total " + jsonServicio.getDouble("total"))
                                Log.e(
                                    "USUARIO",
                                    "activo " + jsonServicio.getBoolean("activo")
                                )


                                // Only services with activo true count. Example: active totals 300
                                // and 200 and an inactive 100 leave saldo at -500.
                                if (jsonServicio.getBoolean("activo") == true) {
                                    saldo = saldo - jsonServicio.getDouble("total")
                                }
                            } catch (e: JSONException) {
                                // A service missing total or activo is logged and left out of the
                                // balance, and the loop goes on.
                                Log.e("JSONException", "" + e.toString())
                            }

                        }
                        // Chained here so the payments are added only after every service total
                        // has been subtracted.
                        obtenerTickets_Propietario(anio)
                    } else {
                        // No services this year: the balance is the payments and advances
                        obtenerTickets_Propietario(anio)
                    }


                } else {
                    // On failure the tickets request never runs, so the balance label keeps its
                    // old text in the reset colour.
                    Log.e("EEE", "get failed with ", task.exception)
                }
            }
            .addOnSuccessListener(
                OnSuccessListener<DocumentSnapshot> { documentSnapshot ->

                    arrServiciosConsumidos = ArrayList()

                    if (documentSnapshot.data != null) {
                        for ((key, value1) in documentSnapshot.data!!)
                        {
                            // Each field value is cast to a HashMap and turned into a
                            // ServicioConsumido.
                            val consumido =
                                ServicioConsumido(value1 as HashMap<String, Any>)
                            Log.e(
                                "Leonidas",
                                "" + (value1["info"] as HashMap<String, Any>?)!!["fecha_alta"]
                            )
                            val formatter = SimpleDateFormat("MM/dd/yyyy")
                            val calendar = Calendar.getInstance(Locale.ENGLISH)
                            // fecha_alta holds seconds and Calendar needs milliseconds, so the
                            // value is multiplied by 1000; for example, 1000 seconds become
                            // 1,000,000 ms.
                            calendar.timeInMillis = consumido.fecha_alta!!.seconds * 1000
                            val date =
                                DateFormat.format("dd-MM-yyyy hh:mm:ss", calendar).toString()
                            var no = "" + consumido.no_ticket
                            // A ticket number of 0 is shown as "pendiente"; any other number, such
                            // as 17, is shown as "17".
                            if (consumido.no_ticket.toString() == "0") {
                                no = "pendiente"
                            }
                            var nombrePaciente = ""
                            // Linear search by id in which the first match wins; with no match the
                            // name stays empty.
                            for (i in 0 until pacientesPropietario!!.size) {
                                if (pacientesPropietario!![i].id ==
                                    consumido.id_paciente
                                ) {
                                    nombrePaciente = pacientesPropietario!![i].nombre
                                    break
                                }
                            }
                            arrServiciosConsumidos!!.add(
                                Servicio(
                                    consumido.concepto, no, nombrePaciente,
                                    calendar.time
                                )
                            )


                        }

                        // The list is sorted with FechaAltaComparator and then copied from last to
                        // first, so the rows show the reverse of that comparator's order.
                        val list =
                            arrServiciosConsumidos!!.sortedWith(FechaAltaComparator())

                        for (i in list) {
                            Log.e("order", "" + i.fecha_alta + " " + i.concepto)
                        }


                        val listReverse = ArrayList<Servicio>()
                        for (i in list.size - 1 downTo 0) {
                            Log.e("order2", "" + list[i].fecha_alta)
                            listReverse.add(list[i])
                        }

                        adapterPagados = AdapterPagados(
                            listReverse,
                            ServicioClickListener()
                        )

                        listaPagado?.adapter = adapterPagados
                    } else {


                        // A missing document yields an empty adapter paired with
                        // SinServiciosClickListener.
                        adapterPagados = AdapterPagados(
                            ArrayList(),
                            SinServiciosClickListener()
                        )

                        listaPagado?.adapter = adapterPagados

                    }


                })

    }

    /**
     * Reads Propietarios/uid/Tickets_Propietario/year, sums the payments of every ticket entry,
     * then combines them with saldo and anticipo and shows the year's balance.
     */
    fun obtenerTickets_Propietario(anio: Int) {

        val db = FirebaseFirestore.getInstance()

        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser

        Log.e("sdfasdf", "" + user!!.uid)


        val docRef = db.collection("Propietarios").document(user.uid)
            .collection("Tickets_Propietario")
            .document(anio.toString())

        docRef.get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.e("isSuccessful", "isSuccessful")
                    if (task.result!!.data != null) {


                        var jsonServicios: JSONObject? = null


                        jsonServicios = JSONObject(task.result!!.data!!)

                        Log.e("json2", "" + jsonServicios.toString())


                        val jsonArray = jsonServicios.names()
                        var idPago: String? = null
                        for (i in 0 until jsonArray.length()) {
                            try {
                                //Convert json to jsonobject according to name field
                                idPago = jsonArray.getString(i)

                                Log.e("idPago", "" + idPago)

                                val jsonPago = JSONObject(task.result!!.data!![idPago] as Map<*, *>)

                                Log.e("jsonPago", "" + jsonPago)

                                Log.e(
                                    "USUARIO",
                                    "total_pagos_realizados " + jsonPago.getString("total_pagos_realizados")
                                )
                                total_pagos_realizados += jsonPago.getString("total_pagos_realizados")!!.toDouble()


                                Log.e(
                                    "USUARIO",
                                    "total_pagos_realizados do" + total_pagos_realizados
                                )
                            } catch (e: JSONException) {
                                Log.e("JSONException", "" + e.toString())
                            }

                        }
                    }

                    // Without a payments document this is the unused advances less the services
                    saldo = saldo + total_pagos_realizados + anticipo

                    // Example: services -500, payments 250, advances 100 give -150, so the label
                    // turns red.
                    if (saldo < 0) {
                        lblSaldo!!.setTextColor(Color.parseColor("#eb2e5d"));
                    }
                    // Shown as plain Double text, for example "-150.0".
                    lblSaldo!!.text = "" + saldo

                    Log.e("saldo", "" + saldo)


                } else {
                    // On failure saldo keeps only the service subtractions and the label is not
                    // updated.
                    Log.e("EEE", "get failed with ", task.exception)
                }
            }
    }


    /**
     * Loads Franquicias/franquicia/Indices/Pacientes, where each field key is a patient id mapping
     * to that patient's nombre and an optional foto.
     */
    private fun obtenerMascotas(franquicia: String?) {

        if (franquicia != null) {

            // A fresh list on every call keeps patients from being added twice.
            pacientesPropietario = ArrayList<Paciente>()


            Log.e("franquicia", "ok" + franquicia)

            val db = FirebaseFirestore.getInstance()
            db.collection("Franquicias").document(franquicia)
                .collection("Indices").document("Pacientes")
                .get()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        if (task.result!!.data != null) {

                            jsonPacientes = JSONObject(task.result!!.data!!)


                            val jsonArray = jsonPacientes!!.names()
                            var idPaciente: String? = null
                            for (i in 0 until jsonArray.length()) {
                                try {
                                    //Convert json to jsonobject according to name field
                                    idPaciente = jsonArray.getString(i)

                                    Log.e("idPaciente", "" + idPaciente)

                                    // nombre is read with getString, which throws JSONException
                                    // when it is missing, while foto uses optString, so only
                                    // nombre is required.
                                    val jsonPaciente = JSONObject(task.result!!.data!![idPaciente] as Map<*, *>)


                                    Log.e("USUARIO", "NOMBRE " + jsonPaciente.getString("nombre"))



                                    if (pacientesPropietario != null) {
                                        pacientesPropietario!!.add(
                                            Paciente(
                                                jsonPaciente.getString("nombre")!!,
                                                jsonPaciente.optString("foto"), idPaciente
                                            )
                                        )
                                    }
                                } catch (e: JSONException) {

                                }


                            }

                            // The loop only logs the loaded patients' names and ids.
                            for (i in 0 until pacientesPropietario!!.size) {
                                Log.e("ArrayList", "" + pacientesPropietario!![i].nombre)
                                Log.e("ArrayList", "" + pacientesPropietario!![i].id)
                            }

                        }
                    } else {
                        Log.e("EEE", "get failed with ", task.exception)
                    }
                }
        } else {
            Log.e("franquicia", "ñe")
        }


    }

    /**
     * Creates the fragment with franquicia stored in its arguments under the "franquicia" key,
     * which onAttach reads back.
     */
    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param franquicia franquicia
         * @return A new instance of fragment Monedero.
         */
        @JvmStatic
        fun newInstance(franquicia: String?): Monedero {
            var fragment = Monedero()
            fragment.arguments = Bundle().apply {
                putString("franquicia", franquicia)
            }
            return fragment
        }
    }


}
