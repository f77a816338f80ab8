/*
 * Keeps id, state_id and name; init overwrites each default with the constructor values.
 */
package modelos

class Municipios ( id: Int, state_id: Int, name: String) {
    var state_id: Int? = 0
    var id = 0
    var name : String? = null

    init {
        this.id = id
        this.state_id =state_id
        this.name = name
    }
}
