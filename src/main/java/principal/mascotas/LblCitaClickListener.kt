/*
 * Click listener whose onClick does nothing with the tapped view.
 */
package principal.mascotas

import android.view.View

internal object LblCitaClickListener:View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
