package modelos

class EspacioInfo {
    var sucursal: Sucursal2? = null
    val activo: Boolean = false
    val nombre = ""
    val id_temporal = ""
}
