// Stand-in for Firebase Realtime Database: serves the JSON file that -Dfirebase.database names.
package com.google.firebase.database

import android.os.*
import java.io.File
import org.json.JSONObject

private val removed = HashSet<ValueEventListener>()

object FirebaseDatabase {
    val reference = DatabaseReference("")

    fun getInstance() = this
}

class DatabaseReference(private val key: String) {
    fun child(key: String) = DatabaseReference(key)

    /**
     * Reads the file once and posts one callback, whereas Firebase keeps notifying listeners after
     * every later change.
     */
    fun addValueEventListener(listener: ValueEventListener) = listener.also {
        val tree = runCatching { JSONObject(File(System.getProperty("firebase.database")).readText()) }
        Handler(Looper.getMainLooper()).post {
            if (listener !in removed) tree.fold({ listener.onDataChange(DataSnapshot(it.opt(key))) }, { listener.onCancelled(DatabaseError(it)) })
        }
    }

    fun removeEventListener(listener: ValueEventListener) = removed.add(listener)
}

class DataSnapshot(val value: Any?)

class DatabaseError(private val exception: Throwable) {
    fun toException() = exception
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
