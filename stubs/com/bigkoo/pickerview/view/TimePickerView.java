/*
 * Replacement of Android-PickerView's time picker (the library is served in no version): a dialog
 * with one wheel for each shown field; confirming hands the picked date, kept within the range, to
 * the listener.
 */
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Calendar date = within((Calendar) options.date.clone());
        LinearLayout wheels = new LinearLayout(options.context);
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        int finest = finestShown();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            // Months show as 1 to 12.
            int shift = i == 1 ? 1 : 0;
            pickers[i] = new NumberPicker(options.context);
            pickers[i].setMinValue(i == 0 ? options.startDate.get(Calendar.YEAR) : date.getMinimum(FIELDS[i]) + shift);
            pickers[i].setMaxValue(i == 0 ? options.endDate.get(Calendar.YEAR) : date.getMaximum(FIELDS[i]) + shift);
            pickers[i].setValue(date.get(FIELDS[i]) + shift);
            wheels.addView(pickers[i]);
        }
        new AlertDialog.Builder(options.context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = (Calendar) date.clone();
                    picked.set(Calendar.MILLISECOND, 0);
                    int day = 1;
                    // The day is set last, so that a shorter month does not roll it over.
                    picked.set(Calendar.DAY_OF_MONTH, 1);
                    for (int i = 0; i < FIELDS.length; i++) {
                        // A hidden field keeps the date's value, but one finer than every shown
                        // wheel starts at its minimum.
                        int value = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0)
                                : i > finest ? date.getMinimum(FIELDS[i]) : date.get(FIELDS[i]);
                        if (i == 2) day = value;
                        else picked.set(FIELDS[i], value);
                    }
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    options.listener.onTimeSelect(within(picked).getTime(), wheels);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The index of the finest field that has a wheel. */
    private int finestShown() {
        int i = FIELDS.length - 1;
        while (i > 0 && !options.type[i]) i--;
        return i;
    }

    /** Moves the date into the range when it lies outside. */
    private Calendar within(Calendar date) {
        if (date.before(options.startDate)) date.setTimeInMillis(options.startDate.getTimeInMillis());
        if (date.after(options.endDate)) date.setTimeInMillis(options.endDate.getTimeInMillis());
        return date;
    }
}
