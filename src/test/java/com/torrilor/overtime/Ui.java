package com.torrilor.overtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calmera.commonlib.util.TimeTools;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;
import com.torrilor.overtime.ui.View.WatermarkView;
import com.torrilor.overtime.ui.activity.AddActivity;
import com.torrilor.overtime.ui.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Drives the app as its user does, for the tests and the start command. */
public final class Ui {
    private static final AtomicInteger pending = new AtomicInteger();

    private Ui() {
    }

    /** Starts the activity that the manifest's launcher intent names, as the launcher does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setScheduleHandler(run -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names and waits for its work. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the work handed to other threads has come back and is done. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0) return;
            Thread.sleep(5);
        }
        throw new AssertionError("background work did not finish");
    }

    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** The wheels of the open picker dialog, in their order. */
    public static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    /** Sets the wheels of the open picker dialog (months 1 to 12), then confirms. */
    public static void pick(int... values) throws InterruptedException {
        confirm(values);
        settle();
    }

    /** pick, without waiting for the work handed to other threads. */
    public static void confirm(int... values) {
        List<NumberPicker> wheels = wheels();
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A record as the add screen makes it, for month 1 to 12 (stored from 0). */
    public static OverTimeRecordBean record(int type, int year, int month, int day, int hour, float hours) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, month - 1, day, hour, 0);
        long duration = TimeTools.INSTANCE.hourFloat2Long(hours);
        return new OverTimeRecordBean().setRecordType(type).setStartTime(start.getTimeInMillis())
                .setStopTime(start.getTimeInMillis() + duration).setDurationTime(duration)
                .setAddYear(year).setAddMonth(month - 1).setAddDay(day).setAddWeek(start.get(Calendar.DAY_OF_WEEK));
    }

    /** Taps a menu item of the main screen and starts the add screen that it asks for. */
    public static AddActivity openAdd(MainActivity main, int buttonId) throws Exception {
        click(main.findViewById(R.id.floatingActionButton));
        click(main.findViewById(buttonId));
        return (AddActivity) start(shadowOf(main).getNextStartedActivity());
    }

    /** What each shown row of the list says: duration, date, weekday, holiday mark if shown, watermark. */
    public static List<String> rows(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.fragmentHomeRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.mainListItemTvDuration, R.id.mainListItemTvDate, R.id.mainListItemTvWeek, R.id.mainListItemTvHoliday}) {
                TextView view = row.findViewById(id);
                if (view.getVisibility() == View.VISIBLE) text.append(view.getText()).append(" | ");
            }
            rows.add(text.append(((WatermarkView) row.findViewById(R.id.mainListItemWatermark)).getTextString()).toString());
        }
        return rows;
    }

    /** Where an animation leaves a 10 x 10 view at its end. */
    public static Transformation end(Animation animation) {
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(10_000, transformation);
        return transformation;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
