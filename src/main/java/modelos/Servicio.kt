/*
 * Holds a concepto, no_ticket, id_paciente and fecha_alta Date, each nullable and taken from the
 * constructor arguments.
 */
package modelos

import java.util.Date

class Servicio(concepto: String?, no_ticket: String?, id_paciente: String?, fecha_alta: Date?) {

    var concepto: String? = concepto
    var no_ticket: String? = no_ticket
    var id_paciente: String? = id_paciente
    var fecha_alta: Date? = fecha_alta

}
