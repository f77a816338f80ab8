/*
 * Lists Telefono records in item_telefono rows, with the type as a title and the number in an
 * EditText. Each ViewHolder disables its EditText, so the number is shown but cannot be edited in
 * the list. Taps on a row reach the shared click listener with that row's adapter position. The
 * caller uses that position to find the phone record in the list it passed in.
 */
package principal.perfil

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import modelos.Telefono
import mx.valrofen.pixancloud.R
import principal.mascotas.ClickListenerMascotas

class AdapterTelefonos : RecyclerView.Adapter<AdapterTelefonos.ViewHolder> {

    var items : ArrayList<Telefono>? = null
    var clickListener : ClickListenerMascotas
    /**
     * Replaced on each onCreateViewHolder call, so it points only at the last created row.
     */
    var viewHolder: ViewHolder? = null

    constructor(items: ArrayList<Telefono>, clickListener : ClickListenerMascotas){
        this.items = items
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_telefono, parent, false)
        viewHolder = ViewHolder(view,clickListener)
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        // One row per phone record, and zero records means an empty list.
        return items!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var record = items?.get(position)
        holder.lblTitulo?.text = record?.tipo
        // numero must be non-null here, while a null tipo just leaves the title empty.
        holder.txtTelefono?.setText(record?.numero!!)
    }

    class ViewHolder : RecyclerView.ViewHolder,View.OnClickListener {

        var vista : View
        var listener : ClickListenerMascotas? = null
        var lblTitulo : TextView? = null
        var txtTelefono : EditText? = null

        constructor (vista: View,listener : ClickListenerMascotas) : super(vista) {
            this.vista = vista
            lblTitulo = vista.findViewById(R.id.lblTitulo)
            txtTelefono = vista.findViewById(R.id.txtTelefono)
            // Turned off once at creation, so every recycled row stays read-only.
            txtTelefono!!.isEnabled = false
            this.listener = listener
            vista.setOnClickListener(this)
        }

        override fun onClick(v: View?){
            // The position can be NO_POSITION (-1) during list updates, so it must be checked
            // before it is used as an index.
            listener?.onClick(v!!,adapterPosition)
        }
    }

}
