/*
 * On click, dismisses the dialog this listener was constructed with.
 */
package principal.mascotas.cita

import android.app.Dialog
import android.view.View

class CerrarPacientesListener(val dialog: Dialog): View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
