package principal.mascotas.mascota

import android.content.DialogInterface

import com.karumi.dexter.PermissionToken

class MascotaFragmentAskCameraPermissionOnPermissionRationaleShouldBeShownClosure1x2(val token: PermissionToken?): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        token?.continuePermissionRequest()
    }
}
