/*
 * Stand-in for the Firebase client's document store (Cloud Firestore, not served by the registry
 * here): an in-memory store of documents loaded from the seed data (see Seed.kt). Reads and writes
 * hand out real play-services Tasks; snapshot listeners are called on the main looper, at once and
 * after every write to their document.
 */
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {

    fun collection(path: String) = CollectionReference(Paths.segments(path))

    fun batch() = WriteBatch()

    companion object {
        private val instance = FirebaseFirestore()
        internal val listeners = HashMap<String, MutableList<EventListener<DocumentSnapshot>>>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val segments: List<String>) {

    fun document(id: String) = DocumentReference(segments + Paths.segments(id))
}

class DocumentReference internal constructor(private val segments: List<String>) {
    private val key = segments.joinToString("/")

    fun collection(path: String) = CollectionReference(segments + Paths.segments(path))

    /**
     * The stub returns an already completed Task. The real client's tasks complete asynchronously.
     */
    fun get(): Task<DocumentSnapshot> =
        if (Seed.offline) Tasks.forException(FirebaseFirestoreException("Failed to get document because the client is offline"))
        else Tasks.forResult(snapshot())

    fun set(data: Map<String, Any?>): Task<Void> {
        Seed.documents[key] = apply(HashMap(), data)
        return written()
    }

    /**
     * This stub stores each key literally, unlike Firestore, whose update() reads a dotted key
     * such as "a.b" as a path into a nested map.
     */
    fun update(data: Map<String, Any?>): Task<Void> {
        val document = Seed.documents[key]
            ?: return Tasks.forException(FirebaseFirestoreException("No document to update: $key"))
        apply(document, data)
        return written()
    }

    internal fun exists() = Seed.documents.containsKey(key)

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        val all = FirebaseFirestore.listeners.getOrPut(key) { ArrayList() }
        all.add(listener)
        val snapshot = snapshot()
        main.post { if (all.contains(listener)) listener.onEvent(snapshot, null) }
        return ListenerRegistration { all.remove(listener) }
    }

    private fun snapshot() = DocumentSnapshot(segments.last(), Mapper.store(Seed.documents[key]) as HashMap<String, Any?>?)

    private fun apply(document: HashMap<String, Any?>, data: Map<String, Any?>): HashMap<String, Any?> {
        for ((field, value) in data) {
            document[field] = if (value is FieldValue) value.applyTo(document[field] as? List<*>) else Mapper.store(value)
        }
        return document
    }

    private fun written(): Task<Void> {
        val snapshot = snapshot()
        FirebaseFirestore.listeners[key]?.toList()?.forEach { listener -> main.post { listener.onEvent(snapshot, null) } }
        return Tasks.forResult(null)
    }

    private companion object {
        val main = Handler(Looper.getMainLooper())
    }
}

/** Updates written together: if one of their documents is missing, none is written. */
class WriteBatch internal constructor() {
    private val writes = ArrayList<Pair<DocumentReference, Map<String, Any?>>>()

    fun update(document: DocumentReference, data: Map<String, Any?>): WriteBatch {
        writes.add(document to data)
        return this
    }

    fun commit(): Task<Void> {
        if (writes.any { !it.first.exists() }) return Tasks.forException(FirebaseFirestoreException("No document to update"))
        writes.forEach { it.first.update(it.second) }
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val id: String, private val fields: HashMap<String, Any?>?) {

    @get:JvmName("dataProperty")
    val data: Map<String, Any?>? get() = getData()

    fun getData(): Map<String, Any?>? = fields?.let { Mapper.store(it) as HashMap<String, Any?> }

    fun exists() = fields != null

    fun get(field: String): Any? = Mapper.store(fields?.get(field))

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { Mapper.toObject(it, valueType) }
}

class FieldValue private constructor(private val union: Boolean, private val elements: List<Any?>) {

    internal fun applyTo(current: List<*>?): ArrayList<Any?> {
        val result = ArrayList<Any?>(current ?: emptyList<Any?>())
        if (union) elements.filterNot { result.contains(it) }.forEach { result.add(it) } else result.removeAll(elements)
        return result
    }

    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any?) = FieldValue(true, elements.map { Mapper.store(it) })

        @JvmStatic
        fun arrayRemove(vararg elements: Any?) = FieldValue(false, elements.map { Mapper.store(it) })
    }
}

fun interface EventListener<T> {
    /**
     * This stub always passes a null error, unlike Firestore, which reports a failed listen
     * through this argument.
     */
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)

/** Names the document field that a model property is stored under. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
