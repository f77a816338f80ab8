/*
 * Groups the optional info, especie, color list, tratamientos list and foto of one record, and
 * every field starts null.
 */
package modelos

class PacienteInfo {
    var info: Info? = null
    var especie: Especie? = null
    var color: ArrayList<ColorPaciente>? = null
    var tratamientos: ArrayList<RecetaPaciente>? = null
    var foto: Foto? = null
}
