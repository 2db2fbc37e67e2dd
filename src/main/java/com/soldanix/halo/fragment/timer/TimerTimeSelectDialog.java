/*
 * Dialog that lets the user pick a start time, an end time and a set of weekdays, then hands them
 * to a listener as one TimerEntity. The constructor inflates the layout, creates the entity and
 * day array, presets both 24-hour pickers and the seven checkboxes from its arguments, and wires
 * the click handlers, in that order, since the handlers need the views found first. Nothing is
 * read back until OK is tapped: onClick then copies the pickers and checkboxes into the entity,
 * calls the listener and dismisses. Back and Cancel dismiss without calling the listener.
 */
package com.soldanix.halo.fragment.timer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soldanix.entity.TimerEntity;
import com.soldanix.halo.R;

/**
 * 后台定时器时间选择对话框
 *
 */
public class TimerTimeSelectDialog extends Dialog implements
		View.OnClickListener {
	private TextView cancleBtn;
	private TextView okBtn;
	private LinearLayout back;
	private TimePicker pickerFrom;
	private TimePicker pickerTo;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private String startTime;
	private String endTime;
	/**
	 * Day flags indexed 0 for Sunday through 6 for Saturday; the field starts as a fresh
	 * seven-slot array from initData, and the constructor's days argument is read only to preset
	 * the checkboxes.
	 */
	private boolean[] days;
	/**
	 * Created once per dialog, so every OK tap on this instance fills and delivers the same
	 * TimerEntity object and the same days array.
	 */
	private TimerEntity entity;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;

	OnTimerTimeSelected onTimerTimeSelected;

	public TimerTimeSelectDialog(Context context, int theme, boolean[] days,
			int startHour, int startMinute, int endHour, int endMinute) {
		super(context, theme);
		getContext().setTheme(R.style.TimerTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_time_select_dialog);
		initData();
		findviews(days, startHour, startMinute, endHour, endMinute);
		setListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		entity = new TimerEntity();
		days = new boolean[7];
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		cancleBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	/**
	 * 查找视图控件
	 * 
	 * @param days
	 * @param startHour
	 * @param startMinute
	 * @param endHour
	 * @param endMinute
	 */
	private void findviews(boolean[] days, int startHour, int startMinute,
			int endHour, int endMinute) {
		cancleBtn = (TextView) findViewById(R.id.cancleBtn);
		okBtn = (TextView) findViewById(R.id.okBtn);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		pickerFrom = (TimePicker) findViewById(R.id.pickerFrom);
		pickerFrom.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); // 避免无意获得焦点,屏蔽系统编辑
		pickerFrom.setIs24HourView(true);
		pickerFrom.setCurrentHour(startHour);
		pickerFrom.setCurrentMinute(startMinute);

		pickerTo = (TimePicker) findViewById(R.id.pickerTo);
		pickerTo.setIs24HourView(true);
		pickerTo.setCurrentHour(endHour);
		pickerTo.setCurrentMinute(endMinute);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
		// Checkboxes 1 to 6 show Monday to Saturday from days[1] to days[6], and checkBox7 shows
		// Sunday from days[0]; the days argument must therefore have at least seven entries.
		checkBox1.setChecked(days[1]);
		checkBox2.setChecked(days[2]);
		checkBox3.setChecked(days[3]);
		checkBox4.setChecked(days[4]);
		checkBox5.setChecked(days[5]);
		checkBox6.setChecked(days[6]);
		checkBox7.setChecked(days[0]);
	}

	/**
	 * 实现控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.cancleBtn:
			dismiss();
			break;
		case R.id.okBtn:
			// 填充实体类并回调
			startHour = pickerFrom.getCurrentHour();
			startMinute = pickerFrom.getCurrentMinute();
			// No zero padding is applied: 9 hours and 5 minutes gives "9:5", while the numeric
			// fields keep 9 and 5.
			startTime = startHour + ":" + startMinute;

			endHour = pickerTo.getCurrentHour();
			endMinute = pickerTo.getCurrentMinute();
			endTime = endHour + ":" + endMinute;

			entity.setStartHour(startHour);
			entity.setStartMinute(startMinute);
			entity.setEndHour(endHour);
			entity.setEndMinute(endMinute);
			entity.setTimeFrom(startTime);
			entity.setTimeTo(endTime);

			days[0] = checkBox7.isChecked();// 周日
			days[1] = checkBox1.isChecked();// 周一
			days[2] = checkBox2.isChecked();// 周二
			days[3] = checkBox3.isChecked();// 周三
			days[4] = checkBox4.isChecked();// 周四
			days[5] = checkBox5.isChecked();// 周五
			days[6] = checkBox6.isChecked();// 周六

			entity.setDays(days);

			// The listener must have been set through setOnTimerTimeSelected before OK can be
			// tapped, because it is called here directly.
			onTimerTimeSelected.onTimeSelected(entity);
			dismiss();
			break;
		}
	}

	/**
	 * 获取OnTimerTimeSelected
	 * 
	 * @return
	 */
	public OnTimerTimeSelected getOnTimerTimeSelected() {
		return onTimerTimeSelected;
	}

	/**
	 * 设置接口OnTimerTimeSelected
	 * 
	 * @param onTimerTimeSelected
	 */
	public void setOnTimerTimeSelected(
			OnTimerTimeSelected onTimerTimeSelected) {
		this.onTimerTimeSelected = onTimerTimeSelected;
	}

	/**
	 * 时间选择完成回调
	 */
	public interface OnTimerTimeSelected {
		public void onTimeSelected(TimerEntity entity);
	}

}
