/*
 * Holds one month's records for the main list and their per-type totals, publishing both through
 * LiveData. loadMainData queries the database on a new thread, then on the main thread refills a
 * single list instance, republishes it and recomputes the totals. addRecordBean saves a record
 * and, if it falls in the loaded month, inserts it into that same list. loadYear and loadMonth
 * hold the latest month requested.
 */
package com.torrilor.overtime.viewMode;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calmera.commonlib.util.ListTools;
import com.torrilor.overtime.DAO.db.OverTimeDBManager;
import com.torrilor.overtime.commons.Constant.RecordType;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivityListViewMode extends ViewModel {
    /**
     * This is the only list ever published; it is cleared and refilled rather than replaced, so
     * observers always receive this reference.
     */
    private List<OverTimeRecordBean> recordBeanList = new ArrayList<>();
    private MutableLiveData<List<OverTimeRecordBean>> liveDataRecordBeanList = new MutableLiveData<>();
    private int loadYear;
    private int loadMonth;

    public MainActivityListViewMode() {
        liveDataRecordBeanList.setValue(recordBeanList);
    }

    public void loadMainData(int year, int month) {
        loadRecordBeanFromDB(year, month);
    }

    @SuppressLint("CheckResult")
    private void loadRecordBeanFromDB(int year, int month) {
        // These are set before the query starts, so a result that arrives later can be checked
        // against the newest request.
        loadYear = year;
        loadMonth = month;

        // The query runs inside the emitter, so it happens on the subscribeOn thread; a null
        // result becomes an error instead of being emitted.
        Flowable.create((FlowableOnSubscribe<List<OverTimeRecordBean>>) emitter -> {
                    emitter.requested();
                    List<OverTimeRecordBean> list = OverTimeDBManager.getInstance().getMonthAll(year, month, null);
                    if (list == null) {
                        emitter.onError(new NullPointerException("get bean list is null"));
                    } else {
                        emitter.onNext(list);
                    }
                }
                , BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A query that ends after a later load began would show the wrong month.
                    if (year != loadYear || month != loadMonth) return;
                    recordBeanList.clear();
                    recordBeanList.addAll(list);
                    liveDataRecordBeanList.setValue(recordBeanList);
                    loadStatisticsBean();
                }, e -> {
                    // On failure the list keeps its contents, and the totals are recomputed from
                    // it so statistics observers still get a value.
                    e.printStackTrace();
                    loadStatisticsBean();
                });


    }

    private void loadStatisticsBean() {
        MainStatisticsDataBean bean = new MainStatisticsDataBean();
        if (liveDataRecordBeanList == null) {
            mainStatisticsDataBeanMutableLiveData.setValue(bean);
            return;
        } else {
            List<OverTimeRecordBean> recordBeans = liveDataRecordBeanList.getValue();
            // An empty list yields a bean whose three totals are all zero.
            if (ListTools.INSTANCE.listIsEmpty(recordBeans)) {
                mainStatisticsDataBeanMutableLiveData.setValue(bean);
                return;
            }
            // Durations are summed per type; records of any other type count toward no total.
            // Example: overtime 2 and 3 plus one leave of 1 give overTimeCount 5, offTimeCount 1
            // and restCount 0.
            for (OverTimeRecordBean recordBean : recordBeans) {
                if (recordBean.getRecordType() == RecordType.RECORD_TYPE_OVERTIME) {
                    bean.overTimeCount += recordBean.getDurationTime();
                } else if (recordBean.getRecordType() == RecordType.RECORD_TYPE_OFF) {
                    bean.offTimeCount += recordBean.getDurationTime();
                } else if (recordBean.getRecordType() == RecordType.RECORD_TYPE_REST){
                    bean.restCount += recordBean.getDurationTime();
                }
            }
            mainStatisticsDataBeanMutableLiveData.setValue(bean);
        }
    }

    /**
     * Call this on the main thread, since it ends in LiveData.setValue. The save runs on the
     * calling thread even when the record belongs to another month.
     */
    public void addRecordBean(OverTimeRecordBean recordBean) {
        if (recordBean == null) return;
        OverTimeDBManager.getInstance().saveRecord(recordBean);
        if (recordBean.getAddYear() != loadYear || recordBean.getAddMonth() != loadMonth) {
            return;
        }

        if (!recordBeanList.isEmpty()) {
            // keep the list ordered by start time, newest first
            boolean inserted = false;
            // The record goes before the first entry that starts earlier, so entries with an equal
            // start stay ahead of it. Example: with starts 300, 200 and 100, a start of 250 lands
            // at index 1, while a start of 50 matches nothing and is appended.
            for (int i = 0; i < recordBeanList.size(); i++) {
                OverTimeRecordBean temp = recordBeanList.get(i);
                if (temp.getStartTime() < recordBean.getStartTime()) {
                    recordBeanList.add(i, recordBean);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                recordBeanList.add(recordBean);
            }
        } else {
            recordBeanList.add(recordBean);
        }
        // Republishing the same instance notifies observers of the in-place insert, and the totals
        // are then rebuilt from the updated list.
        liveDataRecordBeanList.setValue(recordBeanList);
        loadStatisticsBean();
    }


    public LiveData<List<OverTimeRecordBean>> getLiveDataRecordBeanList() {
        return liveDataRecordBeanList;
    }

    private MutableLiveData<MainStatisticsDataBean> mainStatisticsDataBeanMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<MainStatisticsDataBean> getMainStatisticsDataBeanMutableLiveData() {
        return mainStatisticsDataBeanMutableLiveData;
    }

    public static class MainStatisticsDataBean {
        public long overTimeCount;
        public long offTimeCount;
        public long restCount;
    }
}
