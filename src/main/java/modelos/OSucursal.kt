/*
 * Holds one nullable ConfiguracionAgenda reference, null until assigned.
 */
package modelos

class OSucursal {
    var configuracion_agenda: ConfiguracionAgenda? = null
}
