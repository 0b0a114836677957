/*
 * Checks DBScheduleDao's key-based update, load and delete on an in-memory SQLite database of its
 * own, created under Robolectric without the app's DAO session. The schedule is inserted under key
 * sch-1, two of its fields are changed and written back, and the stored row is loaded and then
 * deleted by that key.
 */
package com.jaldedex.msign.dao.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.jaldedex.msign.dao.entity.DBSchedule;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DBScheduleDao on a database of its own: the statements by the schedule's key. */
@RunWith(RobolectricTestRunner.class)
public class DBScheduleDaoTest {

    @Test
    public void aScheduleIsUpdatedLoadedAndDeletedByItsKey() {
        // SQLiteDatabase.create(null) opens a database that exists only in memory for this test.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // With false the table is created without IF NOT EXISTS, which works on a fresh database.
        DBScheduleDao.createTable(db, false);
        // This DaoConfig is given no identity scope, so load() builds its entity from the stored
        // row.
        DBScheduleDao dao = new DBScheduleDao(new DaoConfig(db, DBScheduleDao.class));
        DBSchedule schedule = new DBSchedule("sch-1", "S", "0800", "1700", null, null, null, null,
                "0800", "1700", null, null, null, null, null, null, "care-1", "Toddlers", "20240101", "20241231", "Main");
        dao.insert(schedule);

        // The fields changed here must reach the table through update(), which finds the row by
        // its key sch-1.
        schedule.setThuIn("0900");
        schedule.setCareId("care-2");
        dao.update(schedule);
        DBSchedule stored = dao.load("sch-1");
        assertEquals("0900", stored.getThuIn());
        assertEquals("care-2", stored.getCareId());

        dao.deleteByKey("sch-1");
        // Deleting by the key leaves the table empty.
        assertEquals(0, dao.count());
    }
}
