/*
 * Maps BloodPressureInfo to its table. bindValues fills an insert or update statement from the
 * entity, readEntity builds or refills an entity from a cursor row, and createTable and dropTable
 * manage the schema together with an index on record time. The notes list passes through
 * NotesConverter as text, and a null id or null notes stay NULL in both directions.
 */
package com.lib.bloodpressure.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** DAO for table "BLOOD_PRESSURE_INFO" (written as greenDAO's generator writes it). */
public class BloodPressureInfoDao extends AbstractDao<BloodPressureInfo, Long> {

    public static final String TABLENAME = "BLOOD_PRESSURE_INFO";

    /** Properties of entity BloodPressureInfo; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and, plus 1, the bind index of its column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UpdateTime = new Property(1, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property RecordTime = new Property(2, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property Systolic = new Property(3, int.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(4, int.class, "diastolic", false, "DIASTOLIC");
        public final static Property Pulse = new Property(5, int.class, "pulse", false, "PULSE");
        public final static Property Age = new Property(6, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        /**
         * Declared as String because the notes list is stored as text through NotesConverter.
         */
        public final static Property Notes = new Property(8, String.class, "notes", false, "NOTES");
        public final static Property IsDeleted = new Property(9, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * One converter instance is reused for all rows.
     */
    private final NotesConverter notesConverter = new NotesConverter();

    public BloodPressureInfoDao(DaoConfig config) {
        super(config);
    }

    public BloodPressureInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PRESSURE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 1: updateTime
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 2: recordTime
                "\"SYSTOLIC\" INTEGER NOT NULL ," + // 3: systolic
                "\"DIASTOLIC\" INTEGER NOT NULL ," + // 4: diastolic
                "\"PULSE\" INTEGER NOT NULL ," + // 5: pulse
                "\"AGE\" INTEGER NOT NULL ," + // 6: age
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"NOTES\" TEXT," + // 8: notes
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 9: isDeleted
        // Adds an ascending index on RECORD_TIME; it takes the same IF NOT EXISTS clause as the
        // table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BLOOD_PRESSURE_INFO_RECORD_TIME ON \"BLOOD_PRESSURE_INFO\"" +
                " (\"RECORD_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_PRESSURE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * A null id is left unbound, so SQLite stores NULL, and a NULL in an INTEGER PRIMARY KEY
     * column gets the next row id. Null notes likewise stay NULL instead of going through the
     * converter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUpdateTime());
        stmt.bindLong(3, entity.getRecordTime());
        stmt.bindLong(4, entity.getSystolic());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getPulse());
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getGender());
        List<String> notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(9, notesConverter.convertToDatabaseValue(notes));
        }
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUpdateTime());
        stmt.bindLong(3, entity.getRecordTime());
        stmt.bindLong(4, entity.getSystolic());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getPulse());
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getGender());
        List<String> notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(9, notesConverter.convertToDatabaseValue(notes));
        }
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodPressureInfo readEntity(Cursor cursor, int offset) {
        // A NULL NOTES column gives null notes, not an empty list.
        BloodPressureInfo entity = new BloodPressureInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // updateTime
            cursor.getLong(offset + 2), // recordTime
            cursor.getInt(offset + 3), // systolic
            cursor.getInt(offset + 4), // diastolic
            cursor.getInt(offset + 5), // pulse
            cursor.getInt(offset + 6), // age
            cursor.getInt(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 8)), // notes
            cursor.getShort(offset + 9) != 0 // isDeleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodPressureInfo entity, int offset) {
        // Refills an existing entity from the cursor, with the same NULL handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.getLong(offset + 1));
        entity.setRecordTime(cursor.getLong(offset + 2));
        entity.setSystolic(cursor.getInt(offset + 3));
        entity.setDiastolic(cursor.getInt(offset + 4));
        entity.setPulse(cursor.getInt(offset + 5));
        entity.setAge(cursor.getInt(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setNotes(cursor.isNull(offset + 8) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setIsDeleted(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BloodPressureInfo entity, long rowId) {
        // Writes the row id from the insert back, so the entity has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodPressureInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodPressureInfo entity) {
        // An entity counts as keyed only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
