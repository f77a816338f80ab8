package modelos

class Sucursal2 {
    var nombre: String? = null
    var id: String = ""          // Valor por defecto
}
