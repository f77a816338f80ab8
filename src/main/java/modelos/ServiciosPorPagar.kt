/*
 * Holds a concepto and precio, each nullable and copied from the constructor arguments.
 */
package modelos

class ServiciosPorPagar(concepto: String?, precio: String?) {

    var concepto: String? = concepto
    var precio: String? = precio

}
