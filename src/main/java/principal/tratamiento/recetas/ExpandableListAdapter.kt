/*
 * Shows each prescription as one expandable group with its patient, creation date and type, and
 * shows that group's message text as its child rows. `getGroupView` and `getChildView` both read
 * the group's `Receta` through `getGroup`. `getChildView` fills in the message text with that
 * patient, that date and the owner's name. `header` and `body` are parallel lists: index i of each
 * must describe the same prescription. `header` must be non-null before the list asks for its
 * size.
 */
package principal.tratamiento.recetas

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import java.text.SimpleDateFormat

import modelos.Propietario
import modelos.Receta

import mx.valrofen.pixancloud.R

class ExpandableListAdapter(
    var context:Context,
    var expandableListView:ExpandableListView,
    var header:ArrayList<Receta>?,
    var body:List<List<String>>,
    var propietario:Propietario
):BaseExpandableListAdapter(){

    /**
     * Gives null only when `header` is null; a position past the end throws instead.
     */
    override fun getGroup(groupPosition: Int): Receta? {
        return header?.get(groupPosition)
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {

        var convertView = convertView


        // A new row is inflated only when the list offers no recycled one; every call then rebinds
        // the texts, images and click listener, so a reused row shows this group.
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.layout_group, null)
        }
        val group_nombre = convertView?.findViewById<TextView>(R.id.lblNombre)
        val imgArrow = convertView?.findViewById<ImageView>(R.id.imgArrow)
        val fecha_creacion = convertView?.findViewById<TextView>(R.id.lblFechaCreacion)
        val tipo = convertView?.findViewById<TextView>(R.id.lblTipo)
        val relativeHeader = convertView?.findViewById<RelativeLayout>(R.id.relativeHeader)

        // Day and month print as two digits each, separated by slashes.
        val sdf = SimpleDateFormat("dd/MM/yyy")

        // The group and its `fecha` must both be non-null; `!!` throws for a prescription without
        // a date.
        fecha_creacion?.setText("${sdf.format(getGroup(groupPosition)!!.fecha!!)}")
        group_nombre?.setText(getGroup(groupPosition)!!.paciente)
        tipo?.setText(getGroup(groupPosition)!!.tipo)
        // a recycled header shows this group's state
        imgArrow?.setImageResource(if (isExpanded) R.drawable.chevron_thin_up else R.drawable.chevron_thin_down)
        relativeHeader?.setBackgroundResource(if (isExpanded) R.drawable.receta_expanded else R.drawable.recetacolapsed)


        // Each click asks the list for the group's current state, then sets the arrow and
        // background at once to match the new state.
        relativeHeader?.setOnClickListener {

            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition)
                imgArrow!!.setImageResource(R.drawable.chevron_thin_down)
                relativeHeader.setBackgroundResource(R.drawable.recetacolapsed)
            } else {
                expandableListView.expandGroup(groupPosition)
                imgArrow!!.setImageResource(R.drawable.chevron_thin_up)
                relativeHeader.setBackgroundResource(R.drawable.receta_expanded)
            }
        }
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
       // Each group needs an entry in `body`; `Recetas` adds a one-string list per group, so this
       // gives 1 there.
       return body[groupPosition].size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): String {
           return body[groupPosition][childPosition]
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int,
        isLastChild: Boolean, convertView: View?,
        parent: ViewGroup?
    ): View? {
        var convertView = convertView

        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.layout_child, null)

        }
        val viewTitle = convertView?.findViewById<TextView>(R.id.tv_title)

        var paciente =getGroup(groupPosition)!!.paciente


        // Child dates use a different pattern from the header: year, then the short month name in
        // the default locale, then the day.
        val sdf = SimpleDateFormat("yyyy-MMM-dd")


        // Placeholders are replaced in the order `%PACIENTE%`, `%FECHA%`, then `%PROPIETARIO%`,
        // starting again from the untouched template on every bind.
        var reg1 =getChild(groupPosition, childPosition).replace("%PACIENTE%","${getGroup(groupPosition)!!.paciente}")
        var reg2 = reg1.replace("%FECHA%",sdf.format(getGroup(groupPosition)!!.fecha))

        //agregarle el propietario
        propietario.info?.apply {
            Log.e("sexto","${sexo}")

            // This runs only when `propietario.info` is non-null; otherwise `%PROPIETARIO%` stays
            // in the text as written.
            reg2 = reg2.replace("%PROPIETARIO%","${nombre}")
            // Both the match and the replace are case-sensitive: "mujer" does not match, and
            // "Estimados" becomes "Estimadas".
            if(sexo.equals("Mujer",false)){
                reg2 = reg2.replace("Estimado","Estimada",false)
            }
        }
        viewTitle?.text = reg2



        viewTitle?.setOnClickListener {

        }

        return convertView
    }

    /**
     * Ids are just positions; because `hasStableIds` is false, the list does not rely on them
     * across data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return header!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
      return true
    }



}
