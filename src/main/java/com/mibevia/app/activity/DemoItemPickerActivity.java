/*
 * Demo screen for two popup pickers. Tapping the time text opens a year-month TimePopupWindow, and
 * the selection is written back in "yyyy-MM-dd HH:mm" form. Tapping the options text parses a
 * fixed JSON address tree into AddressCodeInfo and hands it to AddressPickerHelper, which shows a
 * three-level province, city and county picker. The chosen texts are shown as a message and
 * logged, while the chosen indexes are only logged.
 */
package com.mibevia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.mibevia.R;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.utils.picker.AddressPickerHelper;
import com.mibevia.consume.utils.picker.data.adapter.AddressDataAdapter;

import info.enjoycode.itempicker.OptionsPopupWindow;
import info.enjoycode.itempicker.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DemoItemPickerActivity extends Activity {

	private TextView timeText;
	private TextView optionsText;
	TimePopupWindow timePicker;
	private ArrayList<String> provinces = new ArrayList<String>();
	private ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> counties = new ArrayList<ArrayList<ArrayList<String>>>();

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter is shared between callers. Hours
	 * and minutes are zero-padded, so a time of 9:05 ends in "09:05".
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return myFmt2.format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_item_picker);

		timeText = (TextView) findViewById(R.id.tvTime);
		optionsText = (TextView) findViewById(R.id.tvOptions);

		// 时间选择器
		timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		// Starts the picker at the current moment.
		timePicker.setTime(new Date());
		// 时间选择后回调
		timePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				timeText.setText(formatDateTime(date));
			}
		});

		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown at the bottom of the window, anchored to timeText with no offset, and
				// given a fresh current Date as its last argument.
				timePicker.showAtLocation(timeText, Gravity.BOTTOM, 0, 0,new Date());
			}
		});

		optionsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each province in data.codeList holds its cities in children, and each city holds
				// its counties in children. A child's pid repeats its parent's id, for example
				// "10" for a city under province "10". The outer result and errorMsg sit beside
				// data.
				AddressCodeInfo info = JSON.parseObject("{    \"data\": {        \"result\": 1,        \"msg\": \"字典列表返回成功\",        \"codeList\": [            {                \"id\": \"10\",                \"province\": \"北京市\",                \"children\": [                    {                        \"pid\": \"10\",                        \"id\": \"01\",                        \"city\": \"北京市\",                        \"children\": [                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            },                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            }                        ]                    },                    {                        \"pid\": \"10\",                        \"id\": \"01\",                        \"city\": \"北京市\",                        \"children\": [                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            },                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            }                        ]                    }                ]            },            {                \"id\": \"10\",                \"province\": \"北京市\",                \"children\": [                    {                        \"pid\": \"10\",                        \"id\": \"01\",                        \"city\": \"北京市\",                        \"children\": [                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            },                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            }                        ]                    },                    {                        \"pid\": \"10\",                        \"id\": \"01\",                        \"city\": \"北京市\",                        \"children\": [                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            },                            {                                \"pid\": \"01\",                                \"id\": \"01\",                                \"county\": \"朝阳区\"                            }                        ]                    }                ]            }        ]    },    \"errorMsg\": \"\",    \"result\": 1}", AddressCodeInfo.class);

				//弹出选择器
				AddressPickerHelper.showAddressPicker(com.mibevia.app.activity.DemoItemPickerActivity.this, info, new AddressDataAdapter(), timeText, new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsTextSelect(String options1Text, String options2Text, String options3Text) {
						LoadingHelper.showMessage(DemoItemPickerActivity.this, options1Text + "," + options2Text + "," + options3Text);
						AppLog.log(options1Text + "," + options2Text + "," + options3Text);
					}

					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						AppLog.log("options---" + option1 + "," + option2 + "," + option3);
					}
				});
			}
		});
	}
}
