/*
 * Robolectric tests of the main screen, driven through Ui. They cover the start-up load of the
 * current month, month picking, the floating menu animation, row content and styling, pressing
 * back twice to exit, and the list view model's insertion and totals. Records are stored with
 * OverTimeDBManager before launch, so the first query finds them. Record types 1, 2 and 3 are
 * overtime, rest and leave. They are summed in the Add, Rest and Off totals and shown with the row
 * watermarks 加班, 休息 and 休假.
 */
package com.torrilor.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilor.overtime.DAO.db.OverTimeDBManager;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;
import com.torrilor.overtime.ui.View.MainListRollerView;
import com.torrilor.overtime.ui.activity.MainActivity;
import com.torrilor.overtime.viewMode.MainActivityListViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;

    private static void save(OverTimeRecordBean... records) {
        for (OverTimeRecordBean record : records) OverTimeDBManager.getInstance().saveRecord(record);
    }

    @Test
    public void startShowsThisMonthNewestFirstWithTotals() throws Exception {
        // The record from last year's same month must be left out; the rest sort by start, newest
        // first: day 2 09:00, day 1 20:00, then day 1 09:00.
        save(Ui.record(1, year, month, 1, 9, 1.5f), Ui.record(3, year, month, 2, 9, 2f),
                Ui.record(2, year, month, 1, 20, 3f), Ui.record(1, year - 1, month, 1, 9, 8f));
        MainActivity main = (MainActivity) Ui.launch();

        // The status bar takes the window background colour.
        assertEquals(main.getColor(R.color.baseWindowBg), main.getWindow().getStatusBarColor());
        assertEquals(month + "月", Ui.text(main, R.id.fragmentHomeTitleTvMonth));
        assertEquals(String.valueOf(year), Ui.text(main, R.id.fragmentHomeTitleTvYear));
        assertEquals("1.5", Ui.text(main, R.id.fragmentHomeTitleTvAdd));
        assertEquals("2", Ui.text(main, R.id.fragmentHomeTitleTvOff));
        assertEquals("3", Ui.text(main, R.id.fragmentHomeTitleTvRest));
        List<String> rows = Ui.rows(main);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("2 小时") && rows.get(0).endsWith("休假"));
        assertTrue(rows.get(1), rows.get(1).startsWith("3 小时") && rows.get(1).endsWith("休息"));
        assertTrue(rows.get(2), rows.get(2).startsWith("1.5 小时") && rows.get(2).endsWith("加班"));
        // The loading dialog shown during the query must be hidden once the query is done.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void pickedMonthReloadsListTotalsAndHeader() throws Exception {
        save(Ui.record(1, 2025, 3, 10, 9, 4f));
        MainActivity main = (MainActivity) Ui.launch();
        assertEquals(0, Ui.rows(main).size());

        Ui.click(main.findViewById(R.id.fragmentHomeTitleTvMonth));
        // The picker has two wheels, year and month, and years run from 2015 to the current year.
        assertEquals(2, Ui.wheels().size());
        assertEquals(2015, Ui.wheels().get(0).getMinValue());
        assertEquals(year, Ui.wheels().get(0).getMaxValue());
        Ui.pick(2025, 3);
        assertEquals("3月", Ui.text(main, R.id.fragmentHomeTitleTvMonth));
        assertEquals("2025", Ui.text(main, R.id.fragmentHomeTitleTvYear));
        assertEquals("4", Ui.text(main, R.id.fragmentHomeTitleTvAdd));
        // A row reads duration, start time to the second, weekday and watermark; 2025-03-10 was a
        // Monday.
        assertEquals(Arrays.asList("4 小时 | 2025-03-10 09:00:00 | 星期一 | 加班"), Ui.rows(main));

        // The year header opens the same picker as the month header.
        Ui.click(main.findViewById(R.id.fragmentHomeTitleTvYear));
        Ui.pick(year, month);
        assertEquals(month + "月", Ui.text(main, R.id.fragmentHomeTitleTvMonth));
        assertEquals("0", Ui.text(main, R.id.fragmentHomeTitleTvAdd));
        assertEquals(0, Ui.rows(main).size());

        // Two quick picks whose queries end in the reverse order: the later pick's month stays.
        List<Runnable> queries = new ArrayList<>();
        // Each new-thread task is parked in queries instead of running, so the test can choose the
        // order in which they finish.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.from(queries::add));
        for (int[] pick : new int[][]{{2025, 3}, {year, month}}) {
            main.findViewById(R.id.fragmentHomeTitleTvMonth).performClick();
            Ui.confirm(pick);
        }
        // The later pick's query finishes first and the earlier one last, yet the screen must keep
        // the later pick's month.
        queries.get(1).run();
        queries.get(0).run();
        // The default scheduler is restored before settling, so the remaining work runs normally.
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        Ui.settle();
        assertEquals(month + "月", Ui.text(main, R.id.fragmentHomeTitleTvMonth));
        assertEquals("0", Ui.text(main, R.id.fragmentHomeTitleTvAdd));
        assertEquals(0, Ui.rows(main).size());
    }

    /** The angle that an animation has turned a view to at its end. */
    private static double endAngle(View view) {
        float[] m = new float[9];
        Ui.end(view.getAnimation()).getMatrix().getValues(m);
        // On a rotation matrix m[0] is the cosine and m[3] the sine, so atan2 gives the angle;
        // adding 360 and taking % 360 maps -45, for example, to 315.
        return Math.round(Math.toDegrees(Math.atan2(m[3], m[0])) + 360) % 360;
    }

    @Test
    public void floatingButtonTurnsAndStaggersTheMenu() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        View button = main.findViewById(R.id.floatingActionButton);
        View[] items = {main.findViewById(R.id.mainViewMenuOverTime), main.findViewById(R.id.mainViewMenuLeave),
                main.findViewById(R.id.mainViewMenuRest)};

        button.performClick();
        // Opening turns the button to 135°, and the items appear with start offsets of 0, 50 and
        // 100 ms.
        assertEquals(135, endAngle(button), 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, items[i].getVisibility());
            assertEquals(50L * i, items[i].getAnimation().getStartOffset());
        }
        // A repeat tap within 500 ms is dropped.
        Ui.click(button);
        assertEquals(View.VISIBLE, items[0].getVisibility());

        // Waiting past the 500 ms guard lets the next tap count.
        Thread.sleep(600);
        button.performClick();
        // Closing turns the button back to 0° and reverses the stagger to offsets of 100, 50 and 0
        // ms.
        assertEquals(0, endAngle(button), 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, items[i].getVisibility());
            assertEquals(100L - 50L * i, items[i].getAnimation().getStartOffset());
        }
    }

    @Test
    public void rowsShowTimesWeekdayHolidayAndTypeStyle() throws Exception {
        // An overtime record on day 3 at 18:00, marked as a holiday, so that it sorts first.
        OverTimeRecordBean overtime = Ui.record(1, year, month, 3, 18, 2.5f).setHoliday(true);
        save(overtime, Ui.record(3, year, month, 2, 9, 8f), Ui.record(2, year, month, 1, 9, 4f));
        MainActivity main = (MainActivity) Ui.launch();
        Date start = new Date(overtime.getStartTime());
        // The date shows seconds, the weekday is its full Chinese name, and the holiday mark sits
        // between the weekday and the watermark.
        assertEquals("2.5 小时 | " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start) + " | "
                + new SimpleDateFormat("EEEE", Locale.CHINA).format(start) + " | 节假日 | 加班", Ui.rows(main).get(0));
        assertFalse(Ui.rows(main).get(1).contains("节假日"));

        RecyclerView list = main.findViewById(R.id.fragmentHomeRecyclerView);
        // Rows come in the order overtime, leave, rest, which matches these colours.
        int[] colours = {R.color.colorTypeAdd, R.color.colorTypeOff, R.color.colorTypeRest};
        int[] backgrounds = new int[3];
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            MainListRollerView roller = row.findViewById(R.id.mainListItemRollerView);
            assertEquals(main.getColor(colours[i]), roller.getRollerColor());
            backgrounds[i] = ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
        }
        // Each type must have its own row background colour.
        assertEquals(3, Arrays.stream(backgrounds).distinct().count());
    }

    private static void back(MainActivity main) {
        // A down event followed by an up event makes one back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinThreeSecondsExits() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press more than three seconds after the first counts as a first press again.
        Thread.sleep(3100);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press within three seconds finishes the activity.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void addedRecordGoesAfterEqualStartAndOtherMonthIsOnlyStored() throws Exception {
        MainActivity main = (MainActivity) Ui.launch();
        // This is the same view model instance that the activity uses.
        MainActivityListViewMode model = ViewModelProviders.of(main).get(MainActivityListViewMode.class);
        OverTimeRecordBean first = Ui.record(1, year, month, 5, 9, 1f);
        OverTimeRecordBean tie = Ui.record(2, year, month, 5, 9, 2f);
        OverTimeRecordBean earlier = Ui.record(3, year, month, 4, 9, 3f);
        OverTimeRecordBean otherMonth = Ui.record(1, year - 1, month, 5, 9, 4f);
        // The records are added out of order, together with a null that must be ignored.
        for (OverTimeRecordBean record : new OverTimeRecordBean[]{earlier, first, tie, otherMonth, null}) {
            model.addRecordBean(record);
        }
        List<OverTimeRecordBean> list = model.getLiveDataRecordBeanList().getValue();
        // The list is sorted newest start first; tie has the same start as first and must go after
        // it.
        assertEquals(Arrays.asList(first, tie, earlier), list);
        MainActivityListViewMode.MainStatisticsDataBean totals = model.getMainStatisticsDataBeanMutableLiveData().getValue();
        // Totals are in ms: overtime 1 h, rest 2 h, leave 3 h; the other-month record adds
        // nothing.
        assertEquals(3_600_000L, totals.overTimeCount);
        assertEquals(7_200_000L, totals.restCount);
        assertEquals(10_800_000L, totals.offTimeCount);
        // The other-month record is only written to the database.
        assertEquals(1, OverTimeDBManager.getInstance().getMonthAll(year - 1, month - 1, null).size());
        // The list is changed in place, so the LiveData still holds the same list object.
        assertSame(list, model.getLiveDataRecordBeanList().getValue());
    }
}
