/*
 * Holds a single nullable nombre, which stays null until set.
 */
package modelos

class ColorPaciente {
    var nombre:String? = null
}
