/*
 * Ties the database to schema version 1 and registers the chat DAO's config, which each DaoSession
 * copies. The open helpers create the chat table on a new database, and DevOpenHelper wipes and
 * recreates it on an upgrade.
 */
package app.aichat.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.lib.aidoctor.db.gen.AIChatDao
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase
import org.greenrobot.greendao.identityscope.IdentityScopeType

/** Master of DAO (schema version 1), as greenDAO's generator writes it: creates the AI chat table and hands out sessions. */
class DaoMaster(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {

    constructor(db: SQLiteDatabase) : this(StandardDatabase(db))

    init {
        // Without this, daoConfigMap has no AIChatDao entry and DaoSession's getValue throws.
        registerDaoClass(AIChatDao::class.java)
    }

    override fun newSession(): DaoSession = DaoSession(db, IdentityScopeType.Session, daoConfigMap)

    override fun newSession(type: IdentityScopeType): DaoSession = DaoSession(db, type, daoConfigMap)

    /** The DAO configs, as DaoSession takes them. */
    val daoConfigs get() = daoConfigMap

    open class OpenHelper(context: Context, name: String) : DatabaseOpenHelper(context, name, SCHEMA_VERSION) {
        override fun onCreate(db: Database) {
            // ifNotExists is false because onCreate runs on a database that has no tables yet.
            createAllTables(db, false)
        }
    }

    /** Drops all tables on an upgrade. */
    class DevOpenHelper(context: Context, name: String = DB_NAME) : OpenHelper(context, name) {
        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            // All chat rows are lost on any upgrade, since the table is dropped before onCreate
            // recreates it empty.
            dropAllTables(db, true)
            onCreate(db)
        }
    }

    companion object {
        /**
         * Raising this makes DevOpenHelper drop and recreate the tables on existing installs.
         */
        const val SCHEMA_VERSION = 1
        const val DB_NAME = "ai_chat.db"

        @JvmStatic
        fun createAllTables(db: Database, ifNotExists: Boolean) {
            AIChatDao.createTable(db, ifNotExists)
        }

        @JvmStatic
        fun dropAllTables(db: Database, ifExists: Boolean) {
            AIChatDao.dropTable(db, ifExists)
        }
    }
}
