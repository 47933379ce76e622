/*
 * Robolectric tests of the shared helpers. TimeTools is tested for weekday names, date formatting
 * and hour conversion, and ListTools for emptiness. AnimationTools is tested for the show/hide and
 * rotation animations. The View extensions are tested for animated visibility, click throttling
 * and toasts. Each animation is run to its end with Ui.end on a 10 × 10 view, so that its final
 * transformation can be read.
 */
package com.torrilor.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.calmera.commonlib.util.AnimationTools;
import com.calmera.commonlib.util.ListTools;
import com.calmera.commonlib.util.TimeTools;
import com.calmera.commonlib.util.ViewToolsKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {
    /**
     * TimeTools is a Kotlin object, and Java reaches its single instance through INSTANCE.
     */
    private final TimeTools time = TimeTools.INSTANCE;

    @Test
    public void timeToolsNamesWeeksFormatsAndRoundsDownToHalfHours() {
        // Weekday numbers follow Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday; 0 and 8 are
        // expected to throw IllegalStateException.
        assertEquals("星期日", time.getWeekString(1));
        assertEquals("星期六", time.getWeekString(7));
        assertThrows(IllegalStateException.class, () -> time.getWeekString(0));
        assertThrows(IllegalStateException.class, () -> time.getWeekString(8));

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so DECEMBER appears as 12 in the formatted text.
        calendar.set(2026, Calendar.DECEMBER, 17, 9, 5);
        assertEquals("2026-12", time.getFormatTimeString("yyyy-MM", calendar.getTimeInMillis()));
        assertEquals("2026-12-17 09:05", time.getFormatTimeString("yyyy-MM-dd HH:mm", calendar.getTimeInMillis()));

        // Durations round down to whole half hours: 1 799 999 ms is 1 ms short of 0.5 h and gives
        // 0, and 5 000 000 ms (about 1.39 h) gives 1.
        assertEquals("0", time.formatHourByLong(1_799_999));
        assertEquals("0.5", time.formatHourByLong(1_800_000));
        assertEquals("1", time.formatHourByLong(5_000_000));
        assertEquals("1.5", time.formatHourByLong(5_400_000));
        // 25.75 h becomes 92 700 000 ms, which formats back as 25.5, the half hour below it.
        assertEquals("25.5", time.formatHourByLong(time.hourFloat2Long(25.75f)));
        assertEquals(5_400_000L, time.hourFloat2Long(1.5f));
    }

    @Test
    public void listToolsTakesNullAndEmptyAsEmpty() {
        assertTrue(ListTools.INSTANCE.listIsEmpty(null));
        assertTrue(ListTools.INSTANCE.listIsEmpty(Collections.emptyList()));
        assertFalse(ListTools.INSTANCE.listIsEmpty(Arrays.asList(1)));
    }

    @Test
    public void animationsScaleFadeAndKeepTheTurn() {
        // The arguments are showing (true) or hiding, then the duration, then the start offset,
        // both in ms.
        Animation show = AnimationTools.INSTANCE.scaleAndAlpha(true, 100L, 50L);
        assertEquals(50L, show.getStartOffset());
        assertEquals(100L, show.getDuration());
        // Showing must end fully opaque, and hiding must end fully transparent.
        assertEquals(1f, Ui.end(show).getAlpha(), 0f);
        assertEquals(0f, Ui.end(AnimationTools.INSTANCE.scaleAndAlpha(false, 100L, 0L)).getAlpha(), 0f);

        Animation rotate = AnimationTools.INSTANCE.rotate(0f, 90f, 100L);
        // fillAfter keeps the view at its end angle after the animation stops.
        assertTrue(rotate.getFillAfter());
        float[] m = new float[9];
        Ui.end(rotate).getMatrix().getValues(m);
        // Turned 90° about the centre of a 10 x 10 view: the origin moves to (10, 0).
        assertEquals(10f, m[2], 0.01f);
        assertEquals(0f, m[5], 0.01f);
    }

    @Test
    public void viewExtensionsAnimateGuardClicksAndToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        Animation animation = AnimationTools.INSTANCE.scaleAndAlpha(true, 100L, 0L);
        // Visibility changes at once, and the animation is attached to the view.
        ViewToolsKt.visibilityWithAnimation(view, View.INVISIBLE, animation);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(animation, view.getAnimation());

        // Two counters are kept so that each view's clicks can be told apart: the second click on
        // view comes straight after the first and is expected to be dropped, while the click on
        // other in between lets the following click on view through.
        int[] clicks = new int[2];
        View other = new View(app);
        ViewToolsKt.onClickListenerOIS(view, 500, v -> {
            clicks[0]++;
            return Unit.INSTANCE;
        });
        ViewToolsKt.onClickListenerOIS(other, 500, v -> {
            clicks[1]++;
            return Unit.INSTANCE;
        });
        view.performClick();
        view.performClick();
        other.performClick();
        view.performClick();
        assertEquals(2, clicks[0]);
        assertEquals(1, clicks[1]);

        ViewToolsKt.toast(app, "你好", Toast.LENGTH_SHORT);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
