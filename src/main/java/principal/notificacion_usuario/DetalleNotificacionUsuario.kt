/*
 * Shows one notification's HTML body in full and lets the user go back to the notification list.
 * newInstance stores the text and franquicia in the arguments bundle, and onAttach copies them
 * into fields before onCreateView renders the HTML, loading embedded images through
 * PicassoImageGetterKotlin. The back icon replaces the content container with a
 * NotificacionesUsuario built for the same franquicia.
 */
package principal.notificacion_usuario

import android.content.Context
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

import kotlin.jvm.JvmStatic

import mx.valrofen.pixancloud.R

import org.sufficientlysecure.htmltextview.HtmlTextView

import principal.notificaciones.PicassoImageGetterKotlin

/**
 * These bundle keys must match between newInstance and onAttach.
 */
private const val TEXTO= "texto"
private const val FRANQUICIA = "franquicia"

class DetalleNotificacionUsuario : Fragment() {
    var lblDetalle: TextView?=null
    var imgRegresar: ImageView?=null
    var texto: String?=null
    var franquicia:String?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var vista: View = inflater.inflate(R.layout.fragment_detalle_notificacion_usuario, container, false)
        imgRegresar = vista.findViewById(R.id.imgRegresar)
        val htmlTextView = vista.findViewById<View>(R.id.lblDetalle) as HtmlTextView
        Log.e("texto",texto.toString())
        val imgGetter = PicassoImageGetterKotlin(htmlTextView, context)

        // From API 24 (N) the flagged overload with legacy mode is used, and older devices fall
        // back to the deprecated form; both results are cast to Spannable.
        val sp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(texto, Html.FROM_HTML_MODE_LEGACY, imgGetter, null) as Spannable
        } else {
            @Suppress("DEPRECATION") Html.fromHtml(texto, imgGetter, null) as Spannable
        }
        htmlTextView.text = sp

        imgRegresar!!.setOnClickListener{
            // franquicia!! throws if no franquicia argument was supplied.
            var fragment = NotificacionesUsuario.newInstance(franquicia!!)
            activity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                .replace(R.id.content,fragment,fragment.javaClass.simpleName).commit()
        }
        return vista
    }

    /**
     * onAttach runs before onCreateView, so both fields are filled by the time the view is built;
     * a missing key leaves its field null.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            it.getString(TEXTO)?.let { texto = it }
        }
        arguments?.let {
            it.getString(FRANQUICIA)?.let{franquicia=it }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(texto: String?, franquicia:String) =
            DetalleNotificacionUsuario().apply {
                arguments = Bundle().apply {
                    putString(TEXTO, texto)
                    putString(FRANQUICIA, franquicia)

                }
            }
    }
}
