/*
 * Holds a tipo and numero, given non-null at construction but reassignable to null later.
 */
package modelos

class Telefono(tipo: String, numero: String) {
    var tipo: String? = tipo
    var numero: String? = numero
}
