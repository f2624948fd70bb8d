package app.sync

import android.content.Context
import android.net.Uri
import app.bmi.util.BmiUtils
import app.core.AppContextHolder
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * One sync of the user's data: the backup zip in cloud storage is downloaded and merged into the
 * local data, then the local data is packed into a new zip and uploaded in its place.
 */
abstract class BaseSyncUserDataWorker : SyncWorker {

    /** Writes the user's data as files into [dir]. */
    protected abstract fun packUserData(context: Context, dir: File)

    /** Merges the files of a downloaded backup in [dir] into the user's data. */
    protected abstract fun mergeUserData(context: Context, dir: File)

    override suspend fun doWork(force: Boolean): SyncResult {
        val context = AppContextHolder.get()
        val work = File(context.cacheDir, "sync_user_data").apply { deleteRecursively(); mkdirs() }
        return try {
            val ref = FirebaseStorage.getInstance().reference.child(BmiUtils.getUserDataZipPath())
            val remoteZip = File(work, "remote.zip")
            val remote = try {
                Tasks.await(ref.getFile(remoteZip))
                true
            } catch (e: ExecutionException) {
                // No backup yet: the first sync only uploads.
                val cause = e.cause
                if (cause is StorageException && cause.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) false else throw cause ?: e
            }
            if (remote) {
                val dir = File(work, "remote").apply { mkdirs() }
                unzip(remoteZip, dir)
                mergeUserData(context, dir)
            }
            val local = File(work, "local").apply { mkdirs() }
            packUserData(context, local)
            val localZip = File(work, "local.zip")
            zip(local, localZip)
            Tasks.await(ref.putFile(Uri.fromFile(localZip)))
            SyncResult(1, "")
        } catch (e: Exception) {
            e.printStackTrace()
            SyncResult(2, e.message)
        } finally {
            work.deleteRecursively()
        }
    }

    private fun zip(dir: File, out: File) {
        ZipOutputStream(out.outputStream().buffered()).use { zos ->
            dir.listFiles()?.filter { it.isFile }?.forEach { f ->
                zos.putNextEntry(ZipEntry(f.name))
                f.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }

    private fun unzip(zip: File, dir: File) {
        ZipInputStream(zip.inputStream().buffered()).use { zis ->
            while (true) {
                val entry = zis.nextEntry ?: break
                val name = File(entry.name).name
                if (entry.isDirectory || name.isEmpty()) continue
                File(dir, name).outputStream().use { zis.copyTo(it) }
            }
        }
    }
}
