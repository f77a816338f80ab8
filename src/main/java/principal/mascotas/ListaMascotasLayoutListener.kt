/*
 * Global layout listener whose callback does nothing on each layout pass.
 */
package principal.mascotas

import android.view.ViewTreeObserver

internal object ListaMascotasLayoutListener: ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
    }
}
