/*
 * Carries the same three nullable name fields as Especie, set through the constructor.
 */
package modelos

class EspecieMascota(
        var display_nombre_comun: String?,
        var display_nombre_raza: String?,
        var nombre_especie: String?
)
