/*
 * Lets the user choose a timer mode in a spinner and an hour and minute in a popup picker, then
 * hands HOUR, MIN and MODLE back to the caller as the activity result. onCreate reads the starting
 * mode, time and power state from the intent, builds the spinner, preselects values in initData,
 * and builds the picker last. The spinner listener sets the shared CAN_SELECT and select_modle
 * fields from the chosen row and STATE_POWER. selectTime and doSure then read those fields. doSure
 * refuses rows that clash with the power state.
 */
package com.velteto.airpurification.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.velteto.airpurification.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetTimeActivity extends AppCompatActivity {
	@InjectView(R.id.modle_spinner)
	Spinner spinner;
	@InjectView(R.id.select_time)
	TextView time;
	@InjectView(R.id.select_time_layout)
	RelativeLayout select_time_layout;
	/**
	 * Mode index from the TIME_MODLE extra; initData selects spinner row modle + 1.
	 */
	private int modle;
	private ArrayList<String> hourItems = new ArrayList<String>();
	private ArrayList<ArrayList<String>> minItems = new ArrayList<ArrayList<String>>();
	/**
	 * Created in initPickTime at the end of onCreate; selectTime uses it without a null check.
	 */
	private OptionsPopupWindow optionsPopupWindow = null;
	/**
	 * Picker indices, which equal the real values because the hour items are 0–11 and the minute
	 * items are 0–59.
	 */
	private int hour = 0;
	private int min = 0;
	/**
	 * Mode code returned as MODLE; stays null until the spinner picks row 1, 2 or 3 in a branch
	 * that assigns it.
	 */
	private String select_modle = null;
	private boolean STATE_POWER = false;
	private boolean CAN_SELECT = true;

	@OnClick(R.id.sure)
	void doSure() {
		// Row 0 is the prompt label, so no mode has been chosen yet.
		if (spinner.getSelectedItemPosition() == 0) {
			Toast.makeText(this, "请选择模式", Toast.LENGTH_SHORT).show();
		} else {
			// When powered on, row 2 (timed power-on) is refused; when off, row 3 (timed
			// power-off) is refused. Either way the method returns without a result.
			if (STATE_POWER) {
				if (spinner.getSelectedItemPosition() == 2) {
					Toast.makeText(this, "开机状态下不能设置预约功能", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if (spinner.getSelectedItemPosition() == 3) {
					Toast.makeText(this, "关机状态下不能设置定时功能", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// setResult must come before finish so the caller receives these extras.
			Intent intent = new Intent();

			intent.putExtra("HOUR", hour);
			intent.putExtra("MIN", min);
			intent.putExtra("MODLE", select_modle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@OnClick(R.id.select_time_layout)
	void selectTime() {
		// CAN_SELECT is false after row 0, after row 2 while powered on, or when initData saw
		// modle below 2.
		if (!CAN_SELECT) {
			Toast.makeText(this, "不能选择时间,请检查定时模式!", Toast.LENGTH_SHORT).show();
		} else {
			optionsPopupWindow.showAtLocation(time, Gravity.BOTTOM, 0, 0);
		}
	}

	@OnClick(R.id.back_ground)
	void back() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settime);
		ButterKnife.inject(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			modle = bundle.getInt("TIME_MODLE");
			hour = bundle.getInt("TIME_HOUR");

			min = bundle.getInt("TIME_MIN");
			STATE_POWER = bundle.getBoolean("STATE_POWER");
		}
		// Row order fixes the mode codes: row 1 gives "00", row 2 "01" and row 3 "02", so the code
		// is the row minus one.
		final List<String> lables = Arrays.asList("选择定时功能", "取消定时", "定时开启", "定时关闭");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, lables);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Mode codes: "00" cancel, "01" timed power-on, "02" timed power-off
				switch (position) {
					case 0:
						CAN_SELECT = false;
						break;
					case 1:
						CAN_SELECT = true;
						select_modle = "00";
						break;
					case 2:
						// In this branch and in case 3 when powered off, select_modle keeps its
						// earlier value; doSure rejects both rows anyway.
						if (STATE_POWER) {
							CAN_SELECT = false;
						} else {
							CAN_SELECT = true;
							select_modle = "01";
						}
						break;
					case 3:
						if (STATE_POWER) {
							CAN_SELECT = true;
							select_modle = "02";
						} else {
							CAN_SELECT = true;
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// initData needs the adapter already set for setSelection; initPickTime then reads the
		// hour and min that came from the extras.
		initData();
		initPickTime(time);
	}

	private void initData() {
		// A modle below 2 disables the picker; for example, modle 1 selects row 2 but leaves
		// CAN_SELECT false.
		if (modle <= 4) {
			if (modle < 2) {
				CAN_SELECT = false;
			}
			spinner.setSelection(modle + 1);
			String h;
			String m;
			// Zero-pads to two digits, as formatTimeText does: hour 7 and min 5 give "07小时05分钟".
			if (hour < 10) {
				h = "0" + hour;
			} else {
				h = "" + hour;
			}
			if (min < 10) {
				m = "0" + min;
			} else {
				m = "" + min;
			}
			time.setText(h + "小时" + m + "分钟");
		}
	}

	protected void initPickTime(final TextView time) {
		optionsPopupWindow = new OptionsPopupWindow(this);
		initTimeData(time);
	}

	/**
	 * Fills two picker columns: 12 hours and, for each hour, the same 60-entry minute list.
	 */
	private void initTimeData(final TextView time) {
		ArrayList<String> minItem = new ArrayList<String>();

		for (int i = 0; i < 60; i++) {
			minItem.add(String.valueOf(i));
		}
		for (int i = 0; i < 12; i++) {
			hourItems.add(String.valueOf(i));
			// The one minItem list is added 12 times, so every hour shares a single minute list.
			minItems.add(minItem);
		}

		optionsPopupWindow.setPicker(hourItems, minItems, false);

		optionsPopupWindow.setLabels("时", "分");

		// Preselects by index; this matches the stored values only because each item equals its
		// index.
		optionsPopupWindow.setSelectOptions(hour, min);

		optionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Only the first two indices are used, since the picker was given two columns. The
				// parsed strings equal the indices, so the text agrees with the stored hour and
				// min.
				hour = options1;
				min = option2;
				time.setText(formatTimeText(Integer.parseInt(hourItems.get(options1)),
						Integer.parseInt(minItems.get(options1).get(option2))));
			}
		});
	}

	/**
	 * Example: 11 and 30 give "11小时30分钟"; values below 10 gain a leading zero.
	 */
	private String formatTimeText(int inputHour, int inputMin) {
		String h;
		String m;
		if (inputHour < 10) {
			h = "0" + inputHour;
		} else {
			h = "" + inputHour;
		}
		if (inputMin < 10) {
			m = "0" + inputMin;
		} else {
			m = "" + inputMin;
		}
		return h + "小时" + m + "分钟";
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.dialog_bottom_close);
	}
}
