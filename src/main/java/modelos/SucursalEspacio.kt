package modelos

class SucursalEspacio {
    var nombre: String? = null
    var id: String = ""          // Valor por defecto
}
