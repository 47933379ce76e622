/*
 * A form screen that builds one record from a picked start time, a picked stop time and an hour
 * count, then passes it to a view model scoped to the main activity. Tapping either time label
 * sets isStartTime and opens a date-time picker. The picker's callback reads that flag to decide
 * which time to store, and storing either one refills the duration field once both are set. The
 * add button checks the typed hours and that a start was picked, fills the date fields from the
 * start time, hands the record over and closes the screen.
 */
package com.torrilor.overtime.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProviders
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.calmera.commonlib.util.TimeTools
import com.torrilor.overtime.R
import com.torrilor.overtime.commons.Constant.RecordType
import com.torrilor.overtime.commons.bean.OverTimeRecordBean
import com.torrilor.overtime.ui.BaseActivity
import com.torrilor.overtime.viewMode.MainActivityListViewMode
import kotlinx.android.synthetic.main.activity_add.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddActivity : BaseActivity() {
    /**
     * One record is filled in across several picks and passed whole to the view model.
     */
    private val overTimeRecordBean = OverTimeRecordBean()
    private var listViewMode: MainActivityListViewMode? = null
    /**
     * Set by the click listener before the picker opens, because the picker's callback reads it
     * later to pick the field to fill.
     */
    private var isStartTime = true
    /**
     * Only the start pick fills these three fields. Year stays 0 until then, and addOneOverTime
     * uses that to refuse saving. Month is zero-based, as in Calendar.MONTH, so 0 is January.
     */
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)
        // A missing "type" extra opens the screen as an overtime record.
        overTimeRecordBean.recordType = intent.getIntExtra("type", RecordType.RECORD_TYPE_OVERTIME)

        setTitle()

        acAddTvStartTimeValue.setOnClickListener {
            isStartTime = true
            showDateSelectDialog()
        }
        acAddTvEndTimeValue.setOnClickListener {
            isStartTime = false
            showDateSelectDialog()
        }

        acAddBtAdd.setOnClickListener { addOneOverTime() }

        // Uses the activity held in StaticParams.mainActivity as the scope, so a record added here
        // reaches that activity's view model.
        listViewMode = ViewModelProviders.of(StaticParams.mainActivity).get(MainActivityListViewMode::class.java)

        acAddEtDuration.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Keeps the cursor at the end after each change, including text set by
                // autoComputationDuration.
                acAddEtDuration.setSelection(charSequence!!.length)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    private fun setTitle() {
        // Any type other than overtime or rest gets the leave title.
        val title = when (overTimeRecordBean.recordType) {
            RecordType.RECORD_TYPE_OVERTIME -> {
                getString(R.string.item_bean_type_over_time)
            }
            RecordType.RECORD_TYPE_REST -> {
                getString(R.string.item_bean_type_rest)
            }
            else -> {
                getString(R.string.item_bean_type_off)
            }
        }

        acAddTvTitle.text = title
    }

    private fun showDateSelectDialog() {
        val minDate = Calendar.getInstance()
        // Sets year, month and day, giving a range from 1 January 2015 to one month after now.
        minDate[2015, Calendar.JANUARY] = 1
        val maxDate = Calendar.getInstance()
        maxDate.timeInMillis = System.currentTimeMillis()
        maxDate.add(Calendar.MONTH, 1)
        val selectedDate = Calendar.getInstance()
        // The picker opens on the value already chosen for that side. A time of 0 or less counts
        // as unset and falls back to now.
        selectedDate.timeInMillis = if (isStartTime) {
            if (overTimeRecordBean.startTime > 0) overTimeRecordBean.startTime else selectedDate.timeInMillis
        } else {
            if (overTimeRecordBean.stopTime > 0) overTimeRecordBean.stopTime else selectedDate.timeInMillis
        }

        val selectListener = OnTimeSelectListener { date, _ -> setSelectTime(date) }

        val builder = TimePickerBuilder(this, selectListener)

        // Show year, month, day, hour and minute; hide seconds
        val shownFields = BooleanArray(6)
        for (i in 0..5) {
            // Indices 0 to 4 are true and index 5 is false.
            shownFields[i] = i in 0..4
        }
        val pvTime = builder.setType(shownFields).setDate(Calendar.getInstance())
                .setRangDate(minDate, maxDate)
                .setDate(selectedDate)
                .build()
        pvTime.show()
    }

    private fun setSelectTime(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        if (isStartTime) {
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            overTimeRecordBean.startTime = calendar.timeInMillis
            acAddTvStartTimeValue.text = sdf.format(overTimeRecordBean.startTime)
        } else {
            overTimeRecordBean.stopTime = calendar.timeInMillis
            acAddTvEndTimeValue.text = sdf.format(overTimeRecordBean.stopTime)
        }
        // Picking either time recomputes the duration once both are set.
        autoComputationDuration()
    }

    private fun autoComputationDuration() {
        // The difference is in milliseconds, for example 09:00 to 11:30 gives 9,000,000 ms, or 2.5
        // hours.
        if (overTimeRecordBean.startTime <= 0 || overTimeRecordBean.stopTime <= 0) return
        val duration = overTimeRecordBean.stopTime - overTimeRecordBean.startTime
        acAddEtDuration.setText(TimeTools.formatHourByLong(duration))
    }

    private fun addOneOverTime() {

        val duration: Float
        try {
            // The field is read as hours. Empty or non-numeric text throws, and the record is not
            // saved.
            duration = acAddEtDuration.text.toString().toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        }

        // Rejects a non-positive duration, and also rejects saving while no start time has been
        // picked.
        if (duration <= 0f || year == 0) return

        val calendar = Calendar.getInstance(Locale.getDefault())
        // The weekday comes from the start time; Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday.
        calendar.timeInMillis = overTimeRecordBean.startTime

        // The stored duration comes from the field text, so hours the user typed replace the
        // computed value.
        overTimeRecordBean.setDurationTime(TimeTools.hourFloat2Long(duration))
                .setAddYear(year)
                .setAddMonth(month)
                .setAddDay(dayOfMonth)
                .setHoliday(acAddCBHoliday.isChecked)
                .setAddWeek(calendar.get(Calendar.DAY_OF_WEEK))

        // listViewMode is assigned in onCreate before any click can reach here.
        listViewMode!!.addRecordBean(overTimeRecordBean)

        finish()
    }
}
