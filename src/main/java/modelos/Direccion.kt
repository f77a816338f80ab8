/*
 * Holds an address as nullable mutable fields, mixing text entries with numeric codes.
 */
package modelos

class Direccion {
    var calle: String? = null
    var colonia: String? = null
    var cp: String? = null
    var estado_personalizado:String? = null
    var exterior:String? = null
    var interior:String? = null
    var municipio_personalizado:String? = null
    var pais: Int? = null
    /**
     * Unlike pais, estado and municipio start at 0, not null.
     */
    var estado: Int? = 0
    var municipio: Int? = 0
}
