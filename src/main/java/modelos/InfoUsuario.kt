/*
 * Holds nullable apellidos and nombre strings, both null until assigned.
 */
package modelos

class InfoUsuario {
    var apellidos : String? = null
    var nombre : String? = null
}
