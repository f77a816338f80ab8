/*
 * Lists plain hour strings in a RecyclerView, one tappable row per string. Each row is inflated
 * from item_hora and shows the string unchanged in lblHora. The holder registers itself as the
 * row's click handler and forwards taps to the adapter's listener with its current adapter
 * position, so the caller can read the chosen hour back from items at that index.
 */
package principal.mascotas.cita

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList

import mx.valrofen.pixancloud.R

import principal.mascotas.ClickListenerMascotas

class AdapterHora(items: ArrayList<String>, clickListener: ClickListenerMascotas):
        RecyclerView.Adapter<AdapterHora.ViewHolder>(){

    var items: ArrayList<String>? = null
    var viewHolder: ViewHolder? = null
    var clickListener: ClickListenerMascotas = clickListener

    init {
        this.items = items
    }


    class ViewHolder(vista: View, listener: ClickListenerMascotas): RecyclerView.ViewHolder(vista), View.OnClickListener{

        var vista : View = vista
        var lblHora: TextView? = null
        var listener: ClickListenerMascotas? = null

        init {
            // The lookup runs once per holder, so each later bind only sets the label's text.
            this.lblHora = vista.findViewById(R.id.lblHora)
            vista.setOnClickListener(this)
            this.listener = listener
        }


        override fun onClick(p0: View?) {
            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // matches the item's index in the adapter at that moment.
            listener?.onClick(p0!!, adapterPosition)
        }

    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): AdapterHora.ViewHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.item_hora, p0, false)
        this.viewHolder = ViewHolder(view, this.clickListener)
        return this.viewHolder!!
    }

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onBindViewHolder(holder: AdapterHora.ViewHolder, position: Int) {
        val hora = items?.get(position)
        // The string goes into the label as it is, with no formatting.
        holder.lblHora?.text = hora
    }
}
