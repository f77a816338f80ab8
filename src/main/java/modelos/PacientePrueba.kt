/*
 * Builds an object from a key-value map by copying each top-level entry into a nullable typed
 * field and turning the nested "especie" map into an EspecieMascota. Top-level keys may be absent
 * and leave their field null, but the nested map and its three keys are required.
 */
package modelos

import com.google.firebase.Timestamp

class PacientePrueba(userMap: HashMap<String, Any>) {

    var userMap: HashMap<String, Any?> = HashMap()
    var codigo_barras: String? = null
    var fecha_alta: Timestamp? = null
    var foto: String? = null
    var estatus: String? = null
    var id: String? = null
    var raza: String? = null
    var propietarios: ArrayList<String?>? = null
    var nombre: String? = null
    var especie: EspecieMascota? = null

    init {
        this.userMap = HashMap()
        // Nullable casts give null for a missing key but throw ClassCastException if the stored
        // value has another type; the propietarios cast checks only that the value is an
        // ArrayList, not its element type.
        codigo_barras = userMap["codigo_barras"] as String?
        fecha_alta = userMap["fecha_alta"] as Timestamp?
        foto = userMap["foto"] as String?
        estatus = userMap["estatus"] as String?
        id = userMap["id"] as String?
        raza = userMap["raza"] as String?
        propietarios = userMap["propietarios"] as ArrayList<String?>?
        nombre = userMap["nombre"] as String?

        val _nombre_raza: String
        val _nombre_comun: String
        val _nombre_especie: String


        // A missing or null "especie" entry, or one that is not a Map, throws here, as does any of
        // the three keys below being absent or not a String.
        val especieMap = userMap["especie"] as Map<*, *>

        _nombre_comun = especieMap["display_nombre_comun"] as String
        _nombre_raza = especieMap["display_nombre_raza"] as String
        _nombre_especie = especieMap["nombre_especie"] as String



        especie = EspecieMascota(_nombre_comun, _nombre_raza, _nombre_especie)

    }
}
