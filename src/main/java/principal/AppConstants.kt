/*
 * Holds two mutable values that any code in the process can read or overwrite; they start at zero
 * and empty.
 */
package principal

object AppConstants {
    var monedero: Double = 0.0
    var franquicia: String = ""
}
