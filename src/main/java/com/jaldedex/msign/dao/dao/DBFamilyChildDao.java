/*
 * Persists child records in an eleven-column SQLite table through greenDAO: seven text fields, a
 * nullable boolean stored as an integer, and three list fields stored as JSON text. The bindValues
 * overloads bind scalars only when non-null. They bind all three lists after serialising them with
 * one shared Gson instance. Reading reverses this: text comes straight from the cursor, the
 * boolean is rebuilt from a 0/1 integer, and readList parses each JSON column back using a
 * TypeToken-captured list type. Property ordinals, SQL column order, bind indices (ordinal + 1)
 * and cursor indices (offset + ordinal) must stay aligned, so adding a field means changing all
 * four places.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBFamilyChild;
import com.jaldedex.msign.model.Care;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBFAMILYCHILD".
 */
public class DBFamilyChildDao extends AbstractDao<DBFamilyChild, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBFAMILYCHILD";

    /**
     * Properties of entity DBFamilyChild.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..7 follow the DBFamilyChild constructor (pictureUrl before birthday); the
         * three lists come last.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        /**
         * Ordinal 1 maps to column FIRST_NAME, bind index 2 and cursor index offset + 1.
         */
        public final static Property firstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property lastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property middleInitial = new Property(3, String.class, "middleInitial", false, "MIDDLE_INITIAL");
        public final static Property gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property pictureUrl = new Property(5, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Boxed Boolean, so the column may be NULL; 1 is true and 0 is false.
         */
        public final static Property isActive = new Property(7, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * cares, notes and tags are stored as JSON arrays.
         */
        public final static Property cares = new Property(8, String.class, "cares", false, "CARES");
        /**
         * notes uses ordinal 9, so it binds at index 10 and reads from offset + 9.
         */
        public final static Property notes = new Property(9, String.class, "notes", false, "NOTES");
        public final static Property tags = new Property(10, String.class, "tags", false, "TAGS");
    };

    /**
     * One static Gson serves both bindValues overloads and readList, so writing and reading use
     * the same JSON rules.
     */
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so Gson
     * builds Care objects rather than generic maps.
     */
    private static final Type CARE_LIST = new TypeToken<List<Care>>() {}.getType();
    /**
     * A single List<String> type serves both notes and tags.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null; only the two-argument form stores a session.
     */
    public DBFamilyChildDao(DaoConfig config) {
        super(config);
    }

    public DBFamilyChildDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Same pattern as the other tables: true gives CREATE TABLE IF NOT EXISTS "DBFAMILYCHILD"
        // (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ACTIVE is INTEGER because SQLite has no boolean type; the three list columns are TEXT
        // holding JSON arrays.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFAMILYCHILD\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"MIDDLE_INITIAL\" TEXT," + // 3: middleInitial
                "\"GENDER\" TEXT," + // 4: gender
                "\"PICTURE_URL\" TEXT," + // 5: pictureUrl
                "\"BIRTHDAY\" TEXT," + // 6: birthday
                "\"IS_ACTIVE\" INTEGER," + // 7: isActive
                "\"CARES\" TEXT," + // 8: cares
                "\"NOTES\" TEXT," + // 9: notes
                "\"TAGS\" TEXT);"); // 10: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFAMILYCHILD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBFamilyChild entity) {
        // Clears bindings left by the previous entity so that null scalars below end up as NULL
        // rather than stale values.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String middleInitial = entity.getMiddleInitial();
        if (middleInitial != null) {
            stmt.bindString(4, middleInitial);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }

        Boolean isActive = entity.getActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; a null Boolean leaves index 8 unbound, which after
            // clearBindings means NULL.
            stmt.bindLong(8, isActive ? 1L: 0L);
        }

        // The list getters never return null, so unset lists are stored as "[]".
        stmt.bindString(9, GSON.toJson(entity.getCares()));
        // notes and tags are both List<String> and serialise alike; a tags list of "a" and "b" is
        // stored as the text ["a","b"].
        stmt.bindString(10, GSON.toJson(entity.getNotes()));
        stmt.bindString(11, GSON.toJson(entity.getTags()));
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBFamilyChild entity) {
        // Mirrors the DatabaseStatement overload bind for bind, so a change to one must be made in
        // the other.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String middleInitial = entity.getMiddleInitial();
        if (middleInitial != null) {
            stmt.bindString(4, middleInitial);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }

        Boolean isActive = entity.getActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }

        // Same three JSON binds at indices 9 to 11 as the other overload.
        stmt.bindString(9, GSON.toJson(entity.getCares()));
        stmt.bindString(10, GSON.toJson(entity.getNotes()));
        stmt.bindString(11, GSON.toJson(entity.getTags()));
    }

    /**
     * The SQLite rowId is ignored because the key is the text objectId.
     */
    @Override
    protected String updateKeyAfterInsert(DBFamilyChild entity, long rowId) {
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBFamilyChild entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBFamilyChild entity) {
        // Dereferences entity, so it must be non-null; a null objectId means no key.
        return entity.getObjectId() != null;
    }

    /**
     * Returning true marks DBFamilyChild objects as mutable to the greenDAO base class.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBFamilyChild readEntity(Cursor cursor, int offset) {
        // The first eight columns, offset + 0 to offset + 7, feed the constructor in ordinal
        // order.
        DBFamilyChild entity = new DBFamilyChild( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // middleInitial
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pictureUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isActive
        );
        // The constructor has no list parameters, so the lists are set afterwards.
        entity.setCares(DBFamilyChildDao.<Care>readList(cursor, offset + 8, CARE_LIST));
        // The STRING_LIST Type, not the explicit type argument, is what tells Gson to build a
        // List<String>.
        entity.setNotes(DBFamilyChildDao.<String>readList(cursor, offset + 9, STRING_LIST));
        entity.setTags(DBFamilyChildDao.<String>readList(cursor, offset + 10, STRING_LIST));
        // The returned entity carries all eleven columns of the row.
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBFamilyChild entity, int offset) {
        // Overwrites every field of an existing instance; each NULL column sets its field to null.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMiddleInitial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPictureUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero value reads as true: 1 gives true, 0 gives false, and NULL gives null.
        entity.setActive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        // Uses the same parsing as the constructing readEntity, so both paths yield equal lists
        // for the same row.
        entity.setCares(DBFamilyChildDao.<Care>readList(cursor, offset + 8, CARE_LIST));
        entity.setNotes(DBFamilyChildDao.<String>readList(cursor, offset + 9, STRING_LIST));
        entity.setTags(DBFamilyChildDao.<String>readList(cursor, offset + 10, STRING_LIST));
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Parses the JSON list column at index, or returns null when it is NULL. */
    private static <T> List<T> readList(Cursor cursor, int index, Type type) {
        // A NULL column gives null, while a stored "[]" gives an empty list, so callers can tell
        // the two apart.
        if (cursor.isNull(index)) {
            return null;
        }
        // Gson picks element classes from the runtime Type, and the unchecked result is assigned
        // to List<T>, so the caller's Type must match T. Malformed JSON makes Gson throw
        // JsonSyntaxException out of readEntity.
        return GSON.fromJson(cursor.getString(index), type);
    }

}
