/*
 * Shows one month's overtime, rest and leave records in a list, with the month's totals in the
 * title, and reloads whenever the chosen year and month change. onCreate wires the views,
 * subscribes to two LiveData streams on the view model, and then calls setDate with today's date.
 * setDate stores the year and month and asks the view model to load. The results arrive in the
 * observers, which refill the shared list and the title totals. The floating button toggles a
 * three-entry menu that opens AddActivity with a record type. Back must be pressed twice within
 * three seconds to leave, and destroying the activity ends the process.
 */
package com.torrilor.overtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.calmera.commonlib.util.AnimationTools
import com.calmera.commonlib.util.TimeTools
import com.calmera.commonlib.util.onClickListenerOIS
import com.calmera.commonlib.util.toast
import com.calmera.commonlib.util.visibilityWithAnimation
import com.torrilor.overtime.R
import com.torrilor.overtime.commons.Constant.RecordType
import com.torrilor.overtime.commons.bean.OverTimeRecordBean
import com.torrilor.overtime.ui.BaseActivity
import com.torrilor.overtime.ui.adapter.OverTimeListAdapter
import com.torrilor.overtime.viewMode.MainActivityListViewMode

import kotlinx.android.synthetic.main.activity_main.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MainActivity : BaseActivity() {
    /**
     * 列表数据
     */
    private val recordBeanList = ArrayList<OverTimeRecordBean>()

    /**
     * Created in initView, which runs before any observer is registered, because the list observer
     * calls notifyDataSetChanged on it.
     */
    private lateinit var listAdapter: OverTimeListAdapter


    /**
     * 列表数据viewMode
     */
    private lateinit var listViewMode: MainActivityListViewMode

    /**
     * 当前选择的年
     */
    private var year = 0

    /**
     * 当前选择的月
     */
    private var month = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Publishes this instance through StaticParams so that code outside the activity can reach
        // it.
        StaticParams.mainActivity = this
        initView()
        listViewMode = ViewModelProviders.of(this).get(MainActivityListViewMode::class.java)
        // Dismissed only by the list observer below, once the first list arrives.
        showProgressDialog()
        listViewMode.liveDataRecordBeanList.observe(this,
            Observer { list: List<OverTimeRecordBean> ->
                recordBeanList.clear()
                recordBeanList.addAll(list)
                listAdapter.notifyDataSetChanged()
                dismissProgressDialog()
            })

        // Each count is a long, and TimeTools.formatHourByLong turns it into the hour text shown
        // for added, off and rest time.
        listViewMode.mainStatisticsDataBeanMutableLiveData.observe(this, Observer {
            fragmentHomeTitleTvAdd.text = TimeTools.formatHourByLong(it.overTimeCount)
            fragmentHomeTitleTvOff.text = TimeTools.formatHourByLong(it.offTimeCount)
            fragmentHomeTitleTvRest.text = TimeTools.formatHourByLong(it.restCount)
        })
        // Runs after both observers are registered, so the first loadMainData result for the
        // current month reaches the views.
        setDate(Date())
        //点击选择月
        fragmentHomeTitleTvMonth.setOnClickListener {
            showDateSelectDialog()
        }
        //点击选择年
        fragmentHomeTitleTvYear.setOnClickListener {
            showDateSelectDialog()
        }
    }

    private fun initView() {
        floatingActionButton.onClickListenerOIS {
            // The tag stores the menu state: null means closed, and "show", set by showMenu, means
            // open.
            if (floatingActionButton.tag == null) {
                showMenu()
            } else {
                closeMenu()
            }
        }

        listAdapter = OverTimeListAdapter(recordBeanList)
        fragmentHomeRecyclerView.adapter = listAdapter
        fragmentHomeRecyclerView.layoutManager = LinearLayoutManager(this)

        mainViewMenuBtOverTime.onClickListenerOIS {
            closeMenu()
            val intent = Intent(this, AddActivity::class.java)
            intent.putExtra("type", RecordType.RECORD_TYPE_OVERTIME)
            startActivity(intent)
        }

        mainViewMenuBtRest.onClickListenerOIS {
            closeMenu()
            val intent = Intent(this, AddActivity::class.java)
            intent.putExtra("type", RecordType.RECORD_TYPE_REST)
            startActivity(intent)
        }

        mainViewMenuBtLeave.onClickListenerOIS {
            closeMenu()
            val intent = Intent(this, AddActivity::class.java)
            intent.putExtra("type", RecordType.RECORD_TYPE_OFF)
            startActivity(intent)
        }


    }

    /**
     * 展示时间选择弹窗
     */
    private fun showDateSelectDialog() {
        val calendar = Calendar.getInstance()

        // The month is 0-based as Calendar expects; day 1 exists in every month.
        calendar.set(year, month, 1)
        Log.d(this.javaClass.name, "ZLog showDateSelectDialog:$calendar")

        //可选范围：2015年1月1日至当前时间
        val minDate = Calendar.getInstance()
        minDate.set(2015, Calendar.JANUARY, 1)
        // A fresh Calendar holds the current time, so the picker cannot go past now.
        val maxDate = Calendar.getInstance()

        val timePickerView =
            TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    setDate(date!!)
                }
            }).setType(
                BooleanArray(6) {
                    when (it) {
                        0 -> true
                        1 -> true
                        else -> false
                    }
                }
            ).setRangDate(minDate, maxDate)
                .setDate(calendar)
                .build()

        timePickerView.show()
    }

    private fun setDate(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        year = calendar.get(Calendar.YEAR)
        // Calendar months start at 0, so March gives 2 here and the title shows 3月 after the +1.
        month = calendar.get(Calendar.MONTH)
        fragmentHomeTitleTvMonth.text = String.format("%d月", month + 1)
        fragmentHomeTitleTvYear.text = year.toString()

        // The new data comes back through the observers registered in onCreate, not as a return
        // value.
        listViewMode.loadMainData(year, month)


    }

    /**
     * 点击菜单
     */
    private fun showMenu() {
        floatingActionButton.tag = "show"
        // Rotates the button from 0 to 135 degrees in 100 ms, and the three entries appear with
        // delays of 0, 50 and 100 ms.
        floatingActionButton.startAnimation(AnimationTools.rotate(0F, 135F, 100L))
        mainViewMenuOverTime.visibilityWithAnimation(
            View.VISIBLE,
            AnimationTools.scaleAndAlpha(true, 100L, 0L)
        )
        mainViewMenuLeave.visibilityWithAnimation(
            View.VISIBLE,
            AnimationTools.scaleAndAlpha(true, 100L, 50L)
        )
        mainViewMenuRest.visibilityWithAnimation(
            View.VISIBLE,
            AnimationTools.scaleAndAlpha(true, 100L, 100L)
        )
    }

    private fun closeMenu() {
        floatingActionButton.tag = null
        // Mirrors showMenu: the button rotates back, and the entries hide in reverse order, with
        // the delays swapped so the last one shown hides first.
        floatingActionButton.startAnimation(AnimationTools.rotate(135F, 0F, 100L))
        mainViewMenuOverTime.visibilityWithAnimation(
            View.INVISIBLE,
            AnimationTools.scaleAndAlpha(false, 100L, 100L)
        )
        mainViewMenuLeave.visibilityWithAnimation(
            View.INVISIBLE,
            AnimationTools.scaleAndAlpha(false, 100L, 50L)
        )
        mainViewMenuRest.visibilityWithAnimation(
            View.INVISIBLE,
            AnimationTools.scaleAndAlpha(false, 100L, 0L)
        )
    }

    /**
     * Time of the last back press that showed the exit tip, compared against in onKeyDown.
     */
    private var lastClickBackKeyTime = 0L
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //返回键点击
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickBackKeyTime starts at 0, so the first press only shows the tip. A second
            // press within 3000 ms reaches super: a press at 0 then 2000 exits, but 0 then 4000
            // shows the tip again.
            if (currentTimeMillis - lastClickBackKeyTime > 3000) {
                lastClickBackKeyTime = currentTimeMillis
                toast(R.string.mainExitTips)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the whole app process after the activity is destroyed, which also stops any other
        // components running in it.
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
