/*
 * Wraps an optional list of DevicesInfo entries, null until assigned.
 */
package modelos

class Dispositivo {
    var devices : ArrayList<DevicesInfo>? = null
}
