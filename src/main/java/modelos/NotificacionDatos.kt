/*
 * Copies asunto, texto, contenido and an InfoPush into nullable properties, so they can later be
 * cleared.
 */
package modelos

class NotificacionDatos(
        asunto: String,
        texto : String,
        contenido: String,
        pushInfo: InfoPush)
{
    var asunto: String? = asunto
    var texto: String? = texto
    var contenido: String? = contenido
    var pushInfo: InfoPush? = pushInfo
}
