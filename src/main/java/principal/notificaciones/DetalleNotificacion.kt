/*
 * Shows one notification's HTML body in a fragment, loading inline images through an image getter,
 * and offers a back button that returns to the notification list. newInstance puts the body and
 * the franquicia value into Bundle arguments. onAttach copies them into fields, and onCreateView
 * reads them, so the arguments must be set before the fragment is attached. Tapping back replaces
 * the content container with a new Notificaciones fragment built from the same franquicia.
 */
package principal.notificaciones

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.Spannable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import mx.valrofen.pixancloud.R

import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * A simple [Fragment] subclass.
 * Use the [DetalleNotificacion.newInstance] factory method to
 * create an instance of this fragment.
 */
class DetalleNotificacion : Fragment() {

    var lblDetalle: TextView?= null
    var imgRegresar: ImageView? = null
    /**
     * Set from the "texto" argument in onAttach, and stays null when that argument is absent.
     */
    var texto: String? = null
    var franquicia: String? = null

    private fun bitmapToDrawable(bitmap: Bitmap, context: Context): BitmapDrawable {
        return BitmapDrawable(resources, bitmap)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_detalle_notificacion, container, false)

        imgRegresar = view.findViewById(R.id.imgRegresar)
        val htmlTextView = view.findViewById(R.id.lblDetalle) as HtmlTextView
        Log.e("texto", "$texto")
        // Html.fromHtml calls this getter for each img tag it meets while parsing the text.
        val imageGetter = PicassoImageGetterKotlin(htmlTextView, context)
        val spanned: Spannable
        // API 24 and later need the flags overload, where legacy mode keeps the older block
        // spacing, and earlier releases only offer the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(texto, Html.FROM_HTML_MODE_LEGACY, imageGetter, null) as Spannable
        } else {
            spanned = Html.fromHtml(texto, imageGetter, null) as Spannable
        }
        htmlTextView.setText(spanned)

        imgRegresar!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throws if no franquicia argument was supplied, because the list fragment is
                // built from it.
                val fragment = Notificaciones.newInstance(franquicia?:throw NullPointerException())
                // Replace, rather than add, leaves only the list fragment in R.id.content, tagged
                // with its simple class name.
                activity!!.supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.design_bottom_sheet_slide_in,
                        R.anim.design_bottom_sheet_slide_out
                ).replace(R.id.content, fragment, fragment.javaClass.simpleName).commit()
            }

        })

        return  view
    }

    override fun onAttach(context: Context?) {
            super.onAttach(context)
        // Each value is copied only when its key is present, so a missing key leaves the field
        // unchanged.
        if (arguments != null) {
            val mParam1 = arguments?.getString("texto")
            if (mParam1 != null) {
                texto = mParam1
            }
        }
        if (arguments != null) {
            val mParam1 = arguments?.getString("franquicia")
            if (mParam1 != null) {
                franquicia = mParam1
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(texto: String?, franquicia: String): DetalleNotificacion {
            val fragment = DetalleNotificacion()
            val args = Bundle()
            args.putString("texto", texto)
            args.putString("franquicia", franquicia)
            fragment.setArguments(args)
            return fragment
        }
    }
}
