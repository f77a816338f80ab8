/*
 * Holds three nullable display and name strings, all null until set.
 */
package modelos

class Especie {
    var display_nombre_comun: String? = null
    var display_nombre_raza: String? = null
    var nombre_especie: String? = null
}
