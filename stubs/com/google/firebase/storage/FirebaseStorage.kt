// Stand-in for Firebase Storage (not served): keeps the stored objects as files in a folder on this machine
// (system property "firebase.storage.dir"; default <app files dir>/firebase_storage).
package com.google.firebase.storage

import app.core.AppContextHolder
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FirebaseStorage private constructor() {

    val reference: StorageReference get() = StorageReference(this, "")

    internal val root: File
        get() = File(System.getProperty("firebase.storage.dir") ?: File(AppContextHolder.get().filesDir, "firebase_storage").path)

    internal val active = CopyOnWriteArrayList<StorageTask<*>>()
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        private val shared by lazy { FirebaseStorage() }
        @JvmStatic fun getInstance(): FirebaseStorage = shared
    }
}
