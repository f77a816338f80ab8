/*
 * Holds two nullable Date fields and four nullable strings, each null until assigned.
 */
package modelos

import java.util.Date

class InfoPropietario {
    var fecha_nacimiento: Date? = null
    var sexo: String? = null
    var apellidos: String? = null
    var fecha_alta: Date? = null
    var nombre: String? = null
    var ocupacion: String? = null
}
