/*
 * Lists one patient's prescriptions, oldest first, in an expandable list. `newInstance` packs the
 * arguments, and `onAttach` unpacks them into fields before `onCreateView` runs. `onCreateView`
 * fetches the patient's document from Firestore. It sorts the treatments and turns each one into a
 * header `Receta` plus a body entry with one string, then hands both lists to
 * `ExpandableListAdapter`. When the patient has no treatments, a label is shown instead. The back
 * image rebuilds `Tratamiento` from the same patient list, franchise and owner.
 */
package principal.tratamiento.recetas

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.google.firebase.firestore.FirebaseFirestore

import modelos.Paciente
import modelos.PacienteInfo
import modelos.Propietario
import modelos.Receta

import mx.valrofen.pixancloud.R

import principal.tratamiento.Tratamiento

class Recetas:Fragment() {

    var pacientes: ArrayList<Paciente>? = null
    /**
     * Filled in the same order as `recetas`, so index i of each describes the same treatment.
     */
    val body: MutableList<List<String>> = ArrayList()

    var recetas:ArrayList<Receta>?=  null

    var imgRegresar:ImageView?=null
    var id:String? =null
    var franquicia:String?=null
    var lblTratamiento:TextView?=null
    /**
     * Assigned in `onAttach`; reading it any earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var propietario:Propietario


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.fragment_recetas, container, false)

        val expandableListView: ExpandableListView = view.findViewById(R.id.expandableListView)
        lblTratamiento=view.findViewById(R.id.lblTratamiento)
        // Stays hidden unless the loaded patient has no treatments.
        lblTratamiento!!.visibility=View.GONE

        imgRegresar=view.findViewById(R.id.imgRegresar)
        // Replaces the content container directly with a new `Tratamiento`, passing along the
        // values this fragment received.
        imgRegresar!!.setOnClickListener{

            val tratamiento=Tratamiento.newInstance(pacientes,franquicia,propietario)
            activity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.design_bottom_sheet_slide_in,R.anim.design_bottom_sheet_slide_out)
                .replace(R.id.content, tratamiento, tratamiento::class.java.simpleName)
                .commit()
        }


        Log.e("ID","${id}")
        Log.e("ID","${franquicia}")

        val db = FirebaseFirestore.getInstance()

        // `id` comes from the arguments; without an "id" argument, `!!` throws here.
        val docRef = db.collection("Pacientes").document(id!!)
        // The fetch is asynchronous: the view is returned first, and the list is filled when the
        // success listener runs.
        docRef.get()
            .addOnSuccessListener { documentSnapshot ->
                val paciente = documentSnapshot.toObject(PacienteInfo::class.java)

               // `toObject` returns null for a missing document, so `!!` throws when no patient
               // has this id.
               if(paciente!!.tratamientos!=null){

                   Log.e("paciente","${paciente.tratamientos!!.size}")
                   recetas=ArrayList<Receta>()
                   // Sorts ascending by `fecha_alta`; `compareBy` places null dates before all
                   // others.
                   var sortedTratamiento =paciente.tratamientos!!.sortedWith(compareBy {it.fecha_alta })

                   sortedTratamiento.forEach {
                       //order date
                       Log.e("order","${it.fecha_alta} ${it.receta}")

                       //header
                       recetas?.add(Receta(paciente = paciente.info!!.nombre,
                           fecha = it.fecha_alta,
                           tipo = it.tipo))

                        //body
                       body.add(arrayListOf(it.receta!!))
                   }

                   // If the fragment has lost its activity by the time data arrives, no adapter is
                   // set.
                   activity?.let { expandableListView.setAdapter(ExpandableListAdapter(it, expandableListView, recetas, body,propietario)) }
                }
                else{
                   Log.e("note","ñe")
                   lblTratamiento!!.visibility=View.VISIBLE
               }
            }
            .addOnCompleteListener{

            }

        return view
    }


    /**
     * Runs before `onCreateView`, so `id`, `franquicia` and `propietario` are ready when the fetch
     * starts.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.getParcelableArrayList<Paciente>("notificaciones")?.let {
            pacientes = it
        }

        arguments?.getString("id")?.let {

            id = it

        }

        arguments?.getString("franquicia")?.let {

            franquicia = it

        }

        arguments?.let {

            // If the arguments hold no "propietario", casting null to `Propietario` throws.
            propietario = it.getSerializable("propietario") as Propietario

        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @return A new instance of fragment Recetas.
         */
        @JvmStatic
        fun newInstance( pacientes: ArrayList<Paciente>, id:String, franquicia:String?,propietario: Propietario): Recetas {
            val fragment = Recetas()
            val bundle = Bundle()
            // These keys must match the ones read in `onAttach`; the patient list is stored under
            // "notificaciones".
            bundle.putParcelableArrayList("notificaciones", pacientes)
            bundle.putString("id",id)
            bundle.putString("franquicia",franquicia)
            bundle.putSerializable("propietario",propietario)
            fragment.arguments = bundle
            return fragment
        }
    }

}
