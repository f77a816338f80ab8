/*
 * Creates with anio null and an empty pagos_pendientes list; the list reference is fixed, only its
 * contents change.
 */
package modelos

class Ticket {
    var anio: String? = null
    val pagos_pendientes: MutableList<PagosPendientes> = mutableListOf()
}
