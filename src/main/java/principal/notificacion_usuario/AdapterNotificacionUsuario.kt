/*
 * Binds a list of user notifications to a RecyclerView, showing each notification's subject and an
 * unread marker. onCreateViewHolder inflates item_notificacion rows, onBindViewHolder fills them
 * from items, and each ViewHolder forwards taps to the shared ClickListenerMascotas with its
 * adapter position.
 */
package principal.notificacion_usuario

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import modelos.DataNotificationUsuario

import mx.valrofen.pixancloud.R

import principal.mascotas.ClickListenerMascotas

class AdapterNotificacionUsuario(items:List<DataNotificationUsuario>,
                                 clickListener:ClickListenerMascotas):RecyclerView.Adapter<AdapterNotificacionUsuario.ViewHolder>(){
    var items: List<DataNotificationUsuario>?= null
    var clickListener: ClickListenerMascotas = clickListener
    /**
     * Keeps only the most recently created holder and is overwritten on every inflate.
     */
    var viewHolder: ViewHolder? = null
    init {
        this.items = items
    }
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        var layout: Int = R.layout.item_notificacion
        var layoutInflater= LayoutInflater.from(p0.context)
        var vista= layoutInflater.inflate(layout,p0,false)
        viewHolder = ViewHolder(vista,this.clickListener)

        return viewHolder as ViewHolder
    }

    override fun getItemCount(): Int {
        // items is set in init from a non-null parameter, so this throws only if items is later
        // reassigned to null.
        return items!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item: DataNotificationUsuario?= items?.get(position)
        holder?.lblNotificacion?.text = item?.data!!.asunto

        // Both branches set visibility because recycled holders keep the previous row's state; a
        // read item hides the marker with GONE, which frees its layout space.
        if(item!!.leida){
            holder?.imgLeida!!.visibility = View.GONE
        }else{
            holder?.imgLeida!!.visibility = View.VISIBLE
        }

    }

    class ViewHolder(vista:View, listener:ClickListenerMascotas): RecyclerView.ViewHolder(vista),
        View.OnClickListener{
        var vista:View=vista
        var lblNotificacion: TextView?=null
        var imgLeida: ImageView?=null
        var listener: ClickListenerMascotas?=null
        init {
            this.listener=listener
            lblNotificacion = this.vista.findViewById(R.id.lblNotificacion)
            imgLeida = this.vista.findViewById(R.id.imgLeida)
            this.vista.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
             // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being
             // removed or the adapter is awaiting a layout pass.
             listener?.onClick(view!!, this.getAdapterPosition())
        }
    }
}
