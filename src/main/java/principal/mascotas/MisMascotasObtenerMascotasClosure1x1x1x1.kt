package principal.mascotas

import android.view.ViewTreeObserver

internal object MisMascotasObtenerMascotasClosure1x1x1x1: ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
    }
}
