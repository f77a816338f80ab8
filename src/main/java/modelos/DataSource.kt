/*
 * Holds one agenda entry's fields as nullable properties with null defaults, which gives a
 * no-argument constructor and setters so Firestore's object mapper can fill and write it. Most
 * properties use their Kotlin names as field names, while those marked with PropertyName map to
 * capitalised Firestore fields. Start and end are stored twice: once as Date timestamps and once
 * as plain strings.
 */
package modelos

import com.google.firebase.firestore.PropertyName
import java.util.Date

class DataSource {
    var espacioNombre:String? = null
    var pacienteId:String? = null
    var checkin:String? = null
    var checkout:String? = null
    var razaId:String? = null
    /**
     * PropertyName makes Firestore read and write the field "Priority2" rather than "priority2",
     * and removing it would leave stored values unmapped.
     */
    @PropertyName("Priority2") var priority2:String? = null
    @PropertyName("EndTimezone") var endTimezone:String? = null
    @PropertyName("StartTimezone") var startTimezone:String? = null
    var responsableId:String? = null
    @PropertyName("Guid") var guid:String? = null
    var responsableNombre:String? = null
    var pacienteNombre:String? = null
    var propietarioId:String? = null
    var propietarioNombre:String? = null
    @PropertyName("RecurrenceRule") var recurrenceRule:String? = null

    var id_sucursal:String? = null
    @PropertyName("Subject") var subject:String? = null
    @PropertyName("Id") var id:String? = null
    @PropertyName("ConferenceId") var conferenceId:String? = null
    var servicioId:String? = null

    /**
     * Firestore Timestamp values in these fields are converted to java.util.Date when mapped.
     */
    @PropertyName("StartTimeStamp") var startTimeStamp:Date? = null
    @PropertyName("EndTimeTimeStamp") var endTimeTimeStamp:Date? = null

    @PropertyName("EndTime") var endTime:String? = null
    @PropertyName("StartTime") var startTime:String? = null

    @PropertyName("Description") var description:String? = null

    var pa_sexo:String? = null
    var confirmacion:String? = null
    var confirmacion_enviada:String? = null

    var pro_check:String? = null
    var pro_edad:String? = null
    var pro_email:String? = null
    var pro_nombre:String? = null
    var pro_pac_anio:String? = null
    var pro_pac_dia:String? = null
    var pro_pac_mes:String? = null
    var pro_paciente:String? = null
    var pro_sexo:String? = null
    var pro_telefono:String? = null

    var estatus_medico:String? = null

    init{
        this.subject = subject
        this.endTimeTimeStamp = endTimeTimeStamp
    }
}
