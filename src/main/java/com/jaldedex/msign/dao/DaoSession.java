/*
 * Gives the app one object through which to reach every table's DAO. The constructor takes
 * DaoMaster's config map and clones the config of each of the ten DAOs with a fresh identity scope
 * of the requested type. It builds the DAOs with this session as their owner, then registers each
 * under its entity class. The DAO fields are final and set only there, so the getters hand out the
 * same instances for the whole life of the session.
 */
package com.jaldedex.msign.dao;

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
import com.jaldedex.msign.dao.entity.DBAttendanceType;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.dao.entity.DBFamily;
import com.jaldedex.msign.dao.entity.DBFamilyChild;
import com.jaldedex.msign.dao.entity.DBPin;
import com.jaldedex.msign.dao.entity.DBPinList;
import com.jaldedex.msign.dao.entity.DBSite;
import com.jaldedex.msign.dao.entity.DBTag;
import com.jaldedex.msign.dao.entity.DBUserPin;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one instance of each DAO the app uses, all sharing one database and, with
 * IdentityScopeType.Session, one entity cache per DAO.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO here is bound to the identity scope made for it in config, so two sessions never
     * share cached entities.
     */
    private final DBAttendanceTypeDao dbAttendanceTypeDao;
    private final DBChildrenDao dbChildrenDao;
    private final DBClassroomDao dbClassroomDao;
    private final DBFamilyChildDao dbFamilyChildDao;
    private final DBFamilyDao dbFamilyDao;
    private final DBPinDao dbPinDao;
    private final DBPinListDao dbPinListDao;
    private final DBSiteDao dbSiteDao;
    private final DBTagDao dbTagDao;
    private final DBUserPinDao dbUserPinDao;

    /**
     * daoConfigMap comes from DaoMaster; each config is cloned so that this session gets its own
     * identity scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO is built before any is registered. If a DAO's class is missing from
        // daoConfigMap, config throws NullPointerException here and no session is made.
        dbAttendanceTypeDao = new DBAttendanceTypeDao(config(daoConfigMap, DBAttendanceTypeDao.class, type), this);
        dbChildrenDao = new DBChildrenDao(config(daoConfigMap, DBChildrenDao.class, type), this);
        dbClassroomDao = new DBClassroomDao(config(daoConfigMap, DBClassroomDao.class, type), this);
        dbFamilyChildDao = new DBFamilyChildDao(config(daoConfigMap, DBFamilyChildDao.class, type), this);
        dbFamilyDao = new DBFamilyDao(config(daoConfigMap, DBFamilyDao.class, type), this);
        dbPinDao = new DBPinDao(config(daoConfigMap, DBPinDao.class, type), this);
        dbPinListDao = new DBPinListDao(config(daoConfigMap, DBPinListDao.class, type), this);
        dbSiteDao = new DBSiteDao(config(daoConfigMap, DBSiteDao.class, type), this);
        dbTagDao = new DBTagDao(config(daoConfigMap, DBTagDao.class, type), this);
        dbUserPinDao = new DBUserPinDao(config(daoConfigMap, DBUserPinDao.class, type), this);

        // Keyed by entity class rather than DAO class, so greenDAO's entity-based session calls,
        // such as insert(entity), find the right DAO; an entity left out here cannot be handled
        // that way.
        registerDao(DBAttendanceType.class, dbAttendanceTypeDao);
        registerDao(DBChildren.class, dbChildrenDao);
        registerDao(DBClassroom.class, dbClassroomDao);
        registerDao(DBFamilyChild.class, dbFamilyChildDao);
        registerDao(DBFamily.class, dbFamilyDao);
        registerDao(DBPin.class, dbPinDao);
        registerDao(DBPinList.class, dbPinListDao);
        registerDao(DBSite.class, dbSiteDao);
        registerDao(DBTag.class, dbTagDao);
        registerDao(DBUserPin.class, dbUserPinDao);
    }

    /** Returns a copy of the DAO's config with a fresh identity scope of the given type. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves DaoMaster's shared map untouched, so each new session made by newSession
        // starts without another session's cache.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.Session, loading the same key twice through one DAO yields the
        // same entity object; DaoMaster.newSession() passes this type, while None gives no cache.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public DBAttendanceTypeDao getDbAttendanceTypeDao() {
        return dbAttendanceTypeDao;
    }

    public DBChildrenDao getDbChildrenDao() {
        return dbChildrenDao;
    }

    public DBClassroomDao getDbClassroomDao() {
        return dbClassroomDao;
    }

    public DBFamilyChildDao getDbFamilyChildDao() {
        return dbFamilyChildDao;
    }

    public DBFamilyDao getDbFamilyDao() {
        return dbFamilyDao;
    }

    public DBPinDao getDbPinDao() {
        return dbPinDao;
    }

    public DBPinListDao getDbPinListDao() {
        return dbPinListDao;
    }

    public DBSiteDao getDbSiteDao() {
        return dbSiteDao;
    }

    public DBTagDao getDbTagDao() {
        return dbTagDao;
    }

    /**
     * Callers that go through MApplication's getDaoSession all receive this same DAO and share its
     * cache.
     */
    public DBUserPinDao getDbUserPinDao() {
        return dbUserPinDao;
    }
}
