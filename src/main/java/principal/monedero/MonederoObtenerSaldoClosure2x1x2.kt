package principal.monedero

import android.view.View

import principal.mascotas.ClickListenerMascotas

class MonederoObtenerSaldoClosure2x1x2 internal constructor(): ClickListenerMascotas {
    override fun onClick(vista: View, position: Int) {
        // No operation, do nothing.
    }
}
