package com.jaldedex.msign.dao;

import android.content.Context;
import android.util.Log;

import com.jaldedex.msign.dao.dao.DBAttendanceTypeDao;
import com.jaldedex.msign.dao.dao.DBChildrenDao;
import com.jaldedex.msign.dao.dao.DBClassroomDao;
import com.jaldedex.msign.dao.dao.DBFamilyChildDao;
import com.jaldedex.msign.dao.dao.DBFamilyDao;
import com.jaldedex.msign.dao.dao.DBPinDao;
import com.jaldedex.msign.dao.dao.DBPinListDao;
import com.jaldedex.msign.dao.dao.DBSiteDao;
import com.jaldedex.msign.dao.dao.DBTagDao;
import com.jaldedex.msign.dao.dao.DBUserPinDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to the local database: knows every DAO the app uses and creates sessions for them.
 * Typical use: {@code new DaoMaster(new DaoMaster.DevOpenHelper(context, "msign.db").getWritableDb()).newSession()}.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all registered DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DBAttendanceTypeDao.createTable(db, ifNotExists);
        DBChildrenDao.createTable(db, ifNotExists);
        DBClassroomDao.createTable(db, ifNotExists);
        DBFamilyChildDao.createTable(db, ifNotExists);
        DBFamilyDao.createTable(db, ifNotExists);
        DBPinDao.createTable(db, ifNotExists);
        DBPinListDao.createTable(db, ifNotExists);
        DBSiteDao.createTable(db, ifNotExists);
        DBTagDao.createTable(db, ifNotExists);
        DBUserPinDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all registered DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DBAttendanceTypeDao.dropTable(db, ifExists);
        DBChildrenDao.dropTable(db, ifExists);
        DBClassroomDao.dropTable(db, ifExists);
        DBFamilyChildDao.dropTable(db, ifExists);
        DBFamilyDao.dropTable(db, ifExists);
        DBPinDao.dropTable(db, ifExists);
        DBPinListDao.dropTable(db, ifExists);
        DBSiteDao.dropTable(db, ifExists);
        DBTagDao.dropTable(db, ifExists);
        DBUserPinDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBAttendanceTypeDao.class);
        registerDaoClass(DBChildrenDao.class);
        registerDaoClass(DBClassroomDao.class);
        registerDaoClass(DBFamilyChildDao.class);
        registerDaoClass(DBFamilyDao.class);
        registerDaoClass(DBPinDao.class);
        registerDaoClass(DBPinListDao.class);
        registerDaoClass(DBSiteDao.class);
        registerDaoClass(DBTagDao.class);
        registerDaoClass(DBUserPinDao.class);
    }

    /** A session that caches entities by key (IdentityScopeType.Session). */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is first made. Upgrades are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Upgrades by dropping and re-creating every table, so all cached rows are lost. That suits
     * this database, which only caches server data.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
