/*
 * Click listener that only dismisses the dialog it was given.
 */
package principal.mascotas

import android.app.Dialog
import android.view.View

internal class CerrarCancelacionListener(val dialog: Dialog): View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
