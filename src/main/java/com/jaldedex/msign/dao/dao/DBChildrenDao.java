/*
 * Maps DBChildren entities to rows of the DBCHILDREN table for greenDAO: five nullable text
 * columns behind a text primary key, plus a sixth column that holds a list of strings as JSON text
 * through one shared Gson. Writes go through bindValues, which fills statement slots 1 to 6 in
 * column order, and reads go through readEntity, which takes cursor columns offset+0 to offset+5
 * and decodes the list with readStringList. The key is the objectId string, not the SQLite rowId.
 * queryChildren builds its lookup query once under a lock, then runs a per-thread copy of it with
 * the requested id.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBChildren;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DBCHILDREN".
 */
public class DBChildrenDao extends AbstractDao<DBChildren, String> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DBCHILDREN";

    /**
     * Properties of entity DBChildren.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: it must agree with the column order
         * in createTable, the bind index minus one in bindValues and the cursor offset in
         * readEntity, so reordering one means reordering all of them.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        public final static Property childname = new Property(1, String.class, "childname", false, "CHILDNAME");
        public final static Property childpicture = new Property(2, String.class, "childpicture", false, "CHILDPICTURE");
        public final static Property lastsigntime = new Property(3, String.class, "lastsigntime", false, "LASTSIGNTIME");
        public final static Property lastsigntype = new Property(4, String.class, "lastsigntype", false, "LASTSIGNTYPE");
        /**
         * The attendencetype list, stored as a JSON array of strings.
         */
        public final static Property attendencetype = new Property(5, String.class, "attendencetype", false, "ATTENDENCETYPE");
    };

    /**
     * Gson instances are thread-safe, so one static instance serves every DAO object and thread.
     */
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic element type, so fromJson builds a List of String and not an
     * untyped list.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    /**
     * Set only by the two-argument constructor; it stays null when the DAO is built from a config
     * alone.
     */
    private DaoSession daoSession;


    public DBChildrenDao(DaoConfig config) {
        super(config);
    }

    public DBChildrenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHILDREN\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"CHILDNAME\" TEXT," + // 1: childname
                "\"CHILDPICTURE\" TEXT," + // 2: childpicture
                "\"LASTSIGNTIME\" TEXT," + // 3: lastsigntime
                "\"LASTSIGNTYPE\" TEXT," + // 4: lastsigntype
                "\"ATTENDENCETYPE\" TEXT);"); // 5: attendencetype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHILDREN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBChildren entity) {
        // Clearing first matters because greenDAO reuses statements: a field skipped below as null
        // must bind as NULL, not keep the value of the previously saved entity.
        stmt.clearBindings();

        // A null objectId is left unbound, so the insert meets the NOT NULL primary key with NULL.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String childname = entity.getChildname();
        if (childname != null) {
            stmt.bindString(2, childname);
        }

        String childpicture = entity.getChildpicture();
        if (childpicture != null) {
            stmt.bindString(3, childpicture);
        }

        String lastsigntime = entity.getLastsigntime();
        if (lastsigntime != null) {
            stmt.bindString(4, lastsigntime);
        }

        String lastsigntype = entity.getLastsigntype();
        if (lastsigntype != null) {
            stmt.bindString(5, lastsigntype);
        }

        // The getter never returns null, so an unset list is stored as "[]".
        stmt.bindString(6, GSON.toJson(entity.getAttendencetype()));
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBChildren entity) {
        // Mirrors the DatabaseStatement overload slot for slot; a column change must be made in
        // both.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String childname = entity.getChildname();
        if (childname != null) {
            stmt.bindString(2, childname);
        }

        String childpicture = entity.getChildpicture();
        if (childpicture != null) {
            stmt.bindString(3, childpicture);
        }

        String lastsigntime = entity.getLastsigntime();
        if (lastsigntime != null) {
            stmt.bindString(4, lastsigntime);
        }

        String lastsigntype = entity.getLastsigntype();
        if (lastsigntype != null) {
            stmt.bindString(5, lastsigntype);
        }

        // The JSON text written here is what readStringList parses back into a list.
        stmt.bindString(6, GSON.toJson(entity.getAttendencetype()));
    }

    @Override
    protected String updateKeyAfterInsert(DBChildren entity, long rowId) {
        // The key is the entity's own objectId, so the rowId SQLite assigned is ignored.
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBChildren entity) {
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBChildren entity) {
        // Only a null objectId counts as no key; an empty string still counts as a key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBChildren readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns begin in the cursor row, so offset 0 is the
        // first column of a plain row.
        DBChildren entity = new DBChildren( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // childname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // childpicture
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastsigntime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)  // lastsigntype
        );
        // The constructor has no list parameter, so the list is set afterwards.
        entity.setAttendencetype(readStringList(cursor, offset + 5));
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBChildren entity, int offset) {
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChildname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildpicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastsigntime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastsigntype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttendencetype(readStringList(cursor, offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column, the first of this table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Parses the JSON list column at index, or returns null when it is NULL. */
    private static List<String> readStringList(Cursor cursor, int index) {
        // A NULL column yields null, which is not the same as the empty list that "[]" yields.
        if (cursor.isNull(index)) {
            return null;
        }
        // For example, the stored text ["A","B"] becomes a two-element list holding "A" and "B".
        return GSON.fromJson(cursor.getString(index), STRING_LIST);
    }

    /**
     * Built lazily and then kept for the DAO's lifetime; threads never run it directly, only their
     * own forCurrentThread copies.
     */
    private Query<DBChildren> dbChildrenQuery;

    /** Returns the child with the given id, or an empty DBChildren (objectId "") if there is none. */
    public DBChildren queryChildren(String objectId) {
        // A null id cannot match the NOT NULL key, and SQLite refuses a null bind argument.
        if (objectId == null) {
            return new DBChildren();
        }
        // The lock keeps two threads that arrive together from both building the query.
        synchronized (this) {
            if (dbChildrenQuery == null) {
                QueryBuilder<DBChildren> queryBuilder = queryBuilder();
                // eq(null) only declares parameter 0; the real id is set below.
                queryBuilder.where(Properties.objectId.eq(null));
                queryBuilder.orderRaw("T.'OBJECT_ID' ASC");
                dbChildrenQuery = queryBuilder.build();
            }
        }
        // A per-thread copy lets setParameter below run without racing other threads that use the
        // same query.
        Query<DBChildren> query = dbChildrenQuery.forCurrentThread();
        // Parameter 0 is the placeholder declared by eq(null) when the query was built.
        query.setParameter(0, objectId);
        List<DBChildren> dblist = query.list();
        // Never null: callers check getObjectId().equals("") or use the result directly.
        if(dblist.size() == 0){
            return new DBChildren();
        }else {
            // objectId is the primary key, so the list holds at most one row.
            return dblist.get(0);
        }
    }

}
