/*
 * Holds nombre, fecha, key, monto and paciente, taken as non-null constructor arguments and stored
 * in nullable, reassignable properties.
 */
package modelos

class Pagado(fecha: String, key: Int, monto: String, paciente: String, nombre: String) {
    var nombre: String? = nombre
    var fecha: String? = fecha
    var key: Int? = key
    var monto: String? = monto
    var paciente: String? = paciente
}
