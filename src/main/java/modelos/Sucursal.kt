/*
 * Holds an id and name, given non-null at construction but reassignable to null later.
 */
package modelos

class Sucursal(idSucursal: String, nombre: String) {
    var idSucursal: String? = idSucursal
    var nombre: String? = nombre
}
