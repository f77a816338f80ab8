/*
 * Holds a single nullable Date in fecha_alta, null until assigned.
 */
package modelos

import java.util.Date

class InfoPorPagar {
    var fecha_alta : Date? = null
}
