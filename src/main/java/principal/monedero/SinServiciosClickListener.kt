/*
 * Another row handler that ignores every tap, constructible only within this module.
 */
package principal.monedero

import android.view.View

import principal.mascotas.ClickListenerMascotas

class SinServiciosClickListener internal constructor(): ClickListenerMascotas {
    override fun onClick(vista: View, position: Int) {
        // No operation, do nothing.
    }
}
