/*
 * Shows a bottom sheet offering gallery, camera or cancel. The first two call
 * MascotaFragment.pickPhotoFromGallery or askCameraPermission, and every choice then dismisses the
 * sheet. A new sheet is built on each click, and fragment.activity must be non-null.
 */
package principal.mascotas.mascota

import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView

import mx.valrofen.pixancloud.R

class CambiarFotoClickListener(val fragment: MascotaFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = BottomSheetDialog(fragment.activity!!);
        // Inflated with no parent, so the root's layout_ attributes from the XML are ignored.
        val sheetView = fragment.layoutInflater.inflate(R.layout.sheetbottom, null);
        val cancelar = sheetView.findViewById<TextView>(R.id.lblCancelar);
        val galeria = sheetView.findViewById<TextView>(R.id.lblGaleria);
        val foto = sheetView.findViewById<TextView>(R.id.lblFoto);

        galeria.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                fragment.pickPhotoFromGallery();
                dialog.dismiss();
            }
        })
        foto.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                fragment.askCameraPermission();
                dialog.dismiss();
            }

        })
        cancelar.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss();
            }

        })
        dialog.setContentView(sheetView)
        dialog.show()
    }
}
