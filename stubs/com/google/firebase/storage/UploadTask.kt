// Stand-in for Firebase Storage's UploadTask (not served): copies a local file into the storage folder.
package com.google.firebase.storage

class UploadTask internal constructor(ref: StorageReference) : StorageTask<UploadTask.TaskSnapshot>(ref) {
    class TaskSnapshot(storage: StorageReference) : SnapshotBase(storage)
}
