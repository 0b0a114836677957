/*
 * Maps sign type records onto the DBATTENDANCETYPE table for greenDAO; each record holds an id, a
 * name and a value. Static createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's three strings into an insert or update statement, and the two
 * readEntity methods build or refill an entity from a cursor row. On the entity the key is read
 * and written through getObjectId and setObjectId, while the property and column are signtypeid
 * and SIGNTYPE_ID; the code joins them purely by position. Table column order, Properties
 * ordinals, bind indices and cursor offsets must therefore change together.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBAttendanceType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

public class DBAttendanceTypeDao  extends AbstractDao<DBAttendanceType,String>{
    /**
     * Holds the session from the two-argument constructor; it stays null with the one-argument
     * constructor.
     */
    private DaoSession daoSession;
    public DBAttendanceTypeDao(DaoConfig config) {
        super(config);
    }

    public DBAttendanceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession=daoSession;
    }

    public static final String TABLENAME = "DBATTENDANCETYPE";  //表名

    public static class Properties{
        /**
         * The ordinal is the column's position, so signtypeid at 0 is bound to parameter 1 and
         * read at offset + 0.
         */
        public final static Property signtypeid = new Property(0, String.class, "signtypeid", true, "SIGNTYPE_ID");
        public final static Property signtypename = new Property(1, String.class, "signtypename", false, "SIGNTYPE_NAME");
        public final static Property signtypevalue = new Property(2, String.class, "signtypevalue", false, "SIGNTYPE_VALUE");
    }

    private Query<DBAttendanceTypeDao> dbAttendanceTypeDaoQuery;

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE statement tolerates a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBATTENDANCETYPE\" (" +
                "\"SIGNTYPE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: signtypeid
                "\"SIGNTYPE_NAME\" TEXT," + // 1: signtypename
                "\"SIGNTYPE_VALUE\" TEXT);"); // 2: signtypevalue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBAttendanceType entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value for any field that is null here; unbound parameters are NULL in SQLite.
        stmt.clearBindings();

        // The id comes from getObjectId, and binding it to parameter 1 is what places it in
        // SIGNTYPE_ID.
        String signtypeid = entity.getObjectId();
        if (signtypeid != null) {
            stmt.bindString(1, signtypeid);
        }

        String signtypename = entity.getSigntypename();
        if (signtypename != null) {
            stmt.bindString(2, signtypename);
        }

        String signtypevalue = entity.getSigntypevalue();
        if (signtypevalue != null) {
            stmt.bindString(3, signtypevalue);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBAttendanceType entity) {
        // Binds exactly as the DatabaseStatement overload does; the two must keep the same
        // indices.
        stmt.clearBindings();

        String signtypeid = entity.getObjectId();
        if (signtypeid != null) {
            stmt.bindString(1, signtypeid);
        }

        String signtypename = entity.getSigntypename();
        if (signtypename != null) {
            stmt.bindString(2, signtypename);
        }

        String signtypevalue = entity.getSigntypevalue();
        if (signtypevalue != null) {
            stmt.bindString(3, signtypevalue);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the position where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected DBAttendanceType readEntity(Cursor cursor, int offset) {
        // With offset 0 the three fields come from columns 0, 1 and 2; a non-zero offset shifts
        // all three by that amount.
        DBAttendanceType entity = new DBAttendanceType(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // signtypeid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // signtypename
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // signtypevalue
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBAttendanceType entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity, writing the id back through setObjectId.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSigntypename(cursor.isNull(offset + 1) ? null :cursor.getString(offset + 1));
        entity.setSigntypevalue(cursor.isNull(offset + 2) ? null :cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(DBAttendanceType entity, long rowId) {
        // The key is the entity's own text id, so the rowId is not used.
        return entity.getObjectId();
    }

    @Override
    protected String getKey(DBAttendanceType entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(DBAttendanceType entity) {
        // Expects a non-null entity; a missing id means the entity has no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing DBAttendanceType
        // instances.
        return true;
    }

}
