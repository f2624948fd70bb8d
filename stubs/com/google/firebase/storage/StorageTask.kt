// Stand-in for Firebase Storage's StorageTask (not served): a transfer run on the storage's thread, cancellable.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

abstract class StorageTask<T : StorageTask.SnapshotBase>(private val ref: StorageReference) : Task<T>() {

    open class SnapshotBase(val storage: StorageReference)

    private val source = TaskCompletionSource<T>()
    private val task = source.task

    val snapshot: SnapshotBase get() = SnapshotBase(ref)

    internal fun under(parent: StorageReference) = parent.path.isEmpty() || ref.path == parent.path || ref.path.startsWith(parent.path + "/")

    /**
     * The isComplete check skips work that is still queued when cancel is called, but work that is
     * already running still copies the file, where Firebase stops a cancelled transfer.
     */
    internal fun start(work: () -> T) {
        ref.storage.active.add(this)
        ref.storage.executor.execute {
            try {
                if (!task.isComplete) source.trySetResult(work())
            } catch (e: Exception) {
                source.trySetException(if (e is StorageException) e else StorageException(StorageException.ERROR_UNKNOWN, e.message, e))
            } finally {
                ref.storage.active.remove(this)
            }
        }
    }

    fun cancel(): Boolean {
        ref.storage.active.remove(this)
        // Ends the task as a failure with ERROR_CANCELED, but isCanceled stays false and canceled
        // listeners never run, unlike Firebase, where a cancelled task reports isCanceled as true.
        return source.trySetException(StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled."))
    }

    override fun addOnFailureListener(l: OnFailureListener): Task<T> = apply { task.addOnFailureListener(l) }
    override fun addOnFailureListener(a: Activity, l: OnFailureListener): Task<T> = apply { task.addOnFailureListener(a, l) }
    override fun addOnFailureListener(e: Executor, l: OnFailureListener): Task<T> = apply { task.addOnFailureListener(e, l) }
    override fun addOnSuccessListener(l: OnSuccessListener<in T>): Task<T> = apply { task.addOnSuccessListener(l) }
    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in T>): Task<T> = apply { task.addOnSuccessListener(a, l) }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in T>): Task<T> = apply { task.addOnSuccessListener(e, l) }
    override fun addOnCanceledListener(e: Executor, l: OnCanceledListener): Task<T> = apply { task.addOnCanceledListener(e, l) }
    override fun addOnCompleteListener(l: OnCompleteListener<T>): Task<T> = apply { task.addOnCompleteListener(l) }
    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<T>): Task<T> = apply { task.addOnCompleteListener(e, l) }
    override fun getException(): Exception? = task.exception
    override fun getResult(): T = task.result
    override fun <X : Throwable> getResult(c: Class<X>): T = task.getResult(c)
    override fun isCanceled(): Boolean = task.isCanceled
    override fun isComplete(): Boolean = task.isComplete
    override fun isSuccessful(): Boolean = task.isSuccessful
}
