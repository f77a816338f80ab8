/*
 * Stores the constructor's nombre and foto strings; init overwrites the empty defaults.
 */
package modelos

class Mascota( nombre: String,
               foto: String)
{
    var nombre = ""
    var foto= ""

    init {
        this.nombre = nombre
        this.foto = foto
    }
}
