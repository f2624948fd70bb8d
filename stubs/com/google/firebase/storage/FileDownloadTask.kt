// Stand-in for Firebase Storage's FileDownloadTask (not served): copies a stored object to a local file.
package com.google.firebase.storage

class FileDownloadTask internal constructor(ref: StorageReference) : StorageTask<FileDownloadTask.TaskSnapshot>(ref) {
    class TaskSnapshot(storage: StorageReference) : SnapshotBase(storage)
}
