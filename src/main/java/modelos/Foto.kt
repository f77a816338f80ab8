/*
 * Holds nombre and url strings that start empty; each setter only stores the value.
 */
package modelos

class Foto {
    var nombre = ""
    set(value) {
        field = value
    }
    var url = ""
    set(value){
        field = value
    }
}
