/*
 * Shows the patients passed in through the fragment's arguments as a tappable list, and navigates
 * from it by replacing the content container. newInstance packs the patient list, franquicia and
 * propietario into a Bundle, and onAttach reads them back into fields. That must happen before
 * onCreateView, which dereferences pacientes with !! to build an AdapterPaciente. Tapping a row
 * opens Recetas for that patient's id and forwards the full list, franquicia and propietario; the
 * back image opens MisMascotas instead.
 */
package principal.tratamiento

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.util.ArrayList
import modelos.Paciente
import modelos.Propietario
import mx.valrofen.pixancloud.R
import principal.mascotas.ClickListenerMascotas
import principal.mascotas.MisMascotas
import principal.tratamiento.recetas.Recetas

/**
 * A simple [Fragment] subclass.
 * Use the [Tratamiento.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class Tratamiento : Fragment() {
    /**
     * Stays null unless the arguments carry a list under "notificaciones", in which case
     * onCreateView throws.
     */
    var pacientes: ArrayList<Paciente>? = null
    var franquicia: String? = null
    lateinit var imgRegresar: ImageView
    lateinit var recyclerPacientes: RecyclerView
    var adapter: AdapterPaciente? = null
    lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Assigned only in onAttach when arguments exist, and it is read only when a row is tapped.
     */
    lateinit var propietario: Propietario
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val vista = inflater.inflate(R.layout.fragment_tratamiento, container, false)
        imgRegresar = vista.findViewById(R.id.imgRegresar)
        recyclerPacientes = vista.findViewById(R.id.recyclerPacientes)

        imgRegresar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The back image swaps the current screen for MisMascotas using the same slide
                // animations as the row navigation.
                val fragment = MisMascotas.newInstance()
                activity!!.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                        .replace(R.id.content, fragment, fragment.javaClass.simpleName)
                        .commit()
            }
        })

        layoutManager = LinearLayoutManager(this.activity)

        val listener = object : ClickListenerMascotas{
            override fun onClick(vista: View, position: Int) {
                Log.e("ID", "${pacientes!!.get(position).id}")
                // The position indexes pacientes, the same list given to the adapter, so the
                // tapped row and the looked-up patient always match.
                val fragment = Recetas.newInstance(pacientes!!, pacientes!!.get(position).id, franquicia, propietario)
                activity!!.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                        .replace(R.id.content, fragment, fragment.javaClass.simpleName)
                        .commit()
            }

        }

        adapter = AdapterPaciente(pacientes!!, listener)
        recyclerPacientes.layoutManager = layoutManager
        recyclerPacientes.adapter = adapter

        Log.e("Hola","${pacientes!!.size}")

        return vista
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (getArguments() != null) {
            // The field is assigned only when the key is present, so a missing list leaves
            // pacientes at its previous value.
            if(arguments?.getParcelableArrayList<Paciente>("notificaciones") != null)
            {
                pacientes = arguments?.getParcelableArrayList("notificaciones")
            }
        }

        if (getArguments() != null) {
            if(arguments?.getString("franquicia") != null)
            {
                franquicia = arguments?.getString("franquicia")
            }
        }

        if (getArguments() != null) {
            // The cast to the non-null Propietario throws if the arguments have no Propietario
            // under this key.
            this.propietario = (arguments?.getSerializable("propietario")) as Propietario
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(pacientes: ArrayList<Paciente>?, franquicia: String?, propietario: Propietario) =
                Tratamiento().apply {
                    // These keys must match the ones onAttach reads back; the list goes in as
                    // parcelables and the owner as a Serializable.
                    arguments = Bundle().apply {
                        putParcelableArrayList("notificaciones", pacientes);
                        putString("franquicia", franquicia);
                        putSerializable("propietario", propietario)
                    }
                }
    }
}
