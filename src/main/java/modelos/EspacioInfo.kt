/*
 * Holds one entry with a mutable sucursal link plus read-only defaults.
 */
package modelos

class EspacioInfo {
    var sucursal: SucursalEspacio? = null
    val activo: Boolean = false
    val nombre = ""
    val id_temporal = ""
}
