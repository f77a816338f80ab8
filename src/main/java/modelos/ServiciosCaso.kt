/*
 * Holds a concepto, fecha_alta, total and completado flag, where completado starts false and the
 * others start null.
 */
package modelos

import java.util.Date

class ServiciosCaso {
    var concepto: String? = null
    var fecha_alta: Date? = null
    var total: Int? = null
    var completado: Boolean? = false
}
