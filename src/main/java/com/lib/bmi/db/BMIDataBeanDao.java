/*
 * Maps BMIDataBean records to rows of one SQLite table and back for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues methods
 * and the cursor offsets in both readEntity methods follow one sequence, so adding or moving a
 * column means changing all of them together. Writes go through bindValues, inserts report their
 * row id through updateKeyAfterInsert, and reads go through readKey and readEntity. Notes is the
 * only field that passes through a converter; the others map directly to INTEGER, REAL or TEXT.
 */
package com.lib.bmi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;

/** DAO for table "BMIDATA_BEAN", written as the greenDAO generator writes it. */
public class BMIDataBeanDao extends AbstractDao<BMIDataBean, Long> {

    /**
     * The same table name that createTable and dropTable spell out in their SQL.
     */
    public static final String TABLENAME = "BMIDATA_BEAN";

    /** Properties of entity BMIDataBean. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the column _id; each ordinal equals the cursor
         * offset of its field and is one less than the bind index used for it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordTime = new Property(1, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(4, int.class, "age", false, "AGE");
        public final static Property Height = new Property(5, double.class, "height", false, "HEIGHT");
        public final static Property HeightUnit = new Property(6, int.class, "heightUnit", false, "HEIGHT_UNIT");
        public final static Property Weight = new Property(7, double.class, "weight", false, "WEIGHT");
        public final static Property WeightUnit = new Property(8, int.class, "weightUnit", false, "WEIGHT_UNIT");
        public final static Property Bmi = new Property(9, float.class, "bmi", false, "BMI");
        /**
         * Typed as String because the column holds the converter's JSON text, so query conditions
         * on notes compare against that text rather than a list.
         */
        public final static Property Notes = new Property(10, String.class, "notes", false, "NOTES");
        /**
         * Declared boolean here, though the column is an INTEGER holding 1 or 0.
         */
        public final static Property IsDeleted = new Property(11, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property IntBak1 = new Property(12, int.class, "intBak1", false, "INT_BAK1");
        public final static Property IntBak2 = new Property(13, int.class, "intBak2", false, "INT_BAK2");
        public final static Property LongBak1 = new Property(14, long.class, "longBak1", false, "LONG_BAK1");
        public final static Property LongBak2 = new Property(15, long.class, "longBak2", false, "LONG_BAK2");
        public final static Property DoubleBack1 = new Property(16, double.class, "doubleBack1", false, "DOUBLE_BACK1");
        public final static Property DoubleBack2 = new Property(17, double.class, "doubleBack2", false, "DOUBLE_BACK2");
        public final static Property StringBak1 = new Property(18, String.class, "stringBak1", false, "STRING_BAK1");
        public final static Property StringBak2 = new Property(19, String.class, "stringBak2", false, "STRING_BAK2");
        public final static Property JsonBack = new Property(20, String.class, "jsonBack", false, "JSON_BACK");
    }

    /**
     * One converter per DAO instance, used for notes in both directions.
     */
    private final StringListConverter notesConverter = new StringListConverter();

    public BMIDataBeanDao(DaoConfig config) {
        super(config);
    }

