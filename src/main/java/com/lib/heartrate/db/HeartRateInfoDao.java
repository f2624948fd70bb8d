/*
 * Maps HeartRateInfo records to the HEART_RATE_INFO table and back for the greenDAO base class.
 * Each Property's ordinal fixes where its column sits. Writes bind at ordinal + 1, because
 * statement parameters count from one, and reads take cursor column offset + ordinal; for example
 * Bpm, ordinal 3, binds at 4 and reads at offset + 3. So the Properties list, the CREATE TABLE
 * column order, both bindValues overloads and both readEntity methods have to change together.
 * Note tags pass through HeartRateInfo.NotesConverter, and booleans are kept as 1 or 0.
 */
package com.lib.heartrate.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import app.heartrate.db.HeartRateDaoSession;

/** DAO for table "HEART_RATE_INFO", as greenDAO generates it. */
public class HeartRateInfoDao extends AbstractDao<HeartRateInfo, Long> {

    /**
     * The same name is written out in createTable and dropTable.
     */
    public static final String TABLENAME = "HEART_RATE_INFO";

    /** Properties of entity HeartRateInfo. */
    public static class Properties {
        /**
         * The key property maps to the "_id" column and is the only one flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordTime = new Property(1, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Bpm = new Property(3, int.class, "bpm", false, "BPM");
        public final static Property Age = new Property(4, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property MeasureState = new Property(6, String.class, "measureState", false, "MEASURE_STATE");
        /**
         * Declared as String because the tag list is stored as JSON text.
         */
        public final static Property Notes = new Property(7, String.class, "notes", false, "NOTES");
        public final static Property IsMeasure = new Property(8, boolean.class, "isMeasure", false, "IS_MEASURE");
        public final static Property IsDeleted = new Property(9, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Used by both bind overloads and both read methods for the NOTES column.
     */
    private final HeartRateInfo.NotesConverter notesConverter = new HeartRateInfo.NotesConverter();

    public HeartRateInfoDao(DaoConfig config) {
        super(config);
    }

    public HeartRateInfoDao(DaoConfig config, HeartRateDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns. Only MEASURE_STATE and NOTES may hold NULL, which
        // matches the fields the bind methods may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"RECORD_TIME\" INTEGER NOT NULL ," +
                "\"UPDATE_TIME\" INTEGER NOT NULL ," +
                "\"BPM\" INTEGER NOT NULL ," +
                "\"AGE\" INTEGER NOT NULL ," +
                "\"GENDER\" INTEGER NOT NULL ," +
                "\"MEASURE_STATE\" TEXT," +
                "\"NOTES\" TEXT," +
                "\"IS_MEASURE\" INTEGER NOT NULL ," +
                "\"IS_DELETED\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateInfo entity) {
        // Clearing first matters when a compiled statement is reused. A parameter left unbound
        // below, such as a null id or null notes, then reads as NULL instead of keeping the
        // previous record's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getBpm());
        stmt.bindLong(5, entity.getAge());
        stmt.bindLong(6, entity.getGender());
        String measureState = entity.getMeasureState();
        if (measureState != null) {
            stmt.bindString(7, measureState);
        }
        List<String> notes = entity.getNotes();
        // A list such as ["walk"] is stored as the text ["walk"] and an empty list as []. A null
        // list leaves the column NULL.
        if (notes != null) {
            stmt.bindString(8, notesConverter.convertToDatabaseValue(notes));
        }
        // Written as 1 or 0.
        stmt.bindLong(9, entity.getIsMeasure() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
    }

    /**
     * Binds the same values in the same order for a plain SQLiteStatement; keep it in step with
     * the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getBpm());
        stmt.bindLong(5, entity.getAge());
        stmt.bindLong(6, entity.getGender());
        String measureState = entity.getMeasureState();
        if (measureState != null) {
            stmt.bindString(7, measureState);
        }
        List<String> notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(8, notesConverter.convertToDatabaseValue(notes));
        }
        stmt.bindLong(9, entity.getIsMeasure() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block in the cursor; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRateInfo readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields here, not the empty defaults of the no-argument
        // constructor. A NULL NOTES column gives null notes, because the converter is not called.
        return new HeartRateInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // recordTime
                cursor.getLong(offset + 2), // updateTime
                cursor.getInt(offset + 3), // bpm
                cursor.getInt(offset + 4), // age
                cursor.getInt(offset + 5), // gender
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // measureState
                cursor.isNull(offset + 7) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 7)), // notes
                cursor.getShort(offset + 8) != 0, // isMeasure
                cursor.getShort(offset + 9) != 0 // isDeleted
        );
    }

    /**
     * Refills an existing record from the same columns, with the same NULL handling as the method
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, HeartRateInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setBpm(cursor.getInt(offset + 3));
        entity.setAge(cursor.getInt(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setMeasureState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotes(cursor.isNull(offset + 7) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setIsMeasure(cursor.getShort(offset + 8) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 9) != 0);
    }

    /**
     * After an insert, the new row id is written into the record, so it holds its key for later
     * updates and deletes.
     */
    @Override
    protected final Long updateKeyAfterInsert(HeartRateInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRateInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HeartRateInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
