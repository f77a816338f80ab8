/*
 * Dismisses the dialog, which must be non-null, then cancels the pending permission request if a
 * token exists.
 */
package principal.mascotas.mascota

import android.content.DialogInterface

import com.karumi.dexter.PermissionToken

class CancelarPermisoListener(val token: PermissionToken?): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        token?.cancelPermissionRequest();
    }
}