    public BMIDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Columns for primitive fields are NOT NULL, while id, notes and the three string fields
        // may hold NULL. _id as INTEGER PRIMARY KEY is SQLite's row id, so an insert that leaves
        // it unbound gets the next free id. With ifNotExists false the statement fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BMIDATA_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"RECORD_TIME\" INTEGER NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"AGE\" INTEGER NOT NULL," +
                "\"HEIGHT\" REAL NOT NULL," +
                "\"HEIGHT_UNIT\" INTEGER NOT NULL," +
                "\"WEIGHT\" REAL NOT NULL," +
                "\"WEIGHT_UNIT\" INTEGER NOT NULL," +
                "\"BMI\" REAL NOT NULL," +
                "\"NOTES\" TEXT," +
                "\"IS_DELETED\" INTEGER NOT NULL," +
                "\"INT_BAK1\" INTEGER NOT NULL," +
                "\"INT_BAK2\" INTEGER NOT NULL," +
                "\"LONG_BAK1\" INTEGER NOT NULL," +
                "\"LONG_BAK2\" INTEGER NOT NULL," +
                "\"DOUBLE_BACK1\" REAL NOT NULL," +
                "\"DOUBLE_BACK2\" REAL NOT NULL," +
                "\"STRING_BAK1\" TEXT," +
                "\"STRING_BAK2\" TEXT," +
                "\"JSON_BACK\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BMIDATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BMIDataBean entity) {
        // Statements are reused between entities, so clearing first keeps a previous entity's
        // values out of the slots this one leaves unbound; an unbound slot is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getGender());
        stmt.bindLong(5, entity.getAge());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindLong(7, entity.getHeightUnit());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindLong(9, entity.getWeightUnit());
        // The float bmi is widened to double for binding.
        stmt.bindDouble(10, entity.getBmi());
        List<String> notes = entity.getNotes();
        if (notes != null) {
            // A null list is skipped and so stored as NULL; any other list, including an empty
            // one, becomes JSON text.
            stmt.bindString(11, notesConverter.convertToDatabaseValue(notes));
        }
        stmt.bindLong(12, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(13, entity.getIntBak1());
        stmt.bindLong(14, entity.getIntBak2());
        stmt.bindLong(15, entity.getLongBak1());
        stmt.bindLong(16, entity.getLongBak2());
        stmt.bindDouble(17, entity.getDoubleBack1());
        stmt.bindDouble(18, entity.getDoubleBack2());
        String stringBak1 = entity.getStringBak1();
        if (stringBak1 != null) {
            stmt.bindString(19, stringBak1);
        }
        String stringBak2 = entity.getStringBak2();
        if (stringBak2 != null) {
            stmt.bindString(20, stringBak2);
        }
        String jsonBack = entity.getJsonBack();
        if (jsonBack != null) {
            stmt.bindString(21, jsonBack);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BMIDataBean entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; a
        // column change has to be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getGender());
        stmt.bindLong(5, entity.getAge());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindLong(7, entity.getHeightUnit());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindLong(9, entity.getWeightUnit());
        stmt.bindDouble(10, entity.getBmi());
        List<String> notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(11, notesConverter.convertToDatabaseValue(notes));
        }
        stmt.bindLong(12, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(13, entity.getIntBak1());
        stmt.bindLong(14, entity.getIntBak2());
        stmt.bindLong(15, entity.getLongBak1());
        stmt.bindLong(16, entity.getLongBak2());
        stmt.bindDouble(17, entity.getDoubleBack1());
        stmt.bindDouble(18, entity.getDoubleBack2());
        String stringBak1 = entity.getStringBak1();
        if (stringBak1 != null) {
            stmt.bindString(19, stringBak1);
        }
        String stringBak2 = entity.getStringBak2();
        if (stringBak2 != null) {
            stmt.bindString(20, stringBak2);
        }
        String jsonBack = entity.getJsonBack();
        if (jsonBack != null) {
            stmt.bindString(21, jsonBack);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works when
        // they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BMIDataBean readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are checked with isNull; NOT NULL columns are read directly. A
        // NULL notes column gives a null list, never an empty one, because the converter is called
        // only for non-NULL text, so stored text [] gives an empty list.
        BMIDataBean entity = new BMIDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordTime
            cursor.getLong(offset + 2), // updateTime
            cursor.getInt(offset + 3), // gender
            cursor.getInt(offset + 4), // age
            cursor.getDouble(offset + 5), // height
            cursor.getInt(offset + 6), // heightUnit
            cursor.getDouble(offset + 7), // weight
            cursor.getInt(offset + 8), // weightUnit
            cursor.getFloat(offset + 9), // bmi
            cursor.isNull(offset + 10) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 10)), // notes
            cursor.getShort(offset + 11) != 0, // isDeleted
            cursor.getInt(offset + 12), // intBak1
            cursor.getInt(offset + 13), // intBak2
            cursor.getLong(offset + 14), // longBak1
            cursor.getLong(offset + 15), // longBak2
            cursor.getDouble(offset + 16), // doubleBack1
            cursor.getDouble(offset + 17), // doubleBack2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // stringBak1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // stringBak2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // jsonBack
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BMIDataBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, id included, instead of
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setAge(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getDouble(offset + 5));
        entity.setHeightUnit(cursor.getInt(offset + 6));
        entity.setWeight(cursor.getDouble(offset + 7));
        entity.setWeightUnit(cursor.getInt(offset + 8));
        entity.setBmi(cursor.getFloat(offset + 9));
        entity.setNotes(cursor.isNull(offset + 10) ? null : notesConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setIsDeleted(cursor.getShort(offset + 11) != 0);
        entity.setIntBak1(cursor.getInt(offset + 12));
        entity.setIntBak2(cursor.getInt(offset + 13));
        entity.setLongBak1(cursor.getLong(offset + 14));
        entity.setLongBak2(cursor.getLong(offset + 15));
        entity.setDoubleBack1(cursor.getDouble(offset + 16));
        entity.setDoubleBack2(cursor.getDouble(offset + 17));
        entity.setStringBak1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStringBak2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setJsonBack(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(BMIDataBean entity, long rowId) {
        // Copies the new row id into the entity, so after insert hasKey is true and later updates
        // target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BMIDataBean entity) {
        // A null entity has no key and yields null instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BMIDataBean entity) {
        // True once an id is set, either by the caller before insert or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking these entities as changeable by greenDAO rather than read-only.
        return true;
    }

}
