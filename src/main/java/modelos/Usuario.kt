/*
 * Creates with email, id_franquicia and info null and an empty devices list whose reference never
 * changes.
 */
package modelos

class Usuario {
    var email: String? = null
    var id_franquicia: String? = null
    var info: InfoUsuario? = null
    val devices: ArrayList<Device> = arrayListOf()
}
