/*
 * Holds duracion_citas as a non-null Int that defaults to 0.
 */
package modelos

class ConfiguracionAgenda {
    var duracion_citas:Int = 0
}
