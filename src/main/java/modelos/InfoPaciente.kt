/*
 * Groups nullable color and tratamientos lists with especie, foto and info objects, all starting
 * null.
 */
package modelos

class InfoPaciente(hashMap: HashMap<String,Any>) {
    var color : ArrayList<ColorPaciente>? = null
    var especie: Especie? = null
    var foto: Foto? = null
    var info: Info? = null
    var tratamientos: ArrayList<RecetaPaciente>? = null
}
