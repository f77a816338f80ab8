/*
 * Has the same three strings as ObjNotificacion, plus a nullable PushInfo reference.
 */
package modelos

class ObjNotificacionUsuario {

    var pushInfo : PushInfo? = null
    var asunto: String? = null
    var contenido: String? = null
    var texto: String? = null

}
