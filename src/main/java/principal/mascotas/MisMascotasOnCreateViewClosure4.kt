package principal.mascotas

import android.view.View

internal object MisMascotasOnCreateViewClosure4:View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
