/*
 * Stand-in for Firebase Storage (not served by the registry here): putFile copies the bytes that
 * the app's ContentResolver reads from the URI into a folder under the app's files (a read error
 * fails the upload), and downloadUrl is the file:// URI of that copy, which Picasso loads.
 */
package com.google.firebase.storage

import android.app.Application
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException

class FirebaseStorage private constructor() {

    fun getReference(path: String) = StorageReference(path.trim('/'))

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(private val path: String) {
    // the app's Application, as the real client takes it from its FirebaseApp
    private val app get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    private val file get() = File(File(app.filesDir, "storage"), path)

    fun child(name: String) = StorageReference("$path/${name.trim('/')}")

    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> {
        try {
            val input = app.contentResolver.openInputStream(uri) ?: throw IOException("Cannot read $uri")
            file.parentFile!!.mkdirs()
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
        } catch (e: IOException) {
            return Tasks.forException(StorageException("Upload failed: ${e.message}"))
        }
        return Tasks.forResult(UploadTask.TaskSnapshot(StorageMetadata(this)))
    }

    val downloadUrl: Task<Uri>
        get() = if (file.exists()) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(StorageException("No object at $path"))
}

class StorageMetadata internal constructor(val reference: StorageReference?)

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?)
}

class StorageException(message: String) : Exception(message)
