/*
 * Robolectric tests of OverTimeDBManager and the xUtils store behind it. They cover record queries
 * by year and month, the generic find, page, order, update, delete and drop calls, how failures
 * come back, and the schema upgrade. Records come from Ui.record, whose months are 1 to 12, while
 * the stored addMonth and getMonthAll's month argument count from 0. The ids helpers turn records
 * into id arrays, so that order can be compared with assertArrayEquals.
 */
package com.torrilor.overtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.torrilor.overtime.DAO.db.OverTimeDBManager;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.sqlite.WhereBuilder;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static final Class<OverTimeRecordBean> BEAN = OverTimeRecordBean.class;
    private final OverTimeDBManager db = OverTimeDBManager.getInstance();

    private static int[] ids(List<OverTimeRecordBean> list) {
        return list.stream().mapToInt(OverTimeRecordBean::getId).toArray();
    }

    private static int[] ids(OverTimeRecordBean... records) {
        return ids(Arrays.asList(records));
    }

    @Test
    public void recordQueriesByYearAndMonthNewestFirst() {
        OverTimeRecordBean march = Ui.record(1, 2025, 3, 10, 9, 1f);
        OverTimeRecordBean marchLater = Ui.record(2, 2025, 3, 20, 9, 1f);
        OverTimeRecordBean may = Ui.record(3, 2025, 5, 1, 9, 1f);
        // The addTime of 5 is expected to be replaced on save by the current time, as checked
        // below.
        OverTimeRecordBean nextYear = Ui.record(1, 2026, 3, 1, 9, 1f).setAddTime(5);
        // The null entry checks that saveRecord skips null without throwing.
        for (OverTimeRecordBean record : new OverTimeRecordBean[]{march, may, marchLater, nextYear, null}) {
            db.saveRecord(record);
        }
        assertTrue(Math.abs(System.currentTimeMillis() - nextYear.getAddTime()) < 60_000);
        assertEquals(nextYear.getAddTime(), db.getAllRecordBeanOrderByTime().get(0).getAddTime());
        // All records come back newest start first across years, so the 2026 record leads.
        assertArrayEquals(ids(nextYear, may, marchLater, march), ids(db.getAllRecordBeanOrderByTime()));
        assertArrayEquals(ids(may, marchLater, march), ids(db.getYearAll(2025, null)));
        // Month 2 is March, because months are stored from 0.
        assertArrayEquals(ids(marchLater, march), ids(db.getMonthAll(2025, 2, null)));
        // The extra WhereBuilder condition narrows March to recordType 1.
        assertArrayEquals(ids(march), ids(db.getMonthAll(2025, 2, WhereBuilder.b().and("recordType", "=", 1))));
    }

    @Test
    public void genericStoreFindsPagesOrdersSavesAndDeletes() {
        OverTimeRecordBean a = Ui.record(1, 2025, 1, 1, 9, 1f);
        OverTimeRecordBean b = Ui.record(2, 2025, 1, 2, 9, 1f);
        OverTimeRecordBean c = Ui.record(3, 2025, 1, 3, 9, 1f);
        for (OverTimeRecordBean record : new OverTimeRecordBean[]{a, b, c}) {
            // saveBindingId writes each generated id back into its bean, so the three ids run on
            // by one.
            db.saveBindingId(record);
        }
        assertTrue(a.getId() > 0 && b.getId() == a.getId() + 1 && c.getId() == b.getId() + 1);
        // With no condition, getBean returns the first row, which here is a.
        assertEquals(a.getId(), db.getBean(BEAN).getId());
        assertEquals(b.getId(), db.getBean(BEAN, WhereBuilder.b().and("recordType", "=", 2)).getId());
        assertNull(db.getBean(BEAN, WhereBuilder.b().and("recordType", "=", 9)));
        assertArrayEquals(ids(c), ids(db.getBeanList(BEAN, WhereBuilder.b().and("recordType", ">", 2))));
        // A limit of 2 with an offset of 1 skips a.
        assertArrayEquals(ids(b, c), ids(db.getBeanListLimit(BEAN, null, 2, 1)));
        // true sorts descending by startTime.
        assertArrayEquals(ids(c, b, a), ids(db.getBeanListOrder(BEAN, null, "startTime", true)));
        assertArrayEquals(ids(a, b, c), ids(db.getBeanListOrder(BEAN, null, "startTime", false)));

        OverTimeRecordBean d = Ui.record(1, 2025, 1, 4, 9, 1f);
        db.updateBean(b.setDurationTime(42));
        // d has no row yet; the list below expects updateBean to store it as well.
        db.updateBean(d);
        assertEquals(42, db.getBean(BEAN, WhereBuilder.b().and("id", "=", b.getId())).getDurationTime());
        db.deleteBean(a);
        assertArrayEquals(ids(b, c, d), ids(db.getBeanList(BEAN, null)));
        // After the drop, a read is expected to give an empty list, not null.
        db.dropTable(BEAN);
        assertEquals(0, db.getBeanList(BEAN, null).size());

        // Failures are printed: reads give null, writes do nothing.
        assertNull(db.getBeanList(String.class, null));
        assertNull(db.getBean(String.class));
        db.saveBindingId("no table");
    }

    @Test
    public void anotherVersionRunsTheUpgradeThatDropsTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // A version-2 OverTime.db is built, holding a two-column table with one row, before the
        // manager opens it.
        SQLiteDatabase old = app.openOrCreateDatabase("OverTime.db", 0, null);
        old.execSQL("CREATE TABLE OverTimeRecordBean (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER)");
        old.execSQL("INSERT INTO OverTimeRecordBean (startTime) VALUES (?)", new Object[]{1});
        old.setVersion(2);
        old.close();
        // The old table lacks the other columns: reading it would fail rather than give no rows.
        assertEquals(0, db.getAllRecordBeanOrderByTime().size());
        // The upgrade leaves the file at version 3.
        assertEquals(3, app.openOrCreateDatabase("OverTime.db", 0, null).getVersion());
    }
}
