/*
 * Callback that receives the tapped row view and its adapter position.
 */
package principal.mascotas

import android.view.View

interface ClickListenerMascotas {
    fun onClick(vista:View, position: Int)
}
