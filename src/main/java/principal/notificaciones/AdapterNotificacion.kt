/*
 * Binds a list of notification records to rows of a RecyclerView, showing each record's subject
 * and an unread marker, and passes row taps to a shared listener along with the tapped position.
 * The adapter gives its listener to every holder it creates. Each holder registers itself as its
 * row's click handler, so a tap goes from holder.onClick to listener.onClick(view,
 * adapterPosition). The list is read on every count and bind, so it must be set before the
 * RecyclerView lays out.
 */
package principal.notificaciones

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import modelos.DataNotification

import mx.valrofen.pixancloud.R

import principal.mascotas.ClickListenerMascotas

class AdapterNotificacion : RecyclerView.Adapter<AdapterNotificacion.ViewHolder> {

    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    var viewHolder: ViewHolder? = null
    var clickListener: ClickListenerMascotas
    var items: List<DataNotification>? = null

    constructor(items: List<DataNotification>, clickListener: ClickListenerMascotas) {
        this.clickListener = clickListener
        this.items = items
    }



    class ViewHolder(var vista: View, listener: ClickListenerMascotas) :
        RecyclerView.ViewHolder(vista), View.OnClickListener {

        var lblNotificacion: TextView? = vista.findViewById(R.id.lblNotificacion)
        var imgLeida: ImageView? = vista.findViewById(R.id.imgLeida)
        var listener: ClickListenerMascotas? = listener

        init {
            vista.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            if (listener != null) {
                // adapterPosition is the row's current index in the adapter, so the listener can
                // look up the same entry in items.
                listener?.onClick(view!!, adapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_notificacion, parent, false)
        viewHolder = ViewHolder(item, clickListener)
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        // A null list throws here instead of reporting zero rows.
        return items?.size ?: throw NullPointerException()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val results = items?.get(position)
        holder.lblNotificacion?.text = (results?.data ?: throw NullPointerException()).asunto
        // Both branches are needed because holders are recycled and would otherwise keep the
        // previous row's marker visibility.
        if (results!!.leida){
            holder.imgLeida!!.visibility = View.GONE
        }else{
            holder.imgLeida!!.visibility = View.VISIBLE
        }
    }

}
