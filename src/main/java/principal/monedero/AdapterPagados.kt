/*
 * Shows a list of Servicio records as rows of item_servicio_consumido, each with concept, ticket
 * number and patient id, shaded in alternating colours. onCreateViewHolder inflates a row and
 * wraps it in the nested ViewHolder, which looks up its labels once. onBindViewHolder then fills
 * those labels for each position the RecyclerView requests. Row clicks travel from
 * ViewHolder.onClick to the shared ClickListenerMascotas together with the row's position.
 */
package principal.monedero

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import modelos.Servicio

import mx.valrofen.pixancloud.R

import principal.mascotas.ClickListenerMascotas

class AdapterPagados(items: List<Servicio>, clickListener: ClickListenerMascotas): RecyclerView.Adapter<AdapterPagados.ViewHolder>() {

    /**
     * Set from the constructor argument; getItemCount asserts it non-null, so assigning null here
     * makes the next count throw.
     */
    var items:List<Servicio>? = null
    /**
     * Refers only to the most recently created holder, since each onCreateViewHolder call
     * overwrites it.
     */
    var viewHolder:ViewHolder? = null
    var clickListener: ClickListenerMascotas = clickListener

    init{
        this.items = items
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): AdapterPagados.ViewHolder {
        val inflater = LayoutInflater.from(p0.context)
        val vistaPaciente = inflater.inflate(R.layout.item_servicio_consumido, p0, false)

        viewHolder = ViewHolder(vistaPaciente, clickListener)
        return this.viewHolder!!
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: AdapterPagados.ViewHolder, position: Int) {
        val servicio = items?.get(position)
        holder.lblServicio?.text = servicio?.concepto
        // The label found as lblPrecio receives the ticket number here.
        holder.lblMonto?.text = servicio?.no_ticket
        holder.lblPaciente?.text = servicio?.id_paciente

        // Even positions get grey and odd ones white, so rows 0, 1, 2 come out grey, white, grey;
        // both branches set a colour because recycled rows keep their previous background.
        if (position % 2 == 0)
            holder.relativeItem!!.setBackgroundColor(Color.parseColor("#f1f1f1"))
        else
            holder.relativeItem!!.setBackgroundColor(Color.parseColor("#ffffff"))
    }

    class ViewHolder(vista: View, listener: ClickListenerMascotas): RecyclerView.ViewHolder(vista), View.OnClickListener {

        var vista:View = vista
        var relativeItem:RelativeLayout? = null
        var lblMonto: TextView? = null
        var lblServicio: TextView? = null
        var lblPaciente: TextView? = null
        var listener:ClickListenerMascotas? = null

        init{
            this.vista = vista
            this.listener = listener
            this.vista.setOnClickListener(this)
            relativeItem = this.vista.findViewById(R.id.relativeItem)
            lblMonto = this.vista.findViewById(R.id.lblPrecio)
            lblServicio = this.vista.findViewById(R.id.lblServicio)
            lblPaciente = this.vista.findViewById(R.id.lblPaciente)
        }

        override fun onClick(p0: View?) {
            if(listener != null) {
                // The position is read at click time, so the listener gets the row's current index
                // rather than the one it was bound at.
                listener!!.onClick(p0!!, getAdapterPosition())
            }
        }
    }
}
