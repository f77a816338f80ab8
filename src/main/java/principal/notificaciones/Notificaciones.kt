/*
 * Shows the signed-in owner's immediate notifications for one franchise as a list, newest first,
 * and opens a detail screen when one is tapped. The franchise id goes from newInstance through the
 * arguments bundle into a field in onAttach. onCreateView then uses it to read one Firestore
 * document and fill the RecyclerView. Tapping an unread item rewrites that array entry as read and
 * posts a sticky bus event once the write succeeds.
 */
package principal.notificaciones

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import modelos.DataNotification
import modelos.MensajeBus
import modelos.Notificacion
import mx.valrofen.pixancloud.R
import org.greenrobot.eventbus.EventBus
import principal.mascotas.ClickListenerMascotas

class Notificaciones : Fragment() {
    var notificaciones: ArrayList<Notificacion>? = null
    /**
     * Set in onAttach from the arguments; if it stays null, onCreateView only logs and the list
     * gets no adapter.
     */
    var franquicia: String? = null
    var lista: RecyclerView? = null

    var adapter: AdapterNotificacion? = null
    var layoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_notificaciones, container, false)
        lista = view.findViewById(R.id.lista)
        // The fragment lifecycle runs onAttach before onCreateView, so franquicia has already been
        // read from the arguments here.
        notificaciones(franquicia)
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(franquicia: String?) =
            Notificaciones().apply {
                arguments = Bundle().apply {
                    putString("franquicia", franquicia)
                }
            }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            // A missing key leaves franquicia unchanged, which is null on a fresh instance.
            it.getString("franquicia")?.let { fran ->
                franquicia = fran
            }
        }
    }

    private fun notificaciones(franquicia: String?) {
        franquicia?.let { fran ->
            notificaciones = ArrayList()
            Log.e("franquicia", "ok" + fran)
            val mAuth = FirebaseAuth.getInstance()
            // Throws if no user is signed in; the user's uid keys the document read below and the
            // one rewritten on a tap.
            val currentUser = mAuth.currentUser!!
            Log.e("sdfasdf", "" + currentUser.uid)
            val db = FirebaseFirestore.getInstance()

            val docRef = db.collection("Franquicias").document(fran).collection("NTFPropietarios").document(currentUser.uid)
            // The read is asynchronous, so the list is built only when it succeeds; nothing is
            // done on failure.
            docRef.get().addOnSuccessListener {
                val p = it.toObject(Notificacion::class.java)
                if (p != null) {
                    // A null or empty inmediatas array shows nothing and sets no adapter.
                    p.inmediatas?.let {
                        if (it.size > 0) {
                            Log.e("cita", "" + it[0].data!!.asunto)
                            Log.e("cita", "" + it[0].data!!.texto)
                            Log.e("cita", "" + it!!.size)
                            Log.e("citaVisto", "" + it[0].visto)
                            // Newest first
                            val descendingComparator = compareByDescending<DataNotification> { it.fecha_envio }

                            val anotherComparator = descendingComparator.thenBy { it.fecha_envio }

                            // Copies the array and sorts it by fecha_envio, descending. sortedWith
                            // is stable, so entries with equal dates keep their stored order;
                            // dates 3, 9, 5 display as 9, 5, 3.
                            val sorted: List<DataNotification> = ArrayList(it).sortedWith(anotherComparator)

                            layoutManager = LinearLayoutManager(activity)
                            // Positions passed to onClick index into sorted, the same list the
                            // adapter shows, so each row maps to its entry.
                            adapter = AdapterNotificacion(sorted, object : ClickListenerMascotas {
                                override fun onClick(vista: View, position: Int) {
                                    // Opens the detail for the tapped entry's contenido; this
                                    // replace is committed whether or not the entry was already
                                    // read.
                                    val containerFrame = DetalleNotificacion.newInstance(sorted!![position].data!!.contenido, fran)
                                    activity!!.supportFragmentManager.beginTransaction()
                                        .setCustomAnimations(
                                        R.anim.design_bottom_sheet_slide_in,
                                        R.anim.design_bottom_sheet_slide_out
                                    )
                                        .replace(
                                            R.id.content,containerFrame,
                                            containerFrame.javaClass.simpleName
                                        )
                                        .commit()
                                    if (!sorted!![position].leida) {
                                        // The array entry can't be edited in place: remove it, then add it back marked as
                                        // read, both in one batch so that the entry is never lost
                                        val updates = hashMapOf<String, Any>(
                                            "inmediatas" to FieldValue.arrayRemove(sorted!![position])
                                        )
                                        val documento = db!!.collection("Franquicias")
                                            .document(fran)
                                            .collection("NTFPropietarios").document(currentUser.uid)
                                        // The removal enters the batch before leida flips to true,
                                        // so it carries the entry as stored, unread; arrayRemove
                                        // drops only elements equal in every field.
                                        val batch = db.batch().update(documento, updates)
                                        // Also flags the local object, so a second tap on the same
                                        // row takes the else branch and writes nothing.
                                        sorted!![position].leida = true
                                        // arrayUnion appends the read copy at the end of the
                                        // stored array; the display order is unaffected because
                                        // each load sorts by date.
                                        batch.update(documento, hashMapOf<String, Any>(
                                            "inmediatas" to FieldValue.arrayUnion(sorted!![position])
                                        ))
                                            .commit()
                                            .addOnSuccessListener {
                                                Log.e("TAG", "eeeei updateToken!")
                                                // Sticky, so a subscriber that registers later still
                                                // gets code 1 with the franchise after the read
                                                // state is saved.
                                                EventBus.getDefault().postSticky(MensajeBus(codigo = 1, franquicia = fran))
                                            }
                                            .addOnFailureListener { e -> Log.e("TAG9", "Error writing document", e) }

                                    } else {
                                        Log.e("Notif", "Leida"+ sorted!![position].id)
                                    }
                                }
                            })
                            lista?.layoutManager = layoutManager
                            lista?.adapter = adapter
                        }
                    }

                } else {
                    Log.e("franquicia", "ñe")
                }
            }
        } ?: run {
            // Reached when no franchise id was passed in.
            Log.e("franquicia", "ñe")
        }

    }

}
