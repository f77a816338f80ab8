/*
 * Dismisses the held dialog whenever the attached view is clicked.
 */
package principal.perfil

import android.app.Dialog
import android.view.View

class CerrarPaisesListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
