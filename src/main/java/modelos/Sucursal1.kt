package modelos

import java.io.Serializable

class Sucursal1 : Serializable {
    var nombre: String? = null
        private set
    val telefono: String = "" // Inicializado con cadena vacía
}
