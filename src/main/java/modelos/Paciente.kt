/*
 * Holds three strings, nombre, foto and id, and implements Android's Parcelable so an instance can
 * be written into a Parcel and passed through Android's parcel mechanisms.
 */
package modelos

import android.os.Parcel
import android.os.Parcelable

class Paciente : Parcelable {
    var nombre: String = ""
    var foto: String = ""
    var id: String = ""

    constructor(nombre: String, foto: String, id: String) {
        this.nombre = nombre
        this.foto = foto
        this.id = id
    }

    constructor(parcel: Parcel) {
        TODO("nombre")
    }

    /**
     * Writes the three strings in the order nombre, foto, id, so whatever reads the Parcel back
     * must read them in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nombre)
        parcel.writeString(foto)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Paciente> {
        override fun createFromParcel(parcel: Parcel): Paciente {
            return Paciente(parcel)
        }

        override fun newArray(size: Int): Array<Paciente?> {
            return arrayOfNulls(size)
        }


    }

}
