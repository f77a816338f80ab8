/*
 * Shows appointments in a RecyclerView, one row per CitaObject, with the start date and time
 * written out in Spanish and a colored confirmation label. onCreateViewHolder inflates item_cita
 * and gives each row the shared ClickListenerMascotas. onBindViewHolder then fills that row from
 * the item at its position. A tap goes from the row view through ViewHolder.onClick to the
 * listener, along with the row's adapter position.
 */
package principal.mascotas

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Calendar

import modelos.CitaObject

import mx.valrofen.pixancloud.R

class AdapterCita (items: ArrayList<CitaObject>, clickListener: ClickListenerMascotas):
    RecyclerView.Adapter<AdapterCita.ViewHolder>()
{
    var items:ArrayList<CitaObject>? = null
    var clickListener:ClickListenerMascotas
    /**
     * Holds only the most recently created holder, since each onCreateViewHolder call overwrites
     * it.
     */
    var viewHolder:AdapterCita.ViewHolder? = null
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January.
     */
    val list = arrayListOf("Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre")

    init {
        this.items = items
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): AdapterCita.ViewHolder {
        val v = LayoutInflater.from(p0.context)
            .inflate(R.layout.item_cita, p0, false)
        viewHolder = ViewHolder(v, clickListener)
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder:AdapterCita.ViewHolder, position: Int) {
        val cita = items!![position]
        // startTimeStamp must be set, or the !! throws; its millisecond time is read through the
        // device's default Calendar.
        val date = cita.startTimeStamp!!.time
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        val anio = cal.get(Calendar.YEAR)
        val mes = cal.get(Calendar.MONTH)
        val dia = cal.get(Calendar.DAY_OF_MONTH)
        // Calendar.HOUR runs 0 to 11, so both midnight and noon come back as 0 and are shown as 12
        // just below.
        var hora = cal.get(Calendar.HOUR)
        val minutos = cal.get(Calendar.MINUTE)
        val ampm = if(cal.get(Calendar.AM_PM) == 0) "am" else "pm"

        if(hora == 0){
            hora = 12
        }
        // Pads single-digit minutes, so 5 becomes "05".
        val min = if(minutos < 10) "0$minutos" else "$minutos"

        // For example, day 3, month index 4, hour 21 and minute 5 give "3 de Mayo de <year> 9:05
        // pm".
        holder.lblHora?.text = "$dia de ${list[mes]} de $anio ${hora}:$min $ampm"

        // Only the exact string "no" marks an appointment unconfirmed in orange; any other value,
        // including null, shows Confirmada in green.
        if(cita.confirmacion == "no"){
            holder.lblHora?.setTextColor(Color.parseColor("#f37b33"))
            holder.lblConfirma!!.text = "Por confirmar"
        }else{
            holder.lblConfirma!!.text = "Confirmada"
            holder.lblHora?.setTextColor(Color.parseColor("#5fce6a"))
        }

    }

    class ViewHolder(vista: View, listener: ClickListenerMascotas) : RecyclerView.ViewHolder(vista),
        View.OnClickListener{
        var vista:View
        var listener: ClickListenerMascotas? = null
        var lblHora: TextView? = null
        var lblConfirma: TextView? = null

        override fun onClick(p0: View?) {
            if (listener != null)
            {
                listener!!.onClick(p0!!, adapterPosition)
            }
        }

        /**
         * Looks up the two labels once per holder and registers the holder as the row's click
         * handler.
         */
        init{
            this.vista = vista
            lblHora = vista.findViewById<TextView>(R.id.lblHora)
            lblConfirma = vista.findViewById<TextView>(R.id.lblConfirma)
            this.listener = listener
            vista.setOnClickListener(this)
        }
    }
}
