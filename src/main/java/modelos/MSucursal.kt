/*
 * Holds a read-only nombre fixed at null and telefono fixed at an empty string.
 */
package modelos

class MSucursal {
    val nombre: String? = null
    val telefono: String = ""
}
