/*
 * Click listener that only dismisses the dialog passed to its constructor.
 */
package principal.mascotas

import android.app.Dialog
import android.view.View

internal class RegresarCancelacionListener(val dialog: Dialog):View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
