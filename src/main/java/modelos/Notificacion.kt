/*
 * Wraps an optional list of DataNotification entries, null until assigned.
 */
package modelos

class Notificacion {
    var inmediatas : ArrayList<DataNotification>? = null
}
