// Stand-in for Firebase Storage's StorageReference (not served): a path under the local storage folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {

    val name: String get() = path.substringAfterLast('/')

    private val file: File get() = File(storage.root, path)

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString).filter { it.isNotEmpty() }.joinToString("/") { it.trim('/') })

    val activeUploadTasks: List<UploadTask> get() = storage.active.filterIsInstance<UploadTask>().filter { it.under(this) }
    val activeDownloadTasks: List<FileDownloadTask> get() = storage.active.filterIsInstance<FileDownloadTask>().filter { it.under(this) }

    fun putFile(uri: Uri): UploadTask = UploadTask(this).also {
        // Reads the Uri as a plain file path, so only file URIs can succeed; Firebase also uploads
        // content URIs.
        it.start { File(uri.path!!).copyTo(file.apply { parentFile?.mkdirs() }, overwrite = true); UploadTask.TaskSnapshot(this) }
    }

    fun getFile(destination: File): FileDownloadTask = FileDownloadTask(this).also {
        it.start {
            if (!file.isFile) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
            file.copyTo(destination, overwrite = true)
            FileDownloadTask.TaskSnapshot(this)
        }
    }

    fun delete(): Task<Void> {
        val source = TaskCompletionSource<Void>()
        storage.executor.execute {
            if (file.isFile && file.delete()) source.setResult(null)
            else source.setException(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."))
        }
        return source.task
    }
}
