/*
 * Callback contract: an implementer receives each Paciente passed to respond.
 */
package principal.mascotas.mascota

import modelos.Paciente

interface Communicator {
    fun respond(data: Paciente)
}
