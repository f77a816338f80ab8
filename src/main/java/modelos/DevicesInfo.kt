/*
 * Mutable, nullable counterpart to the token and last_login fields of Device.
 */
package modelos

import java.util.Date

class DevicesInfo {
    var token:String? = null
    var last_login:Date? = null
}
