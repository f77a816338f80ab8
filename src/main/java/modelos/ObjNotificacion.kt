/*
 * Holds nullable asunto, contenido and texto strings, each null until assigned.
 */
package modelos

class ObjNotificacion {

    var asunto: String? = null
    var contenido: String? = null
    var texto: String? = null

}
