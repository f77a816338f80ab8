/*
 * Holds a read-only nombre and foto reference, each initialised to null.
 */
package modelos

class Franquicia {
    val nombre: String? = null
    val foto: FotoFranquicia? = null
}
