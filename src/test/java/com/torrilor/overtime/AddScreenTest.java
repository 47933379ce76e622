/*
 * Robolectric tests of the add screen, driven through Ui the way a user would drive it. Each test
 * opens the screen from a main-screen menu item, picks start and end on the picker wheels, then
 * presses add. The tests check the title for each record type and the duration worked out from
 * start and end. They also check that a missing start or a bad duration keeps the screen open and
 * stores nothing, and that a saved record reaches the main list, the totals and the database. Ui
 * takes months as 1 to 12, while the database's month queries take 0 to 11, hence month - 1.
 */
package com.torrilor.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.torrilor.overtime.DAO.db.OverTimeDBManager;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;
import com.torrilor.overtime.ui.activity.AddActivity;
import com.torrilor.overtime.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddScreenTest {
    /**
     * These fields read the clock when each test instance is created, so every test works in the
     * current month; month is 1-based, as the picker wheels expect.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;

    /**
     * Clicking a time field opens its picker; the wheels are year, month (1 to 12), day, hour and
     * minute, and pick confirms and then waits for background work.
     */
    private static void pickTime(AddActivity add, int viewId, int... wheels) throws Exception {
        Ui.click(add.findViewById(viewId));
        Ui.pick(wheels);
    }

    @Test
    public void addedOvertimeJoinsListInOrderAndTotals() throws Exception {
        // A one-hour overtime record is stored on day 1 before launch, so the new record must sort
        // above it and add to its total.
        OverTimeDBManager.getInstance().saveRecord(Ui.record(1, year, month, 1, 9, 1f));
        MainActivity main = (MainActivity) Ui.launch();
        AddActivity add = Ui.openAdd(main, R.id.mainViewMenuBtOverTime);
        assertEquals("加班", Ui.text(add, R.id.acAddTvTitle));

        pickTime(add, R.id.acAddTvStartTimeValue, year, month, 2, 9, 0);
        assertEquals(String.format("%d-%02d-02 09:00", year, month), Ui.text(add, R.id.acAddTvStartTimeValue));
        pickTime(add, R.id.acAddTvEndTimeValue, year, month, 2, 11, 30);
        // 09:00 to 11:30 on the same day is 2.5 hours, which the screen fills into the duration
        // field on its own.
        assertEquals("2.5", Ui.text(add, R.id.acAddEtDuration));
        ((CheckBox) add.findViewById(R.id.acAddCBHoliday)).setChecked(true);
        Ui.click(add.findViewById(R.id.acAddBtAdd));

        assertTrue(add.isFinishing());
        List<String> rows = Ui.rows(main);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("2.5 小时") && rows.get(0).contains("节假日"));
        // The overtime total is the stored 1 hour plus the new 2.5 hours, so 3.5.
        assertEquals("3.5", Ui.text(main, R.id.fragmentHomeTitleTvAdd));
        // get(0) is the newest start, which is the record just added on day 2.
        OverTimeRecordBean saved = OverTimeDBManager.getInstance().getMonthAll(year, month - 1, null).get(0);
        // 2.5 h × 3 600 000 ms per hour = 9 000 000 ms.
        assertEquals(9_000_000L, saved.getDurationTime());
        assertTrue(saved.isHoliday());
    }

    @Test
    public void eachMenuItemOpensItsTypeAndTitle() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        int[] buttons = {R.id.mainViewMenuBtOverTime, R.id.mainViewMenuBtRest, R.id.mainViewMenuBtLeave};
        String[] titles = {"加班", "休息", "休假"};
        // type runs 1 to 3 and indexes buttons and titles from 0; each add screen must carry it as
        // its "type" extra.
        for (int type = 1; type <= 3; type++) {
            AddActivity add = Ui.openAdd(main, buttons[type - 1]);
            assertEquals(type, add.getIntent().getIntExtra("type", 0));
            assertEquals(titles[type - 1], Ui.text(add, R.id.acAddTvTitle));
        }
    }

    @Test
    public void missingStartOrBadDurationSavesNothing() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        AddActivity add = Ui.openAdd(main, R.id.mainViewMenuBtRest);
        EditText duration = add.findViewById(R.id.acAddEtDuration);
        duration.setText("2");
        // Add is pressed before any start time is picked, so nothing may be saved.
        Ui.click(add.findViewById(R.id.acAddBtAdd));
        pickTime(add, R.id.acAddTvStartTimeValue, year, month, 1, 8, 0);
        // Empty, non-numeric and zero durations must each be refused.
        for (String text : new String[]{"", "abc", "0"}) {
            duration.setText(text);
            Ui.click(add.findViewById(R.id.acAddBtAdd));
        }
        assertFalse(add.isFinishing());
        assertEquals(0, OverTimeDBManager.getInstance().getAllRecordBeanOrderByTime().size());

        duration.setText("1.5");
        Ui.click(add.findViewById(R.id.acAddBtAdd));
        assertTrue(add.isFinishing());
        // A record opened from the rest menu item counts toward the rest total.
        assertEquals("1.5", Ui.text(main, R.id.fragmentHomeTitleTvRest));
    }

    @Test
    public void savedRecordsAreReadBackPerMonthAfterRestart() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        AddActivity add = Ui.openAdd(main, R.id.mainViewMenuBtLeave);
        // A leave record on day 1 of last month, 09:00 to 17:00, which is 8 hours; it is stored
        // but not listed, since the main screen starts on the current month.
        pickTime(add, R.id.acAddTvStartTimeValue, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 1, 9, 0);
        pickTime(add, R.id.acAddTvEndTimeValue, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 1, 17, 0);
        Ui.click(add.findViewById(R.id.acAddBtAdd));
        assertEquals(0, Ui.rows(main).size());

        // A new activity has only the database to read from, so finding the record there shows
        // that it was stored.
        MainActivity restarted = (MainActivity) Ui.launch();
        assertEquals(0, Ui.rows(restarted).size());
        Ui.click(restarted.findViewById(R.id.fragmentHomeTitleTvMonth));
        // Picking last month on the month header reloads the data; leave hours are summed in
        // fragmentHomeTitleTvOff.
        Ui.pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        assertEquals("8", Ui.text(restarted, R.id.fragmentHomeTitleTvOff));
        assertTrue(Ui.rows(restarted).get(0).startsWith("8 小时"));
    }
}
