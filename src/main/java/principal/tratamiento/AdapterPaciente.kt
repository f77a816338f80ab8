/*
 * Shows a list of Paciente objects as RecyclerView rows, each displaying the patient's nombre, and
 * forwards row taps to a ClickListenerMascotas along with the row's adapter position.
 * onCreateViewHolder inflates a row, and the ViewHolder finds its label and divider and registers
 * itself as the row's click handler. onBindViewHolder fills the label and switches the divider
 * depending on whether the row is last.
 */
package principal.tratamiento

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import modelos.Paciente
import mx.valrofen.pixancloud.R
import principal.mascotas.ClickListenerMascotas

class AdapterPaciente(items: ArrayList<Paciente>,var clickListener: ClickListenerMascotas): RecyclerView.Adapter<AdapterPaciente.ViewHolder>() {
    var items:ArrayList<Paciente>? = null
    /**
     * Holds only the most recently created holder, because each call to onCreateViewHolder
     * overwrites it.
     */
    var viewHolder: ViewHolder? = null

    init {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_paciente, parent, false)
        this.viewHolder = ViewHolder(v, clickListener)
        return viewHolder!!
    }
    override fun getItemCount(): Int {
        // Never null after construction, since init copies the non-null constructor list into it.
        return items!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = items?.get(position)
        holder.lblHora?.text = item!!.nombre
        Log.e("wawawa","${position} ${items!!.size}")
        // The last row hides its divider and gets bottom padding instead
        if(position == items!!.size-1)
        {
            holder.divider!!.visibility = View.GONE
            holder.lblHora?.setPadding(0,0,0,16)
        }else{
            holder.divider!!.visibility = View.VISIBLE
            holder.lblHora?.setPadding(0,0,0,0)
        }
    }

    public class ViewHolder(vista: View, listener: ClickListenerMascotas): RecyclerView.ViewHolder(vista), View.OnClickListener {

        var vista: View
        var lblHora: TextView? = null
        var listener: ClickListenerMascotas? = null
        var divider: View? = null

        init {
            this.vista = vista
            this.listener = listener
            lblHora = vista.findViewById(R.id.lblHora)
            divider = vista.findViewById(R.id.divider)
            vista.setOnClickListener(this)
        }

        /**
         * The position handed on lets the listener index into the same list that the adapter
         * displays.
         */
        override fun onClick(p0: View?) {
            listener?.onClick(p0!!, adapterPosition)
        }
    }

}
