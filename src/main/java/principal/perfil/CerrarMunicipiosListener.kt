/*
 * On click, dismisses the privately held dialog and does nothing else.
 */
package principal.perfil

import android.app.Dialog
import android.view.View

class CerrarMunicipiosListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
