/*
 * Builds a record by reading four keys from a raw map, and any key that is missing leaves its
 * field null.
 */
package modelos

import com.google.firebase.Timestamp

import java.util.HashMap

class CitaMap(mutableList:HashMap<String,Any>) {

    var userMap: HashMap<String,Any> = hashMapOf()

    var id_sucursal:String? = null
    var id:String? = null
    var startTimeStamp:Timestamp? = null
    var confirmacion:String? = null

    init{
        // The keys differ in case ("Id" and "StartTimeStamp" against "id_sucursal"), and a value
        // of another type, such as a Date in place of a Timestamp, makes the cast throw
        // ClassCastException.
        this.id_sucursal = mutableList["id_sucursal"] as String?
        this.id = mutableList["Id"] as String?
        this.startTimeStamp = mutableList["StartTimeStamp"] as Timestamp?
        this.confirmacion = mutableList["confirmacion"] as String?
    }
}
