package principal.perfil

import android.view.View

import principal.mascotas.ClickListenerMascotas

class MisDatosObtenerPropietarioClosure2x1: ClickListenerMascotas {
    override fun onClick(vista: View, position: Int) {
    }
}
