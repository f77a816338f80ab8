/*
 * Holds one notification's state: leida and enviada start false, visto is nullable but starts
 * false, and tipo is a list.
 */
package modelos

import java.util.ArrayList
import java.util.Date

class DataNotification {
    var id:String? = null
    var data:ObjNotificacion? = null
    var tipo: ArrayList<String>? = null
    var leida:Boolean = false
    var visto:Boolean? = false
    var perfil:String? = null
    var enviada:Boolean = false
    var fecha_envio:Date? = null
}
