/*
 * Completion listener whose onComplete ignores the task, whether the read succeeded or failed.
 */
package principal.mascotas.cita

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

object EspaciosLeidosListener: OnCompleteListener<DocumentSnapshot>{
    override fun onComplete(task: Task<DocumentSnapshot>) {

    }
}
