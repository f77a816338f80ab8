package principal.monedero

import java.util.Comparator

import modelos.Servicio

class FechaAltaComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as Servicio).fecha_alta, (p1 as Servicio).fecha_alta)
    }
}
