/*
 * Orders Servicio by fecha_alta ascending; compareValues places a null date before any date.
 */
package principal.monedero

import java.util.Comparator

import modelos.Servicio

class FechaAltaComparator: Comparator<Servicio> {
    override fun compare(p0: Servicio, p1: Servicio): Int {
        return compareValues(p0.fecha_alta, p1.fecha_alta)
    }
}
