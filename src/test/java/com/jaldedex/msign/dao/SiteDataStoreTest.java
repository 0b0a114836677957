/*
 * Checks the greenDAO tables that MApplication's DAO session holds after sign-in and after a site
 * change. Before reading back, restarted() detaches every DAO's cached entities, so each query is
 * answered from the database file and not from entities still held in memory. The second test
 * switches site through the Settings screens, then cuts the network and checks that the offline
 * class picker lists the stored classrooms. children() and classroomNames() read the tables
 * directly, and texts() gathers the labels in a row.
 */
package com.jaldedex.msign.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.activity.settings.ClassSelectActivity;
import com.jaldedex.msign.activity.settings.SiteSelectActivity;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.dao.DBChildrenDao;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.dao.entity.DBClassroom;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local database that SiteDataInfoResponse.saveData() fills after sign-in and after a site
 * change, read back as the offline screens and the attendance responses read it.
 */
public class SiteDataStoreTest extends AppTest {

    @Test
    public void signInStoresTheSitesChildrenAndClassrooms() {
        signedIn(TEACHER, 0);
        // Cached entities are dropped so the row read next comes from the stored data.
        restarted();
        DBChildren ava = children().queryChildren("ch-1");
        assertEquals("Ava Smith", ava.getChildname());
        assertEquals("children/ch-1/v1.png", ava.getChildpicture());
        // A child with no sign-in or sign-out yet has an empty sign type and a null sign time.
        assertEquals("", ava.getLastsigntype());
        assertEquals(null, ava.getLastsigntime());
        // queryChildren gives back a row with an empty objectId, not null, for an id it does not
        // hold.
        assertEquals("an unknown child is an empty row", "", children().queryChildren("ch-21").getObjectId());
        assertEquals(Arrays.asList("Toddlers", "Preschool", "School Age"), classroomNames());
    }

    @Test
    public void aSiteChangeReplacesTheStoredSiteAndTheOfflineClassListShowsIt() {
        signedIn(TEACHER, 0);
        // Settings tab, Site, then Oak Grove Center: saveData() for site 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) device.find("bottom_tab_bar")).getChildAt(1);
        tabs.getChildAt(2).performClick();
        device.settle();
        device.click("site_line");
        inFront(SiteSelectActivity.class);
        device.waitUntil(() -> rows("site_list") == 2, 5);
        clickRow("site_list", 1);
        // The classroom table holding only Infants shows that site 2's data was saved.
        assertTrue(device.waitUntil(() -> classroomNames().equals(Arrays.asList("Infants")), 5));

        // Offline from here: nothing refetches, and the class list is read from the database.
        ConnectivityManager cm = (ConnectivityManager) device.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app cannot fetch again, so what follows reads only the
        // database.
        shadowOf(cm).setActiveNetworkInfo(null);
        device.click("back");
        restarted();
        assertEquals("Arjun Patel", children().queryChildren("ch-21").getChildname());
        assertEquals("site 1's children are gone", "", children().queryChildren("ch-1").getObjectId());
        // Only site 2's single child is left: the change replaced the stored site rather than
        // adding to it.
        assertEquals(1, children().count());
        device.click("class_line");
        inFront(ClassSelectActivity.class);
        assertEquals(1, rows("classroome_list"));
        RecyclerView list = (RecyclerView) device.find("classroome_list");
        // The RecyclerView lays out its rows after the data arrives, so the holder is null until
        // then.
        device.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5);
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).contains("Infants"));
    }

    private static DBChildrenDao children() {
        return MApplication.getmApplication().getDaoSession().getDbChildrenDao();
    }

    private static List<String> classroomNames() {
        List<String> names = new ArrayList<>();
        for (DBClassroom c : MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list()) {
            names.add(c.getClassroomname());
        }
        return names;
    }

    /** As after a restart of the app: nothing cached in memory, every row read from the file. */
    private static void restarted() {
        // detachAll empties each DAO's identity scope, so later loads build new entities from the
        // table rows.
        MApplication.getmApplication().getDaoSession().getAllDaos().forEach(dao -> dao.detachAll());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
