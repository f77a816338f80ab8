/*
 * Shows patients as rows with a name and a square photo, loaded with Picasso from the patient's
 * foto or from a placeholder drawable. The photo's side length comes from the ancho width passed
 * in by the caller. Rows are inflated from item_mascota and share one ClickListenerMascotas. A tap
 * reaches that listener with the adapter position.
 */
package principal.mascotas

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import modelos.Paciente

import mx.valrofen.pixancloud.R

class AdapterMascotas (items: ArrayList<Paciente>, clickListener: ClickListenerMascotas, ancho: Int):
    RecyclerView.Adapter<AdapterMascotas.ViewHolder>()
{
    var items:ArrayList<Paciente>? = null
    var clickListener:ClickListenerMascotas
    var viewHolder:AdapterMascotas.ViewHolder? = null
    /**
     * Width in pixels supplied by the caller; it is used only to size each photo.
     */
    var ancho = 0

    init {
        this.items = items
        this.clickListener = clickListener
        this.ancho = ancho
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): AdapterMascotas.ViewHolder {
        val v = LayoutInflater.from(p0.context)
            .inflate(R.layout.item_mascota, p0, false)
        viewHolder = ViewHolder(v, clickListener)
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder:AdapterMascotas.ViewHolder, position: Int) {
        val pac = items?.get(position)
        holder.nombre?.text = pac?.nombre

        // Makes the image a square of half the width minus 10 pixels, so an ancho of 1080 gives
        // 530 by 530.
        val params = LinearLayout.LayoutParams(ancho/2 -10, ancho/2 - 10)

        holder.imgMascota!!.layoutParams = params
        Log.e("layoutParams", "" + params.weight)
        Log.e("layoutParams", "" + (ancho/2 - 45))

        // TextUtils.isEmpty is true for null or "", so a missing patient or photo falls through to
        // the placeholder.
        if(!TextUtils.isEmpty(pac?.foto)){
            // Both branches apply the same crop, fit and rounded-corner transformation, so the
            // placeholder and real photos get the same treatment.
            val transformation = RoundedCornersTransformation(25, 0)
            Picasso.get()
                .load(pac?.foto)
                .centerCrop()
                .fit()
                .transform(transformation)
                .into(holder.imgMascota)
        }else{
            val transformation = RoundedCornersTransformation(25, 0)
            Picasso.get()
                .load(R.drawable.img_placeholder)
                .centerCrop()
                .fit()
                .transform(transformation)
                .into(holder.imgMascota)
        }
    }

    class ViewHolder(vista: View, listener: ClickListenerMascotas) : RecyclerView.ViewHolder(vista),
        View.OnClickListener{
        var vista:View
        var listener: ClickListenerMascotas? = null
        var nombre: TextView? = null
        var imgMascota: ImageView? = null

        override fun onClick(p0: View?) {
            if (listener != null)
            {
                listener!!.onClick(p0!!, adapterPosition)
            }
        }

        /**
         * Finds the name and image views once per holder and makes the holder the row's click
         * handler.
         */
        init{
            this.vista = vista
            nombre = vista.findViewById<TextView>(R.id.lblNombreMascota)
            imgMascota = vista.findViewById<ImageView>(R.id.imgMascota)
            this.listener = listener
            vista.setOnClickListener(this)
        }


    }
}
