/*
 * Groups contact data, direccion, info, pacientes id strings, a monedero balance, anticipos and
 * devices, and is Serializable so it works with Java serialization.
 */
package modelos

import java.io.Serializable

class Propietario : Serializable {

     var datos_contacto: DatosContacto? = null
     var franquicia: String? = null
         /**
          * franquicia can be read from outside but set only inside this class.
          */
         private set
     var direccion: Direccion? = null
     var info: InfoPropietario? = null
     val pacientes: MutableList<String> = ArrayList()
     /**
      * Starts at 0.0 rather than null.
      */
     var monedero: Double? = 0.0
     var anticipos: List<Anticipo> = ArrayList()
     val devices = arrayListOf<Device>()

}
