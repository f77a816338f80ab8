/*
 * Holds a concepto and precio, both null until set, and the empty constructor allows creation with
 * no arguments.
 */
package modelos

class PagosPendientes {

    var concepto: String? = null
    var precio: String? = null

    constructor(){

    }

}
