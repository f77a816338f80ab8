/*
 * After an upload succeeds, asks mReference for its download URL and passes that URL as a string
 * to MascotaFragment.update. A null snapshot, metadata or reference makes the logging line throw
 * before the URL is requested.
 */
package principal.mascotas.mascota

import android.net.Uri
import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class FotoSubidaListener(val fragment: MascotaFragment, val mReference: StorageReference): OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(snapshot: UploadTask.TaskSnapshot?) {
        Log.e("mReference", "${snapshot!!.metadata!!.reference!!.downloadUrl}");
        mReference.downloadUrl.addOnSuccessListener(object: OnSuccessListener<Uri> {
            override fun onSuccess(downloadUri: Uri?) {
                var uri = downloadUri!!.toString();
                fragment.update(uri)
            }
        })
    }
}
