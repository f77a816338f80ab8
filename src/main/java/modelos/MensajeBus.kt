/*
 * Stores a codigo and franquicia from the constructor; init replaces the 0 and null defaults.
 */
package modelos

class MensajeBus (codigo: Int, franquicia: String)
{
    var codigo: Int? = 0
    var franquicia: String? = null
    init{
        this.codigo = codigo
        this.franquicia = franquicia
    }
}
