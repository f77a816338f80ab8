/*
 * Holds a subject, start and end Date and an id, all required by the constructor but stored as
 * nullable vars that can later be set to null.
 */
package modelos

import java.util.Date

class Cita(subject:String,endTimeTimeStamp:Date,startTimeStamp:Date,id:String) {

    var subject:String? = null
    var endTimeTimeStamp:Date? = null
    var startTimeStamp:Date? = null
    var id:String? = null

    init {
        this.subject = subject
        this.endTimeTimeStamp = endTimeTimeStamp
        this.startTimeStamp = startTimeStamp
        this.id = id
    }
}
