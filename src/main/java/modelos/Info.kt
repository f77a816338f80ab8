/*
 * Holds one nullable Date and three nullable strings, all null until set.
 */
package modelos

import java.util.Date

class Info {
    var fecha_nacimiento: Date? = null
    var nombre: String? = null
    var senias_particulares: String? = null
    var sexo: String? = null
}
