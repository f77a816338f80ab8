package principal.mascotas.mascota

import android.content.DialogInterface

import com.karumi.dexter.PermissionToken

class MascotaFragmentAskCameraPermissionOnPermissionRationaleShouldBeShownClosure1x3(val token: PermissionToken?): DialogInterface.OnDismissListener{
    override fun onDismiss(dialog: DialogInterface?) {
        token?.cancelPermissionRequest()
    }
}
