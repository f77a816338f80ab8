/*
 * Shows the signed-in user's immediate notifications for one franchise in a RecyclerView and marks
 * an entry as read when it is opened. newInstance puts the franchise in the fragment arguments,
 * onAttach copies it to franquicia, and onCreateView, which runs after onAttach, binds the list
 * and starts the Firestore read. The read is asynchronous: the layout manager and adapter are set
 * on the list only when the user's document arrives and holds at least one entry. Tapping an entry
 * replaces the content container with its detail screen and, for an unread entry, rewrites it in
 * the stored array with leida set to true.
 */
package principal.notificacion_usuario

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
import modelos.DataNotificationUsuario
import modelos.MensajeBus
import modelos.Notificacion
import modelos.NotificacionUsuario
import mx.valrofen.pixancloud.R
import org.greenrobot.eventbus.EventBus
import principal.mascotas.ClickListenerMascotas

class NotificacionesUsuario : Fragment() {

    /**
     * Bound in onCreateView; its adapter and layout manager stay unset until the Firestore read
     * succeeds with entries.
     */
    var lista: RecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: AdapterNotificacionUsuario? = null
    /**
     * Filled from the arguments in onAttach; stays null when the fragment was made without
     * newInstance or with a null franchise, and then nothing is loaded.
     */
    var franquicia: String? = null
    var notificaciones: ArrayList<Notificacion>? = null


    companion object {
        @JvmStatic
        fun newInstance(franquicia: String?): NotificacionesUsuario {
            val fragment = NotificacionesUsuario()
            val args = Bundle()
            args.putString("franquicia", franquicia)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_notificaciones_usuario, container, false)

        lista = v.findViewById(R.id.lista)

        Log.e("NotificacionesUsuario", "NotificacionesUsuario")


        // Relies on onAttach having already copied the argument into franquicia.
        notificaciones(franquicia)

        return v
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        val args = arguments
        args?.getString("franquicia")?.let {
            franquicia = it
        }


    }


    /**
     * Needs a signed-in FirebaseAuth user whenever franquicia is non-null; the document read is
     * Franquicias/{franquicia}/NTFUsuarios/{uid}.
     */
    private fun notificaciones(franquicia: String?) {
        if(franquicia!=null) {
            notificaciones = ArrayList()
            Log.e("franquicia", "ok" + franquicia)
            val mAuth = FirebaseAuth.getInstance()
            // User's ID
            val currentUser = mAuth.currentUser
            Log.e("UserID", "" + currentUser!!.uid)

            var db = FirebaseFirestore.getInstance()

            val docRef = db.collection("Franquicias").document(franquicia)
                    .collection("NTFUsuarios").document(currentUser.uid)


            docRef.get()
                    .addOnSuccessListener { documentSnapshot ->

                        val notificacionUsuario: NotificacionUsuario? = documentSnapshot.toObject(NotificacionUsuario::class.java)

                        // A missing document, or one that does not map to NotificacionUsuario,
                        // gives null and is only logged; a null or empty inmediatas list leaves
                        // the RecyclerView without an adapter.
                        if (notificacionUsuario != null) {

                            if(notificacionUsuario.inmediatas != null){
                                if(notificacionUsuario.inmediatas!!.size > 0){
                                    Log.e("cita", ""+notificacionUsuario.inmediatas!!.get(0).data!!.asunto)
                                    Log.e("cita", ""+notificacionUsuario.inmediatas!!.get(0).data!!.texto)
                                    Log.e("cita", ""+notificacionUsuario.inmediatas!!.size)
                                    Log.e("cita", ""+notificacionUsuario.inmediatas!!.get(0).leida)

                                    // Newest first by send date
                                    var comparator: Comparator<DataNotificationUsuario> =
                                            Comparator { a, b -> compareValues(b.fecha_envio, a.fecha_envio) }
                                    // Sorts descending by fecha_envio because the comparator
                                    // compares b to a: send dates 3, 1, 2 come out as 3, 2, 1, so
                                    // the newest notification is at position 0.
                                    val sortedList: List<DataNotificationUsuario> = notificacionUsuario.inmediatas!!.sortedWith(comparator.thenBy { it.fecha_envio })



                                    layoutManager =  LinearLayoutManager(activity)

                                    /**
                                     * Adaptamos las notificaciones en el adaptador
                                     * Pasando los datos como parametro esto adaptara los datos necesarios por el
                                     * RecyclerView
                                     *Damos el efecto al dar click en este item, pasamos los datos de la notificacion a un
                                     * fragment donde se mostraran en detalle estos datos
                                     *
                                     */
                                    adapter = AdapterNotificacionUsuario(sortedList, (object : ClickListenerMascotas {
                                        // index is a position in sortedList, the same list the
                                        // adapter was given, so sortedList[index] is the tapped
                                        // entry.
                                        override fun onClick(vista: View, index: Int) {

                                            val contenido = sortedList[index].data!!.contenido

                                            val DetailfragmentCitasPendientes = DetalleNotificacionUsuario.newInstance(contenido, franquicia)


                                            // Replaces whatever is in R.id.content, and the
                                            // transaction is not added to the back stack.
                                            activity!!.supportFragmentManager.beginTransaction()
                                                    .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                                                    .replace(R.id.content, DetailfragmentCitasPendientes, DetailfragmentCitasPendientes.javaClass.simpleName)
                                                    .commit()

                                            if (!sortedList[index].leida) {


                                                // Removed and added back marked as read in one batch, so that the entry is never lost
                                                val mdata = HashMap<String, Any>()
                                                // arrayRemove only drops array elements equal to the
                                                // whole value, so it must be given the entry as
                                                // stored, with leida still false.
                                                mdata["inmediatas"] = FieldValue.arrayRemove(sortedList[index])

                                                val docRef = db.collection("Franquicias").document(franquicia)
                                                        .collection("NTFUsuarios")

                                                // The update data is converted to Firestore values
                                                // here, before leida is flipped below, so the
                                                // removal still describes the unread entry.
                                                val batch = db.batch().update(docRef.document(currentUser.uid), mdata)

                                                // Also changes the shared list object, so a later
                                                // tap on the same item finds it read and skips the
                                                // write.
                                                sortedList[index].leida = true

                                                val mdata2 = HashMap<String, Any>()
                                                mdata2["inmediatas"] = FieldValue.arrayUnion(sortedList[index])

                                                // Both updates commit together; the stored array
                                                // ends up with the read copy appended at its end in
                                                // place of the unread one.
                                                batch.update(docRef.document(currentUser.uid), mdata2).commit()
                                                        .addOnSuccessListener {
                                                            Log.e("TAG", "eeeei updateToken!")
                                                            // Posted as sticky, so a subscriber that registers
                                                            // later still receives the message carrying 1 and
                                                            // the franchise.
                                                            EventBus.getDefault().postSticky(MensajeBus(1, franquicia))

                                                        }
                                                        .addOnFailureListener { e -> Log.e("TAG10", "Error writing document", e) }

                                            } else {
                                                Log.e("Notif", "Leida" + sortedList[index].id)
                                            }

                                        }
                                    }))

                                    /**
                                     * Asignamos e implementamos el layout y el adaptador
                                     * Aun RecyclerView
                                     */
                                    lista?.layoutManager = this.layoutManager
                                    lista?.adapter = adapter


                                }
                            }

                        } else {
                            Log.e("franquicia", "ñe")
                        }


                    }?.let { return }


        }
        // Reached only when franquicia is null: the let after addOnSuccessListener always gets a
        // non-null Task and returns from the method once the read has been started.
        Log.e("franquicia", "ñe")
    }


}
