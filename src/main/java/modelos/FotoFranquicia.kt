/*
 * Holds a single nullable url string, null until assigned.
 */
package modelos

class FotoFranquicia {
    var url: String? = null
}
