/*
 * Shows a list of Estados records as rows inflated from item_hora, with each record's name in
 * lblHora. Every ViewHolder shares the click listener given to the adapter. A click reports the
 * row view and its adapter position, so the caller can index the same list to find the chosen
 * state. The list is kept by reference, so the caller must notify the adapter after changing it.
 */
package principal.perfil

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import modelos.Estados
import mx.valrofen.pixancloud.R
import principal.mascotas.ClickListenerMascotas

class AdapterEstados : RecyclerView.Adapter<AdapterEstados.ViewHolder> {

    var items : ArrayList<Estados>? = null
    var clickListener : ClickListenerMascotas
    /**
     * Holds only the last holder created, because each onCreateViewHolder call overwrites it.
     */
    var viewHolder: ViewHolder? = null

    constructor(items: ArrayList<Estados>, clickListener : ClickListenerMascotas){
        this.items = items
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hora, parent, false)
        viewHolder = ViewHolder(view,clickListener)
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        // The row count is the list size, so an empty list shows no rows.
        return items!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var record = items?.get(position)
        // RecyclerView passes a position from 0 to items.size - 1, so the lookup stays within the
        // list.
        holder.lblHora?.text = record!!.name
    }

    class ViewHolder : RecyclerView.ViewHolder,View.OnClickListener {

        var vista : View
        var listener : ClickListenerMascotas? = null
        var lblHora : TextView? = null

        constructor (vista: View,listener : ClickListenerMascotas) : super(vista) {
            this.vista = vista
            lblHora = vista.findViewById(R.id.lblHora)
            this.listener = listener
            vista.setOnClickListener(this)
        }

        override fun onClick(v: View?){
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is updating,
            // so the listener must check it before indexing the list.
            listener?.onClick(v!!,adapterPosition)
        }
    }
}
