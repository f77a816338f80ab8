/*
 * Click listener that only dismisses the dialog passed to its constructor.
 */
package principal.mascotas.mascota

import android.app.Dialog
import android.view.View

class CerrarSeleccionFotoListener(val dialog: Dialog): View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
