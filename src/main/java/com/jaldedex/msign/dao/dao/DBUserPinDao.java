/*
 * Maps DBUserPin objects to the SQLite table DBUSERPIN through greenDAO, with three
 * nullable-or-key TEXT columns and USER_ID as the String primary key. AbstractDao drives the
 * methods here: it calls bindValues to fill reused insert and update statements, and readKey or
 * readEntity to turn cursor rows back into objects. The column order 0 to 2 must agree across
 * Properties, the CREATE TABLE text, the 1-based bind indexes and the cursor offsets. The key
 * comes from the entity's object id and is never generated from the SQLite row id.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBUserPin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DBUSERPIN".
*/
public class DBUserPinDao extends AbstractDao<DBUserPin, String> {

    /**
     * Table name quoted in the SQL below; the same literal is repeated there, so a rename must
     * change both.
     */
    public static final String TABLENAME = "DBUSERPIN";

    /**
     * Properties of entity DBUserPin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag make this the key column that readKey and getKey
         * deal with.
         */
        public final static Property userId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property customerId = new Property(1, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property pinCode = new Property(2, String.class, "pinCode", false, "PIN_CODE");
    }

    /**
     * Kept from the two-argument constructor; nothing in this class reads it.
     */
    private DaoSession daoSession;


    /**
     * Constructor without a session, for use when the DAO is built without a DaoSession.
     */
    public DBUserPinDao(DaoConfig config) {
        super(config);
    }
    
    public DBUserPinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBUSERPIN\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"CUSTOMER_ID\" TEXT," + // 1: customerId
                "\"PIN_CODE\" TEXT);"); // 2: pinCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBUSERPIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBUserPin entity) {
        // Statements are reused between entities, so bindings are cleared first; otherwise a null
        // customerId here would keep, for example, "C1" bound from the previous entity instead of
        // NULL.
        stmt.clearBindings();
 
        // The USER_ID key is taken from the entity's object id; skipping a null leaves the
        // parameter NULL after clearBindings.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }
 
        String pinCode = entity.getPinCode();
        if (pinCode != null) {
            stmt.bindString(3, pinCode);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBUserPin entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // stay in step.
        stmt.clearBindings();
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }
 
        String pinCode = entity.getPinCode();
        if (pinCode != null) {
            stmt.bindString(3, pinCode);
        }
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0; offset lets the
        // entity start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected DBUserPin readEntity(Cursor cursor, int offset) {
        // Argument order follows column order; each isNull check keeps SQL NULL as a Java null
        // rather than reading it as text.
        DBUserPin entity = new DBUserPin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // pinCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBUserPin entity, int offset) {
        // Fills an existing instance from the row instead of creating one, using the same offsets
        // as the creating readEntity.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DBUserPin entity, long rowId) {
        // The key is text supplied by the entity, so the SQLite rowId is ignored and the existing
        // object id is returned.
        return entity.getObjectId();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBUserPin entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBUserPin entity) {
        // An entity whose object id is null counts as having no key.
        return entity.getObjectId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares to AbstractDao that stored rows of this type may be updated.
        return true;
    }
    
}
