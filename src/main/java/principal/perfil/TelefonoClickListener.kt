/*
 * Row click handler whose onClick ignores both the view and the position.
 */
package principal.perfil

import android.view.View

import principal.mascotas.ClickListenerMascotas

class TelefonoClickListener: ClickListenerMascotas {
    override fun onClick(vista: View, position: Int) {
    }
}
