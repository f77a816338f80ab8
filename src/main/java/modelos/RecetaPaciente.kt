/*
 * Mutable holder of four nullable fields, built by a no-argument constructor.
 */
package modelos

import java.util.Date

class RecetaPaciente {

    var fecha_alta: Date? = null
    var id: String? = null
    var receta: String? = null
    var tipo: String? = null

}
