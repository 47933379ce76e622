/*
 * Binds each overtime record to a row of the main list, showing its duration, start date and time,
 * week label and holiday marker, then styles the row by record type. Binding goes through the
 * overridden onBindViewHolder, which fetches the item and hands it to the private convert. The
 * library's two-argument convert is left empty, so all row content comes from the three-argument
 * one.
 */
package com.torrilor.overtime.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calmera.commonlib.util.TimeTools;
import com.torrilor.overtime.R;
import com.torrilor.overtime.commons.Constant.RecordType;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;
import com.torrilor.overtime.ui.View.MainListRollerView;
import com.torrilor.overtime.ui.View.WatermarkView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class OverTimeListAdapter extends BaseQuickAdapter<OverTimeRecordBean, BaseViewHolder> {

    /**
     * Every row is inflated from the same item layout, and the given list becomes the adapter's
     * data.
     */
    public OverTimeListAdapter(@Nullable List<OverTimeRecordBean> data) {
        super(R.layout.layout_main_list_item, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The item is read with getItem for this position, not through the library's own convert
        // path.
        convert(holder, getItem(position), position);
    }

    private void convert(BaseViewHolder holder, OverTimeRecordBean item, int position) {
        // The timestamp is passed twice because each %t conversion uses its own argument: %tF
        // gives year-month-day and %tT the 24-hour hours:minutes:seconds, joined by a space.
        String date = String.format(Locale.getDefault(), "%tF %tT", new Date(item.getStartTime()), new Date(item.getStartTime()));
        // The shared time helper formats the duration as hours, and a fixed unit suffix follows.
        holder.setText(R.id.mainListItemTvDuration, TimeTools.INSTANCE.formatHourByLong(item.getDurationTime()) + " 小时");
        holder.setText(R.id.mainListItemTvDate, date);
        holder.setText(R.id.mainListItemTvWeek, TimeTools.INSTANCE.getWeekString(item.getAddWeek()));
        holder.setVisible(R.id.mainListItemTvHoliday,item.isHoliday());

        MainListRollerView rollerView = holder.getView(R.id.mainListItemRollerView);

        WatermarkView watermarkView = holder.getView(R.id.mainListItemWatermark);

        View root = holder.getView(R.id.mainListItemLayout);

        // Any type other than overtime or leave is styled as rest.
        if (item.getRecordType() == RecordType.RECORD_TYPE_OVERTIME){
            // Every branch sets the background, roller colour and watermark text together, so a
            // recycled holder never keeps the previous item's styling.
            root.setBackgroundResource(R.drawable.drawable_main_list_item_bg_type_add);
            rollerView.setRollerColor(x.app().getResources().getColor(R.color.colorTypeAdd));
            watermarkView.setTextString(x.app().getResources().getText(R.string.item_bean_type_over_time).toString());
        }else if (item.getRecordType() == RecordType.RECORD_TYPE_OFF){
            root.setBackgroundResource(R.drawable.drawable_main_list_item_bg_type_off);
            rollerView.setRollerColor(x.app().getResources().getColor(R.color.colorTypeOff));
            watermarkView.setTextString(x.app().getResources().getText(R.string.item_bean_type_off).toString());
        }else {
            root.setBackgroundResource(R.drawable.drawable_main_list_item_bg_type_rest);
            rollerView.setRollerColor(x.app().getResources().getColor(R.color.colorTypeRest));
            watermarkView.setTextString(x.app().getResources().getText(R.string.item_bean_type_rest).toString());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OverTimeRecordBean item) {

    }
}
