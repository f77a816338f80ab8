/*
 * Lists ServiciosCaso entries as item_pago rows showing each entry's creation date, total and
 * concept. The adapter inflates rows into the nested ViewHolder, which caches its three labels,
 * and onBindViewHolder fills them for each position. Clicks on a row pass the view and its adapter
 * position to the shared ClickListenerMascotas.
 */
package principal.monedero

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.text.SimpleDateFormat

import modelos.ServiciosCaso

import mx.valrofen.pixancloud.R

import principal.mascotas.ClickListenerMascotas

class AdapterPagos(items: ArrayList<ServiciosCaso>, clickListener: ClickListenerMascotas): RecyclerView.Adapter<AdapterPagos.ViewHolder>() {

    var items:ArrayList<ServiciosCaso>? = null
    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the latest holder.
     */
    var viewHolder:ViewHolder? = null
    var clickListener: ClickListenerMascotas = clickListener

    init {
        this.items = items
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        val inflater = LayoutInflater.from(p0.context)
        val vistaCaso = inflater.inflate(R.layout.item_pago, p0, false)

        viewHolder = ViewHolder(vistaCaso, clickListener)
        return this.viewHolder!!
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: AdapterPagos.ViewHolder, position: Int) {
        val caso = items?.get(position)
        // A fresh formatter is built on each bind and turns fecha_alta into a day/month/year
        // string.
        val sdf = SimpleDateFormat("dd/MM/yyy")
        // The label named lblConcepto receives the formatted date, while lblMonto below receives
        // the concept text.
        holder.lblConcepto?.text = sdf.format(caso?.fecha_alta)
        // The string template turns a missing entry into the literal text null instead of leaving
        // the label empty.
        holder.lblPrecio?.text = "${caso?.total}"
        holder.lblMonto!!.text = caso?.concepto
    }

    class ViewHolder(vista: View, listener: ClickListenerMascotas): RecyclerView.ViewHolder(vista), View.OnClickListener {

        var vista:View = vista
        var lblConcepto:TextView? = null
        var lblPrecio: TextView? = null
        var lblMonto: TextView? = null
        var listener: ClickListenerMascotas? = null

        init {
            this.vista = vista
            this.listener = listener
            this.vista.setOnClickListener(this)
            lblConcepto = this.vista.findViewById(R.id.lblConcepto)
            lblPrecio = this.vista.findViewById(R.id.lblPrecio)
            lblMonto = this.vista.findViewById(R.id.lblMonto)
        }

        override fun onClick(p0: View?) {
            if(listener != null) {
                // Reads the position at click time, so the listener receives the row's current
                // index.
                listener!!.onClick(p0!!, getAdapterPosition())
            }
        }
    }
}
