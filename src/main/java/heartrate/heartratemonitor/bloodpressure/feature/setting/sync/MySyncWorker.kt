/*
 * Does the pack and merge steps of BaseSyncUserDataWorker against a backup directory. packUserData
 * checkpoints and copies each record database that exists. It then writes every shared-preferences
 * file to prefs.json as file name → key → [type name, value]. mergeUserData attaches each backup
 * database to the local one and inserts its rows with INSERT OR IGNORE. It writes a backed-up
 * preference only where the local file lacks that key. Both steps share the databases list and
 * PREFS, so the two sides find the same files.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting.sync

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.sync.BaseSyncUserDataWorker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * The app's user data: the record databases (heart rate, blood pressure, blood sugar, BMI) and the
 * settings files. A backup's records are added to the local ones; a setting is taken from the
 * backup only where the local settings lack it.
 */
class MySyncWorker : BaseSyncUserDataWorker() {

    /**
     * Only these files are packed and merged; a file missing on either side is skipped.
     */
    private val databases = listOf("heart_rate.db", "blood_pressure.db", "blood_sugar.db", "bmi_data.db")

    override fun packUserData(context: Context, dir: File) {
        for (name in databases) {
            val file = context.getDatabasePath(name)
            if (!file.isFile) continue
            // A FULL checkpoint moves the write-ahead log into the main file, so the plain file
            // copy below includes recent writes.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                db.rawQuery("PRAGMA wal_checkpoint(FULL)", null).use { it.moveToFirst() }
            }
            file.copyTo(File(dir, name), overwrite = true)
        }
        val prefs = File(context.applicationInfo.dataDir, "shared_prefs").listFiles()
            ?.filter { it.name.endsWith(".xml") }
            ?.associate { f ->
                val name = f.name.removeSuffix(".xml")
                // Null values are dropped; each value becomes [class simple name, value], e.g. Int
                // 3 → ["Integer", "3"], a set → its class name and a list.
                name to context.getSharedPreferences(name, Context.MODE_PRIVATE).all
                    .filterValues { it != null }
                    .mapValues { (_, v) -> listOf(v!!.javaClass.simpleName, if (v is Set<*>) v.toList() else v.toString()) }
            } ?: emptyMap()
        // When the shared_prefs directory can't be listed, the map is empty and "{}" is written.
        File(dir, PREFS).writeText(Gson().toJson(prefs))
    }

    override fun mergeUserData(context: Context, dir: File) {
        for (name in databases) {
            val backup = File(dir, name)
            // Parent directories are created because SQLite can't create the file in a missing
            // directory.
            if (backup.isFile) mergeDatabase(context.getDatabasePath(name).apply { parentFile?.mkdirs() }, backup)
        }
        val file = File(dir, PREFS)
        if (!file.isFile) return
        // The TypeToken keeps the nested generic type for Gson; values were written as strings or
        // lists, so they are parsed from their text below.
        val type = object : TypeToken<Map<String, Map<String, List<Any>>>>() {}.type
        val all: Map<String, Map<String, List<Any>>> = Gson().fromJson(file.readText(), type) ?: return
        for ((name, values) in all) {
            val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            val editor = sp.edit()
            for ((key, v) in values) {
                // Local values win: a key already present is never overwritten, and an entry with
                // fewer than two parts is skipped.
                if (sp.contains(key) || v.size < 2) continue
                val s = v[1]
                // The stored type name picks the put call; any other name is taken as a string set
                // and ignored if its value is not a list.
                when (v[0]) {
                    "Integer" -> editor.putInt(key, s.toString().toInt())
                    "Long" -> editor.putLong(key, s.toString().toLong())
                    "Float" -> editor.putFloat(key, s.toString().toFloat())
                    "Boolean" -> editor.putBoolean(key, s.toString().toBoolean())
                    "String" -> editor.putString(key, s.toString())
                    else -> if (s is List<*>) editor.putStringSet(key, s.map { it.toString() }.toSet())
                }
            }
            // commit writes synchronously, so the preferences are on disk before the merge
            // returns.
            editor.commit()
        }
    }

    /** Adds the backup's rows to the local database; rows whose key is already there are kept as they are. */
    private fun mergeDatabase(local: File, backup: File) {
        // The backup is attached as schema "backup" so one statement can copy rows from it into
        // main.
        SQLiteDatabase.openOrCreateDatabase(local, null).use { db ->
            db.execSQL("ATTACH DATABASE ? AS backup", arrayOf(backup.path))
            try {
                // Lists the backup's tables except Android's locale table and sqlite_sequence.
                val tables = db.rawQuery(
                    "SELECT name, sql FROM backup.sqlite_master WHERE type = ? AND name NOT IN (?, ?)",
                    arrayOf("table", "android_metadata", "sqlite_sequence")
                ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }
                for ((table, sql) in tables) {
                    // A table missing locally is created with the backup's own CREATE statement.
                    if (columns(db, "main", table).isEmpty()) db.execSQL(sql)
                    val local = columns(db, "main", table)
                    // Only columns present on both sides are copied, quoted; backup (id, bpm,
                    // note) into local (id, bpm) copies id and bpm.
                    val shared = columns(db, "backup", table).filter { it in local }.joinToString(", ") { "\"$it\"" }
                    if (shared.isEmpty()) continue
                    // OR IGNORE drops backup rows that clash with a local primary or unique key,
                    // keeping the local row.
                    db.execSQL("INSERT OR IGNORE INTO main.\"$table\" ($shared) SELECT $shared FROM backup.\"$table\"")
                }
            } finally {
                // Detaching in finally releases the backup even when a copy throws.
                db.execSQL("DETACH DATABASE backup")
            }
        }
    }

    /**
     * table_info returns one row per column, so a table absent from that schema gives an empty
     * list.
     */
    private fun columns(db: SQLiteDatabase, schema: String, table: String): List<String> =
        db.rawQuery("PRAGMA $schema.table_info(\"$table\")", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toList()
        }

    private companion object {
        const val PREFS = "prefs.json"
    }
}
