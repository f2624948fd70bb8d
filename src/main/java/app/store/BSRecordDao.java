/*
 * Maps BSRecord objects to rows of the BSRECORD table for greenDAO. Properties fixes each field's
 * column position and name, and createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into an insert or update statement, and the two readEntity methods
 * build or refill an entity from a cursor row. The key is the nullable Long idByInsertTime, and
 * after an insert the new row id comes back through updateKeyAfterInsert. Every method relies on
 * the same column order, so adding or moving a column means changing the table SQL, Properties,
 * both binders and both readers together.
 */
package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BSRECORD" (written as greenDAO's generator writes it). */
public class BSRecordDao extends AbstractDao<BSRecord, Long> {

    /**
     * Must match the table name written literally in the SQL below, so a rename has to change
     * both.
     */
    public static final String TABLENAME = "BSRECORD";

    /** Properties of entity BSRecord. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the only Property marked as primary key. Each ordinal equals the cursor
         * offset used in readEntity and is one less than the 1-based bind index. Example:
         * BloodSugar is ordinal 3, read at offset+3 and bound at index 4.
         */
        public final static Property IdByInsertTime = new Property(0, Long.class, "idByInsertTime", true, "ID_BY_INSERT_TIME");
        public final static Property DataChangesTime = new Property(1, long.class, "dataChangesTime", false, "DATA_CHANGES_TIME");
        public final static Property RecordTime = new Property(2, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property BloodSugar = new Property(3, double.class, "bloodSugar", false, "BLOOD_SUGAR");
        public final static Property Condition = new Property(4, int.class, "condition", false, "CONDITION");
        public final static Property Age = new Property(5, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property UserTag = new Property(7, String.class, "userTag", false, "USER_TAG");
        public final static Property OtherText = new Property(8, String.class, "otherText", false, "OTHER_TEXT");
        /**
         * Stored as an INTEGER because SQLite has no boolean type; the binders write 1 or 0 and
         * the readers treat any nonzero value as true.
         */
        public final static Property IsDeleted = new Property(9, boolean.class, "isDeleted", false, "IS_DELETED");
        /**
         * The ten temp properties are nullable Integer and String pairs; a null in the entity
         * leaves the binding empty, which stores SQL NULL.
         */
        public final static Property Temp1Integer = new Property(10, Integer.class, "temp1Integer", false, "TEMP1_INTEGER");
        public final static Property Temp1Text = new Property(11, String.class, "temp1Text", false, "TEMP1_TEXT");
        public final static Property Temp2Integer = new Property(12, Integer.class, "temp2Integer", false, "TEMP2_INTEGER");
        public final static Property Temp2Text = new Property(13, String.class, "temp2Text", false, "TEMP2_TEXT");
        public final static Property Temp3Integer = new Property(14, Integer.class, "temp3Integer", false, "TEMP3_INTEGER");
        public final static Property Temp3Text = new Property(15, String.class, "temp3Text", false, "TEMP3_TEXT");
        public final static Property Temp4Integer = new Property(16, Integer.class, "temp4Integer", false, "TEMP4_INTEGER");
        public final static Property Temp4Text = new Property(17, String.class, "temp4Text", false, "TEMP4_TEXT");
        public final static Property Temp5Integer = new Property(18, Integer.class, "temp5Integer", false, "TEMP5_INTEGER");
        public final static Property Temp5Text = new Property(19, String.class, "temp5Text", false, "TEMP5_TEXT");
    }

    /**
     * The DaoConfig goes straight to AbstractDao, which holds the connection and statements; this
     * class supplies only the column mapping.
     */
    public BSRecordDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BSRECORD", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns, while the key, text and boxed Integer columns
        // accept NULL, matching the fields that bindValues may leave unbound. ID_BY_INSERT_TIME is
        // INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BSRECORD\" (" +
                "\"ID_BY_INSERT_TIME\" INTEGER PRIMARY KEY," +
                "\"DATA_CHANGES_TIME\" INTEGER NOT NULL," +
                "\"RECORD_TIME\" INTEGER NOT NULL," +
                "\"BLOOD_SUGAR\" REAL NOT NULL," +
                "\"CONDITION\" INTEGER NOT NULL," +
                "\"AGE\" INTEGER NOT NULL," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"USER_TAG\" TEXT," +
                "\"OTHER_TEXT\" TEXT," +
                "\"IS_DELETED\" INTEGER NOT NULL," +
                "\"TEMP1_INTEGER\" INTEGER," +
                "\"TEMP1_TEXT\" TEXT," +
                "\"TEMP2_INTEGER\" INTEGER," +
                "\"TEMP2_TEXT\" TEXT," +
                "\"TEMP3_INTEGER\" INTEGER," +
                "\"TEMP3_TEXT\" TEXT," +
                "\"TEMP4_INTEGER\" INTEGER," +
                "\"TEMP4_TEXT\" TEXT," +
                "\"TEMP5_INTEGER\" INTEGER," +
                "\"TEMP5_TEXT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it is a no-op.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BSRECORD\"");
    }

    /**
     * This overload serves greenDAO's Database statements; the SQLiteStatement overload below must
     * bind exactly the same indexes and null checks.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BSRecord entity) {
        // Statements are reused, so clearing first matters. Otherwise a value bound for an earlier
        // entity would stay at an index this entity leaves unbound, such as a null userTag.
        stmt.clearBindings();
        Long idByInsertTime = entity.getIdByInsertTime();
        // A null key is left unbound, so the insert passes NULL and SQLite assigns the row id; a
        // non-null key is written as given.
        if (idByInsertTime != null) {
            stmt.bindLong(1, idByInsertTime);
        }
        // Primitive fields are always bound, so a record built with the two-argument constructor
        // stores 0 for both times, age and gender.
        stmt.bindLong(2, entity.getDataChangesTime());
        stmt.bindLong(3, entity.getRecordTime());
        // Bound as a REAL with the double's full precision; no unit conversion happens here.
        stmt.bindDouble(4, entity.getBloodSugar());
        stmt.bindLong(5, entity.getCondition());
        stmt.bindLong(6, entity.getAge());
        stmt.bindLong(7, entity.getGender());
        // A new BSRecord starts with "[]" here, but the setter accepts null, and then column 8
        // stays NULL.
        String userTag = entity.getUserTag();
        if (userTag != null) {
            stmt.bindString(8, userTag);
        }
        String otherText = entity.getOtherText();
        if (otherText != null) {
            stmt.bindString(9, otherText);
        }
        // Booleans become 1L or 0L because SQLite has no boolean column type.
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
        Integer temp1Integer = entity.getTemp1Integer();
        if (temp1Integer != null) {
            stmt.bindLong(11, temp1Integer);
        }
        String temp1Text = entity.getTemp1Text();
        if (temp1Text != null) {
            stmt.bindString(12, temp1Text);
        }
        Integer temp2Integer = entity.getTemp2Integer();
        if (temp2Integer != null) {
            stmt.bindLong(13, temp2Integer);
        }
        String temp2Text = entity.getTemp2Text();
        if (temp2Text != null) {
            stmt.bindString(14, temp2Text);
        }
        Integer temp3Integer = entity.getTemp3Integer();
        if (temp3Integer != null) {
            stmt.bindLong(15, temp3Integer);
        }
        String temp3Text = entity.getTemp3Text();
        if (temp3Text != null) {
            stmt.bindString(16, temp3Text);
        }
        Integer temp4Integer = entity.getTemp4Integer();
        if (temp4Integer != null) {
            stmt.bindLong(17, temp4Integer);
        }
        String temp4Text = entity.getTemp4Text();
        if (temp4Text != null) {
            stmt.bindString(18, temp4Text);
        }
        Integer temp5Integer = entity.getTemp5Integer();
        if (temp5Integer != null) {
            stmt.bindLong(19, temp5Integer);
        }
        String temp5Text = entity.getTemp5Text();
        if (temp5Text != null) {
            stmt.bindString(20, temp5Text);
        }
    }

    /**
     * Same mapping for a raw Android SQLiteStatement; any change to one bindValues must be copied
     * to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BSRecord entity) {
        stmt.clearBindings();
        Long idByInsertTime = entity.getIdByInsertTime();
        if (idByInsertTime != null) {
            stmt.bindLong(1, idByInsertTime);
        }
        stmt.bindLong(2, entity.getDataChangesTime());
        stmt.bindLong(3, entity.getRecordTime());
        stmt.bindDouble(4, entity.getBloodSugar());
        stmt.bindLong(5, entity.getCondition());
        stmt.bindLong(6, entity.getAge());
        stmt.bindLong(7, entity.getGender());
        String userTag = entity.getUserTag();
        if (userTag != null) {
            stmt.bindString(8, userTag);
        }
        String otherText = entity.getOtherText();
        if (otherText != null) {
            stmt.bindString(9, otherText);
        }
        stmt.bindLong(10, entity.getIsDeleted() ? 1L : 0L);
        Integer temp1Integer = entity.getTemp1Integer();
        if (temp1Integer != null) {
            stmt.bindLong(11, temp1Integer);
        }
        String temp1Text = entity.getTemp1Text();
        if (temp1Text != null) {
            stmt.bindString(12, temp1Text);
        }
        Integer temp2Integer = entity.getTemp2Integer();
        if (temp2Integer != null) {
            stmt.bindLong(13, temp2Integer);
        }
        String temp2Text = entity.getTemp2Text();
        if (temp2Text != null) {
            stmt.bindString(14, temp2Text);
        }
        Integer temp3Integer = entity.getTemp3Integer();
        if (temp3Integer != null) {
            stmt.bindLong(15, temp3Integer);
        }
        String temp3Text = entity.getTemp3Text();
        if (temp3Text != null) {
            stmt.bindString(16, temp3Text);
        }
        Integer temp4Integer = entity.getTemp4Integer();
        if (temp4Integer != null) {
            stmt.bindLong(17, temp4Integer);
        }
        String temp4Text = entity.getTemp4Text();
        if (temp4Text != null) {
            stmt.bindString(18, temp4Text);
        }
        Integer temp5Integer = entity.getTemp5Integer();
        if (temp5Integer != null) {
            stmt.bindLong(19, temp5Integer);
        }
        String temp5Text = entity.getTemp5Text();
        if (temp5Text != null) {
            stmt.bindString(20, temp5Text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. The isNull check keeps a
        // missing key null rather than reading it as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BSRecord readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, in Properties order. Nullable
        // columns are tested with isNull first because getInt or getLong on NULL would return 0
        // and lose the difference between null and zero.
        BSRecord entity = new BSRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idByInsertTime
            cursor.getLong(offset + 1), // dataChangesTime
            cursor.getLong(offset + 2), // recordTime
            cursor.getDouble(offset + 3), // bloodSugar
            cursor.getInt(offset + 4), // condition
            cursor.getInt(offset + 5), // age
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userTag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // otherText
            cursor.getShort(offset + 9) != 0, // isDeleted
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // temp1Integer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // temp1Text
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // temp2Integer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // temp2Text
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // temp3Integer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // temp3Text
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // temp4Integer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // temp4Text
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // temp5Integer
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // temp5Text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BSRecord entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor path, so
        // both readers must change together.
        entity.setIdByInsertTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataChangesTime(cursor.getLong(offset + 1));
        entity.setRecordTime(cursor.getLong(offset + 2));
        entity.setBloodSugar(cursor.getDouble(offset + 3));
        entity.setCondition(cursor.getInt(offset + 4));
        entity.setAge(cursor.getInt(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setUserTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOtherText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads as deleted, not only 1.
        entity.setIsDeleted(cursor.getShort(offset + 9) != 0);
        entity.setTemp1Integer(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTemp1Text(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTemp2Integer(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTemp2Text(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTemp3Integer(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTemp3Text(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTemp4Integer(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTemp4Text(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTemp5Integer(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setTemp5Text(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(BSRecord entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a record inserted with a null
        // key now holds its id. For example, if the largest id present is 41, SQLite normally
        // assigns 42 and the entity's key becomes 42.
        entity.setIdByInsertTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BSRecord entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getIdByInsertTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BSRecord entity) {
        // Expects a non-null entity; returns true once an id has been set by hand or assigned by
        // an insert.
        return entity.getIdByInsertTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements on this table, matched by
        // idByInsertTime.
        return true;
    }
}
