/*
 * Holds tipo, a monto that starts at 0.0, and a nullable usado flag.
 */
package modelos

class Anticipo {
    var tipo:String? = null
    var monto:Double = 0.0
    var usado:Boolean? = null
}
