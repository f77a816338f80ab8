/*
 * Dismisses the dialog, which must be non-null, then continues the pending permission request when
 * a token exists.
 */
package principal.mascotas.mascota

import android.content.DialogInterface

import com.karumi.dexter.PermissionToken

class ContinuarPermisoListener(val token: PermissionToken?): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        token?.continuePermissionRequest()
    }
}
