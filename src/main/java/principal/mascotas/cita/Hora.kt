/*
 * Holds a time string given at construction in a mutable property that may later be set to null.
 */
package principal.mascotas.cita

class Hora constructor(hora: String){
    public var hora: String? = null;

    init {
        this.hora = hora;
    }
}
