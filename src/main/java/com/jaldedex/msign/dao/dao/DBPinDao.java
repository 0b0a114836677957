/*
 * Persists pin entries for greenDAO in a six-column SQLite table. The columns are a text objectId
 * key, four optional text fields (pincode, pickup name, pickup id, family id) and a child id list
 * kept as a JSON array of strings. bindValues writes the four text values only when set and writes
 * the list through a shared Gson. readEntity passes the first five columns to the constructor,
 * then parses the list column with readStringList. Property ordinal n, SQL column n, bind index n
 * + 1 and cursor index offset + n must agree, and both bindValues overloads must bind the same
 * values at the same indices.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBPin;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBPIN".
 */
public class DBPinDao extends AbstractDao<DBPin, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBPIN";

    /**
     * Properties of entity DBPin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..4 follow the DBPin constructor; the id list comes last.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        /**
         * pincode is a String in a TEXT column, so a pin such as "0042" keeps its leading zeros.
         */
        public final static Property pincode = new Property(1, String.class, "pincode", false, "PINCODE");
        public final static Property pickupname = new Property(2, String.class, "pickupname", false, "PICKUPNAME");
        public final static Property pickupid = new Property(3, String.class, "pickupid", false, "PICKUPID");
        /**
         * familyid is ordinal 4, so it binds at index 5 and reads from offset + 4.
         */
        public final static Property familyid = new Property(4, String.class, "familyid", false, "FAMILYID");
        /**
         * The childidlist list, stored as a JSON array of strings.
         */
        public final static Property childidlist = new Property(5, String.class, "childidlist", false, "CHILDIDLIST");
    };

    /**
     * A single static Gson serves both writing and parsing the id list.
     */
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the String element type through erasure so fromJson returns a
     * List<String>.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null; the two-argument form stores the session.
     */
    public DBPinDao(DaoConfig config) {
        super(config);
    }

    public DBPinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space places the clause right before the name: CREATE TABLE IF NOT EXISTS
        // "DBPIN" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals; CHILDIDLIST is TEXT holding a JSON array.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPIN\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"PINCODE\" TEXT," + // 1: pincode
                "\"PICKUPNAME\" TEXT," + // 2: pickupname
                "\"PICKUPID\" TEXT," + // 3: pickupid
                "\"FAMILYID\" TEXT," + // 4: familyid
                "\"CHILDIDLIST\" TEXT);"); // 5: childidlist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBPin entity) {
        // Clears bindings kept from the previous entity so null fields below become NULL rather
        // than stale values.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String pincode = entity.getPincode();
        if (pincode != null) {
            stmt.bindString(2, pincode);
        }

        String pickupname = entity.getPickupname();
        if (pickupname != null) {
            stmt.bindString(3, pickupname);
        }

        String pickupid = entity.getPickupid();
        if (pickupid != null) {
            stmt.bindString(4, pickupid);
        }

        String familyid = entity.getFamilyid();
        if (familyid != null) {
            // A null familyid leaves index 5 unbound, which after clearBindings is NULL.
            stmt.bindString(5, familyid);
        }

        // The getter never returns null, so an unset list is stored as "[]".
        stmt.bindString(6, GSON.toJson(entity.getChildidlist()));
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBPin entity) {
        // Mirrors the DatabaseStatement overload; change both together.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String pincode = entity.getPincode();
        if (pincode != null) {
            stmt.bindString(2, pincode);
        }

        String pickupname = entity.getPickupname();
        if (pickupname != null) {
            stmt.bindString(3, pickupname);
        }

        String pickupid = entity.getPickupid();
        if (pickupid != null) {
            stmt.bindString(4, pickupid);
        }

        String familyid = entity.getFamilyid();
        if (familyid != null) {
            stmt.bindString(5, familyid);
        }

        // Ids "c1" and "c2" are stored as the text ["c1","c2"].
        stmt.bindString(6, GSON.toJson(entity.getChildidlist()));
    }

    /**
     * The rowId is ignored because the key is the text objectId.
     */
    @Override
    protected String updateKeyAfterInsert(DBPin entity, long rowId) {
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBPin entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBPin entity) {
        // Needs a non-null entity; a null objectId means no key.
        return entity.getObjectId() != null;
    }

    /**
     * Returning true marks DBPin objects as mutable to the greenDAO base class.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBPin readEntity(Cursor cursor, int offset) {
        // Columns offset + 0 to offset + 4 feed the constructor in ordinal order.
        DBPin entity = new DBPin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pincode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pickupname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pickupid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)  // familyid
        );
        // The constructor has no list parameter, so the list is set afterwards.
        entity.setChildidlist(readStringList(cursor, offset + 5));
        // The entity now holds all six columns of the row.
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBPin entity, int offset) {
        // Refills an existing instance; each NULL column sets its field to null.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPincode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPickupname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPickupid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFamilyid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The list is replaced by a newly parsed one, or null when the column is NULL.
        entity.setChildidlist(readStringList(cursor, offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Parses the JSON list column at index, or returns null when it is NULL. */
    private static List<String> readStringList(Cursor cursor, int index) {
        // A NULL column gives null, while a stored "[]" gives an empty list.
        if (cursor.isNull(index)) {
            return null;
        }
        // The element type is fixed to String here, so no Type argument is needed; malformed JSON
        // makes Gson throw JsonSyntaxException out of readEntity.
        return GSON.fromJson(cursor.getString(index), STRING_LIST);
    }

}
