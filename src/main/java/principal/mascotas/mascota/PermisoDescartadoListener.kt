/*
 * When the dialog is dismissed by any means, cancels the permission request if a token exists.
 */
package principal.mascotas.mascota

import android.content.DialogInterface

import com.karumi.dexter.PermissionToken

class PermisoDescartadoListener(val token: PermissionToken?): DialogInterface.OnDismissListener{
    override fun onDismiss(dialog: DialogInterface?) {
        token?.cancelPermissionRequest()
    }
}
