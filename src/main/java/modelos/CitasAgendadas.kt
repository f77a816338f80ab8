/*
 * Wraps a nullable list of CitaAgendada entries, which stays null until assigned.
 */
package modelos

import java.util.ArrayList

class CitasAgendadas {
    var dataSource:ArrayList<CitaAgendada>? = null
}
