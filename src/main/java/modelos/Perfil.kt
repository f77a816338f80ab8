/*
 * Holds nullable id, tipo, es_admin, estatus and id_corporativo fields, all null until assigned.
 */
package modelos

class Perfil {
    var id: String? = null
    var tipo: String? = null
    var es_admin: Boolean? = null
    var estatus: String? = null
    var id_corporativo : String? = null
}
