/*
 * Maps AIChat to the AICHAT table. bindValues writes an entity into an insert or update statement,
 * and the readEntity overloads read a cursor row back. The list columns go through AIChat's JSON
 * converters both ways. Column positions match the Properties ordinals, the bind indexes (ordinal
 * plus 1), the cursor offsets and the order in createTable.
 */
package com.lib.aidoctor.db.gen

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import app.aichat.db.DaoSession
import com.lib.aidoctor.data.AIChat
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/** DAO for table "AICHAT" (as greenDAO's generator writes it). */
class AIChatDao(config: DaoConfig, daoSession: DaoSession? = null) : AbstractDao<AIChat, Long>(config, daoSession) {

    /**
     * Ordinal n is cursor offset n and bind index n + 1. The message lists are declared as String
     * because they are stored as JSON text.
     */
    object Properties {
        @JvmField val Id = Property(0, Long::class.java, "id", true, "_id")
        @JvmField val SendMessages = Property(1, String::class.java, "sendMessages", false, "SEND_MESSAGES")
        @JvmField val ReplyMessages = Property(2, String::class.java, "replyMessages", false, "REPLY_MESSAGES")
        @JvmField val LastMessage = Property(3, String::class.java, "lastMessage", false, "LAST_MESSAGE")
        @JvmField val LastMessageTime = Property(4, Long::class.java, "lastMessageTime", false, "LAST_MESSAGE_TIME")
        @JvmField val LastMessageState = Property(5, Int::class.java, "lastMessageState", false, "LAST_MESSAGE_STATE")
        @JvmField val LastMessageType = Property(6, Int::class.java, "lastMessageType", false, "LAST_MESSAGE_TYPE")
        @JvmField val Age = Property(7, Int::class.java, "age", false, "AGE")
        @JvmField val Gender = Property(8, Int::class.java, "gender", false, "GENDER")
        @JvmField val IsDeleted = Property(9, Boolean::class.java, "isDeleted", false, "IS_DELETED")
    }

    /**
     * One instance of each converter is reused for every row.
     */
    private val sendMessagesConverter = AIChat.SendMessagesConverter()
    private val replyMessagesConverter = AIChat.ReplyMessagesConverter()

    /**
     * Bind indexes are 1-based and follow the column order. The id is a primitive, so it is bound
     * on every call.
     */
    override fun bindValues(stmt: DatabaseStatement, entity: AIChat) {
        stmt.clearBindings()
        stmt.bindLong(1, entity.id)
        stmt.bindString(2, sendMessagesConverter.convertToDatabaseValue(entity.sendMessages))
        stmt.bindString(3, replyMessagesConverter.convertToDatabaseValue(entity.replyMessages))
        stmt.bindString(4, entity.lastMessage)
        stmt.bindLong(5, entity.lastMessageTime)
        stmt.bindLong(6, entity.lastMessageState.toLong())
        stmt.bindLong(7, entity.lastMessageType.toLong())
        stmt.bindLong(8, entity.age.toLong())
        stmt.bindLong(9, entity.gender.toLong())
        stmt.bindLong(10, if (entity.isDeleted) 1L else 0L)
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    override fun bindValues(stmt: SQLiteStatement, entity: AIChat) {
        stmt.clearBindings()
        stmt.bindLong(1, entity.id)
        stmt.bindString(2, sendMessagesConverter.convertToDatabaseValue(entity.sendMessages))
        stmt.bindString(3, replyMessagesConverter.convertToDatabaseValue(entity.replyMessages))
        stmt.bindString(4, entity.lastMessage)
        stmt.bindLong(5, entity.lastMessageTime)
        stmt.bindLong(6, entity.lastMessageState.toLong())
        stmt.bindLong(7, entity.lastMessageType.toLong())
        stmt.bindLong(8, entity.age.toLong())
        stmt.bindLong(9, entity.gender.toLong())
        stmt.bindLong(10, if (entity.isDeleted) 1L else 0L)
    }

    override fun readKey(cursor: Cursor, offset: Int): Long = cursor.getLong(offset)

    /**
     * Builds an empty entity and fills it through the overload below.
     */
    override fun readEntity(cursor: Cursor, offset: Int): AIChat = AIChat().also { readEntity(cursor, it, offset) }

    /**
     * A NULL LAST_MESSAGE reads as an empty string, and NULL list columns read as empty lists
     * through the converters.
     */
    override fun readEntity(cursor: Cursor, entity: AIChat, offset: Int) {
        entity.id = cursor.getLong(offset)
        entity.sendMessages = sendMessagesConverter.convertToEntityProperty(cursor.getString(offset + 1))
        entity.replyMessages = replyMessagesConverter.convertToEntityProperty(cursor.getString(offset + 2))
        entity.lastMessage = cursor.getString(offset + 3) ?: ""
        entity.lastMessageTime = cursor.getLong(offset + 4)
        entity.lastMessageState = cursor.getInt(offset + 5)
        entity.lastMessageType = cursor.getInt(offset + 6)
        entity.age = cursor.getInt(offset + 7)
        entity.gender = cursor.getInt(offset + 8)
        // IS_DELETED is stored as 0 or 1; any nonzero value reads as true.
        entity.isDeleted = cursor.getShort(offset + 9).toInt() != 0
    }

    /**
     * Writes the row id from the insert back into the entity.
     */
    override fun updateKeyAfterInsert(entity: AIChat, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: AIChat?): Long? = entity?.id

    /**
     * Every entity counts as keyed, because id cannot be null.
     */
    override fun hasKey(entity: AIChat): Boolean = true

    override fun isEntityUpdateable(): Boolean = true

    companion object {
        const val TABLENAME = "AICHAT"

        /**
         * With ifNotExists set, the statement gains IF NOT EXISTS and does nothing when the table
         * is already there.
         */
        @JvmStatic
        fun createTable(db: Database, ifNotExists: Boolean) {
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL(
                "CREATE TABLE " + constraint + "\"AICHAT\" (" +
                    "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                    "\"SEND_MESSAGES\" TEXT," +
                    "\"REPLY_MESSAGES\" TEXT," +
                    "\"LAST_MESSAGE\" TEXT," +
                    "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL ," +
                    "\"LAST_MESSAGE_STATE\" INTEGER NOT NULL ," +
                    "\"LAST_MESSAGE_TYPE\" INTEGER NOT NULL ," +
                    "\"AGE\" INTEGER NOT NULL ," +
                    "\"GENDER\" INTEGER NOT NULL ," +
                    "\"IS_DELETED\" INTEGER NOT NULL );"
            )
        }

        @JvmStatic
        fun dropTable(db: Database, ifExists: Boolean) {
            // With ifExists set, dropping a table that is not there does not fail.
            db.execSQL("DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + "\"AICHAT\"")
        }
    }
}
