/*
 * State of the Firebase stand-ins in stubs/ (Auth accounts, the signed-in user, the documents of
 * the store): loaded from the seed file that the system property "pixan.seed" names. The host (the
 * launcher, the tests' setup) sets the property; reset() loads the file again.
 *
 * Seed file: {"accounts": {email: {"uid", "password"}}, "documents": {"Coll/doc/Sub/doc": {...}}}.
 * A date is written {"$date": "yyyy-MM-ddTHH:mm"} or {"$date": "+N"} (N days from today at 10:00,
 * negative for the past); "$YEAR" in a document path stands for the current year.
 *
 * offline is the device's network state: while it is set, document reads and password changes fail
 * as the real client's do without a connection.
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

object Seed {
    val accounts = HashMap<String, HashMap<String, String>>()
    val documents = HashMap<String, HashMap<String, Any?>>()
    var currentUser: FirebaseUser? = null
    var offline = false

    init {
        reset()
    }

    fun reset() {
        accounts.clear()
        documents.clear()
        currentUser = null
        offline = false
        FirebaseFirestore.listeners.clear()
        val path = System.getProperty("pixan.seed") ?: return
        val json = JSONObject(File(path).readText())
        val cuentas = json.getJSONObject("accounts")
        for (email in cuentas.keys()) {
            val cuenta = cuentas.getJSONObject(email)
            accounts[email] = hashMapOf("uid" to cuenta.getString("uid"), "password" to cuenta.getString("password"))
        }
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        val docs = json.getJSONObject("documents")
        for (key in docs.keys()) {
            @Suppress("UNCHECKED_CAST")
            documents[Paths.key(key.replace("\$YEAR", year))] = fromJson(docs.getJSONObject(key)) as HashMap<String, Any?>
        }
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> if (value.has("\$date")) date(value.getString("\$date"))
            else HashMap<String, Any?>().apply { value.keys().forEach { put(it, fromJson(value.get(it))) } }
        is JSONArray -> ArrayList<Any?>().apply { for (i in 0 until value.length()) add(fromJson(value.get(i))) }
        is Int, is Long -> (value as Number).toLong()
        is Number -> value.toDouble()
        else -> value
    }

    private fun date(text: String): Timestamp {
        if (text.startsWith("+") || text.startsWith("-")) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 10)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.add(Calendar.DAY_OF_YEAR, text.removePrefix("+").toInt())
            return Timestamp(calendar.time)
        }
        return Timestamp(SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(text)!!)
    }
}

internal object Paths {
    fun segments(path: String): List<String> = path.split("/").filter { it.isNotEmpty() }

    fun key(path: String): String = segments(path).joinToString("/")
}
