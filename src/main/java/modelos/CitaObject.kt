/*
 * Holds the same four fields as CitaMap but with a java.util.Date start, and the date argument is
 * stored as startTimeStamp.
 */
package modelos

import java.util.Date

class CitaObject(id:String,id_sucursal:String,date:Date,confirmacion:String) {
    var id_sucursal:String? = null
    var id:String? = null
    var startTimeStamp:Date? = null
    var confirmacion:String? = null


    init {
        this.id = id
        this.id_sucursal = id_sucursal
        this.startTimeStamp = date
        this.confirmacion = confirmacion
    }
}
