/*
 * Holds a list of EspacioInfo entries that starts empty and is never replaced.
 */
package modelos

class Espacios {
    val Espacios = ArrayList<EspacioInfo>()
}
