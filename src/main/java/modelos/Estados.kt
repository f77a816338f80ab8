/*
 * Holds an id and a name, copied into mutable properties by init.
 */
package modelos

class Estados ( id: Int, name: String) {
    var id = 0
    var name : String? = null

    init {
        this.id = id
        this.name = name
    }
}
