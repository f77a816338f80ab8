/*
 * Wraps an optional list of DataNotificationUsuario entries, null until assigned.
 */
package modelos

class NotificacionUsuario {
    var inmediatas : ArrayList<DataNotificationUsuario>? = null
}
