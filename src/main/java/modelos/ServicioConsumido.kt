/*
 * Builds an object from a key-value map, reading concepto, no_ticket and id_paciente from the top
 * level and fecha_alta from a nested "info" map.
 */
package modelos

import com.google.firebase.Timestamp

class ServicioConsumido(userMap: HashMap<String, Any>) {

    var userMap: HashMap<String, Any> = HashMap<String, Any>()
    var no_ticket: Long? = null
    var concepto: String? = null
    var id_paciente: String? = null
    var fecha_alta: Timestamp? = null

    init {
        this.userMap = HashMap()
        no_ticket = 0
        // Missing keys give null, but no_ticket must be stored as a Long, and a missing "info" map
        // or fecha_alta throws below.
        concepto = userMap["concepto"] as String?
        no_ticket = userMap["no_ticket"] as Long?
        id_paciente = userMap["id_paciente"] as String?

        val _fecha_alta = userMap["info"] as HashMap<*, *>?

        fecha_alta = _fecha_alta!!["fecha_alta"] as Timestamp
    }
}
