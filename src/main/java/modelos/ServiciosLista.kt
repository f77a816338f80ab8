/*
 * Pairs a key and nombre from non-null constructor arguments in nullable properties.
 */
package modelos

class ServiciosLista(key: String, nombre: String) {
    var key: String? = key
    var nombre: String? = nombre
}
