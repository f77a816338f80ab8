/*
 * Holds a read-only token that defaults to empty and a last_login that defaults to the time of
 * construction.
 */
package modelos

import java.util.Date

class Device {
    val token:String = ""
    val last_login: Date = Date()
}
