/*
 * Holds id, startTimeStamp and id_sucursal, each nullable and null by default.
 */
package modelos

import java.util.Date

class CitaAgendada {
    var id:String? = null
    var startTimeStamp:Date? = null
    var id_sucursal:String? = null
}
