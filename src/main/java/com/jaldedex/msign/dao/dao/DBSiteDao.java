/*
 * Maps DBSite objects to the two-column DBSITE table through greenDAO's AbstractDao, with the
 * String object id stored as the SITE_ID primary key. Columns, bind indexes and cursor offsets
 * follow one order: the id at position 0, then the CUSTOMER_ID column at position 1. That second
 * column is written from getSitename and read back through the constructor's second argument and
 * setSitename. querySite adds a lookup by id that builds its query once, caches it in dbSiteQuery
 * and reuses it on later calls from any thread.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBSite;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DBSITE".
 */
public class DBSiteDao extends AbstractDao<DBSite, String> {

    public static final String TABLENAME = "DBSITE";

    /**
     * Properties of entity DBSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property siteId = new Property(0, String.class, "siteId", true, "SITE_ID");
        public final static Property customerId = new Property(1, String.class, "customerId", false, "CUSTOMER_ID");
    };

    private DaoSession daoSession;


    public DBSiteDao(DaoConfig config) {
        super(config);
    }
    
    public DBSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSITE\" (" + //
                "\"SITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: siteId
                "\"CUSTOMER_ID\" TEXT);"); // 1: customerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSITE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBSite entity) {
        // Clearing makes an unbound null field store NULL rather than a value left over from an
        // earlier entity; a null sitename leaves index 2 unbound.
        stmt.clearBindings();
 
        String siteId = entity.getObjectId();
        if (siteId != null) {
            stmt.bindString(1, siteId);
        }
 
        String sitename = entity.getSitename();
        if (sitename != null) {
            stmt.bindString(2, sitename);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBSite entity) {
        stmt.clearBindings();
 
        String siteId = entity.getObjectId();
        if (siteId != null) {
            stmt.bindString(1, siteId);
        }
 
        String sitename = entity.getSitename();
        if (sitename != null) {
            stmt.bindString(2, sitename);
        }
    }

    @Override
    protected String updateKeyAfterInsert(DBSite entity, long rowId) {
        // rowId is ignored; the key stays the entity's String object id.
        return entity.getObjectId();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBSite entity) {
        // Returns a null key for a null entity instead of throwing.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBSite entity) {
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected DBSite readEntity(Cursor cursor, int offset) {
        DBSite entity = new DBSite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // siteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)  // customerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBSite entity, int offset) {
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSitename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /**
     * Built lazily on the first querySite call and shared afterwards; it is created while holding
     * this DAO's monitor.
     */
    private Query<DBSite> dbSiteQuery;

    /** Returns the first site with the given id, or an empty DBSite if there is none. */
    public DBSite querySite(String siteId) {
        // The lock makes concurrent first calls build the query only once.
        synchronized (this) {
            if (dbSiteQuery == null) {
                QueryBuilder<DBSite> queryBuilder = queryBuilder();
                // eq(null) only declares parameter 0; setParameter fills it with the real id on
                // every call.
                queryBuilder.where(Properties.siteId.eq(null));
                // T is the alias greenDAO gives the main table. SITE_ID is the primary key, so at
                // most one row can match, and the ordering only fixes which row is first.
                queryBuilder.orderRaw("T.'SITE_ID' ASC");
                dbSiteQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here does not
        // disturb the same query running on another thread.
        Query<DBSite> query = dbSiteQuery.forCurrentThread();
        query.setParameter(0, siteId);
        List<DBSite> dblist = query.list();
        // No match yields a new empty DBSite, so callers never receive null. A null siteId also
        // gives an empty DBSite, because an SQL comparison with NULL is never true.
        if(dblist.size() == 0){
            return new DBSite();
        }else {
            return dblist.get(0);
        }
    }

}
