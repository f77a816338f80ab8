/*
 * Pairs a concepto and precio given at construction with an optional InfoPorPagar that starts
 * null.
 */
package modelos

class PorPagar(concepto: String, precio: String) {

    var concepto: String? = concepto
    var precio: String? = precio
    var info : InfoPorPagar? = null

}
