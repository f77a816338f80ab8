/*
 * Holds a read-only nullable correo, and because it is a val, Kotlin code cannot reassign it.
 */
package modelos

class DatosContacto {
    val correo: String? = null
}
