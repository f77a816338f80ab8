/*
 * Holds a paciente, fecha and tipo, each nullable and copied from the constructor arguments.
 */
package modelos

import java.util.Date

class Receta(paciente: String?, fecha: Date?, tipo: String?) {

    var paciente: String? = paciente
    var fecha: Date? = fecha
    var tipo: String? = tipo



}
