package modelos

import java.io.Serializable

class SucursalContacto : Serializable {
    var nombre: String? = null
        private set
    val telefono: String = "" // Inicializado con cadena vacía
}
