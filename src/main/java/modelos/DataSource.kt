package modelos

import java.util.Date

class DataSource {
    var espacioNombre:String? = null
    var pacienteId:String? = null
    var checkin:String? = null
    var checkout:String? = null
    var razaId:String? = null
    var priority2:String? = null
    var endTimezone:String? = null
    var startTimezone:String? = null
    var responsableId:String? = null
    var guid:String? = null
    var responsableNombre:String? = null
    var pacienteNombre:String? = null
    var propietarioId:String? = null
    var propietarioNombre:String? = null
    var recurrenceRule:String? = null

    var id_sucursal:String? = null
    var subject:String? = null
    var id:String? = null
    var conferenceId:String? = null
    var servicioId:String? = null

    var startTimeStamp:Date? = null
    var endTimeTimeStamp:Date? = null

    var endTime:String? = null
    var startTime:String? = null

    var description:String? = null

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
