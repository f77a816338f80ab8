/*
 * Wraps a nullable list of DataSource entries, which stays null until assigned.
 */
package modelos

import java.util.ArrayList

class Agenda {
    var dataSource:ArrayList<DataSource>? = null
}
