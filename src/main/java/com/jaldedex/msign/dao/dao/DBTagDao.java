/*
 * Maps DBTag objects to the three-column DBTAG table through greenDAO's AbstractDao, keyed by the
 * String object id in OBJECT_ID. The id and tag name are nullable text, while the tag count is a
 * primitive int stored in an INTEGER NOT NULL column. Property ordinals, bind indexes (ordinal
 * plus one) and cursor offsets follow the same column order in every method, so a schema change
 * must touch all of them.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBTAG".
 */
public class DBTagDao extends AbstractDao<DBTag, String> {

    public static final String TABLENAME = "DBTAG";

    /**
     * Properties of entity DBTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        public final static Property tagName = new Property(1, String.class, "tagName", false, "TAG_NAME");
        /**
         * Declared as int.class, so the value can never be null and the column is created NOT
         * NULL.
         */
        public final static Property tagcount = new Property(2, int.class, "tagcount", false, "TAG_COUNT");
    };

    private DaoSession daoSession;


    public DBTagDao(DaoConfig config) {
        super(config);
    }
    
    public DBTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG_COUNT is NOT NULL because its value is a primitive, while TAG_NAME accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBTAG\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"TAG_NAME\" TEXT," + // 1: tagName
                "\"TAG_COUNT\" INTEGER NOT NULL);"); // 2: tagcount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTAG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBTag entity) {
        // Clearing makes a null objectId or tagName store NULL instead of a value left from a
        // previous bind.
        stmt.clearBindings();
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
        // Bound unconditionally, unlike the strings: a primitive int has no null case, and
        // bindLong widens it to the long that SQLite stores.
        stmt.bindLong(3, entity.getTagcount());
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBTag entity) {
        stmt.clearBindings();
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
        stmt.bindLong(3, entity.getTagcount());
    }

    @Override
    protected String updateKeyAfterInsert(DBTag entity, long rowId) {
        // rowId is ignored; the key stays the String object id.
        return entity.getObjectId();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBTag entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBTag entity) {
        // A null object id means the entity has no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected DBTag readEntity(Cursor cursor, int offset) {
        // The count is read with getInt and no null check, relying on the NOT NULL column. With
        // offset 3, objectId comes from column 3 and tagcount from column 5.
        DBTag entity = new DBTag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tagName
            cursor.getInt(offset + 2) // tagcount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBTag entity, int offset) {
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagcount(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Only the first column at offset is read; a NULL id returns a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

}
