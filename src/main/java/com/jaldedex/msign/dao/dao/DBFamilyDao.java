/*
 * Stores family records in a five-column SQLite table for greenDAO. The columns are a text
 * objectId key, site and customer ids, and two lists, children and pickups, kept as JSON text. The
 * bindValues overloads write the ids only when non-null and write both lists through a shared
 * Gson. readEntity builds the entity from the three scalar columns and then parses the two JSON
 * columns with readList using TypeToken-captured list types. Property ordinal n, SQL column n,
 * bind index n + 1 and cursor index offset + n must all agree.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBFamily;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.PickUp;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBFAMILY".
 */
public class DBFamilyDao extends AbstractDao<DBFamily, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBFAMILY";

    /**
     * Properties of entity DBFamily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        /**
         * Ordinal 1 maps to SITE_ID, bind index 2 and cursor index offset + 1.
         */
        public final static Property siteId = new Property(1, String.class, "siteId", false, "SITE_ID");
        public final static Property customerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        /**
         * children and pickups are stored as JSON arrays of FamilyChild and PickUp.
         */
        public final static Property children = new Property(3, String.class, "children", false, "CHILDREN");
        public final static Property pickups = new Property(4, String.class, "pickups", false, "PICKUPS");
    };

    /**
     * A single static Gson serves both serialising and parsing the two list columns.
     */
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the FamilyChild element type through erasure, so parsed children are
     * FamilyChild objects, not generic maps.
     */
    private static final Type CHILD_LIST = new TypeToken<List<FamilyChild>>() {}.getType();
    /**
     * The same capture for pickups, so parsed elements are PickUp objects.
     */
    private static final Type PICKUP_LIST = new TypeToken<List<PickUp>>() {}.getType();

    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null; the two-argument form stores the session.
     */
    public DBFamilyDao(DaoConfig config) {
        super(config);
    }

    public DBFamilyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals; CHILDREN and PICKUPS are TEXT holding JSON
        // arrays.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFAMILY\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"SITE_ID\" TEXT," + // 1: siteId
                "\"CUSTOMER_ID\" TEXT," + // 2: customerId
                "\"CHILDREN\" TEXT," + // 3: children
                "\"PICKUPS\" TEXT);"); // 4: pickups
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFAMILY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBFamily entity) {
        // Clears the previous entity's bindings so that a null id below is written as NULL instead
        // of an old value.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(2, siteId);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            // customerId is ordinal 2, so it binds at index 3.
            stmt.bindString(3, customerId);
        }

        // The list getters never return null, so unset lists are stored as "[]".
        stmt.bindString(4, GSON.toJson(entity.getChildren()));
        // pickups binds at index 5; an empty list is written as "[]" and read back as an empty
        // list, not null.
        stmt.bindString(5, GSON.toJson(entity.getPickups()));
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBFamily entity) {
        // Must bind the same values at the same indices as the DatabaseStatement overload.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(2, siteId);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }

        stmt.bindString(4, GSON.toJson(entity.getChildren()));
        stmt.bindString(5, GSON.toJson(entity.getPickups()));
    }

    /**
     * The rowId is ignored because the key is the text objectId.
     */
    @Override
    protected String updateKeyAfterInsert(DBFamily entity, long rowId) {
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBFamily entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBFamily entity) {
        // Needs a non-null entity; a null objectId means no key.
        return entity.getObjectId() != null;
    }

    /**
     * Returning true marks DBFamily objects as mutable to the greenDAO base class.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBFamily readEntity(Cursor cursor, int offset) {
        // Only the three scalar columns, offset + 0 to offset + 2, go to the constructor.
        DBFamily entity = new DBFamily( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)  // customerId
        );
        // The constructor has no list parameters, so the lists are set afterwards.
        entity.setChildren(DBFamilyDao.<FamilyChild>readList(cursor, offset + 3, CHILD_LIST));
        // pickups is read from offset + 4 with the PickUp list type.
        entity.setPickups(DBFamilyDao.<PickUp>readList(cursor, offset + 4, PICKUP_LIST));
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBFamily entity, int offset) {
        // Refills an existing instance; NULL columns clear their fields, and both lists are
        // replaced by newly parsed ones.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildren(DBFamilyDao.<FamilyChild>readList(cursor, offset + 3, CHILD_LIST));
        entity.setPickups(DBFamilyDao.<PickUp>readList(cursor, offset + 4, PICKUP_LIST));
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Parses the JSON list column at index, or returns null when it is NULL. */
    private static <T> List<T> readList(Cursor cursor, int index, Type type) {
        // A NULL column gives null, while "[]" gives an empty list.
        if (cursor.isNull(index)) {
            return null;
        }
        // The Type argument decides the element class, so the caller must pass the type matching
        // T; malformed JSON makes Gson throw JsonSyntaxException.
        return GSON.fromJson(cursor.getString(index), type);
    }

}
