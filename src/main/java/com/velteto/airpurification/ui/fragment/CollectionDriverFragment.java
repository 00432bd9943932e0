/*
 * Shows a six-step moving highlight while a device is added to the cloud account. initView reads
 * the device fields from the arguments, gives the handler to VerificationService and starts it.
 * After a three-second delay it calls coloudController.addDriver. When the result arrives, the
 * service is stopped, and the fragment either opens DriverListActivity through the host or shows
 * the result's message. onDestroy stops the service and cancels the delayed call.
 */
package com.velteto.airpurification.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lanvirel.android.Result;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.service.VerificationService;
import com.velteto.airpurification.ui.activity.DriverListActivity;
import com.velteto.airpurification.utils.Constants;
import com.velteto.airpurification.utils.LoginSharedPreferendces;
import com.velteto.airpurification.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class CollectionDriverFragment extends BaseFragment {
	
	/**
	 * Holds the six indicators in order, so list position i holds indicator_(i+1), matching the
	 * index the handler steps through.
	 */
	private List<TextView> indictors = new ArrayList<>();
	/**
	 * Sweep direction: true moves index up, false moves it down.
	 */
	private boolean flag = true;
	/**
	 * Position of the next indicator to highlight, kept within 0..5.
	 */
	private int index = 0;
	private Intent serviceIntent = null;
	private Handler lHandler = null;
	private LoginSharedPreferendces sharedPreferendces = null;
	/**
	 * Attaches the bundle as arguments; initView later reads cuId, macCode, puType, puNickname,
	 * modelId and location from it.
	 */
	public static CollectionDriverFragment getInstance(Bundle bundle){
		CollectionDriverFragment collectionDriverFragment = new CollectionDriverFragment();
		collectionDriverFragment.setArguments(bundle);
		return collectionDriverFragment;
	}
	
	/**
	 * Runs on the thread that created the fragment. Message IN_RUNNING steps the indicator, and
	 * END_RUNNING shows a timeout toast.
	 */
	private Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			// IN_RUNNING: move the highlighted indicator back and forth
			if (msg.what == Constants.IN_RUNNING) {
				setColor(index);
				// Trace: index runs 0,1,…,5, then 4,…,0, then climbs again. At 5 the flag turns
				// false so the next value is 4, and at 0 it turns true so the next value is 1.
				if(index == 5){
					flag = false;
				}else if(index == 0){
					flag = true;
				}
				if(flag){
					index ++;
				}else{
					index --;
				}
			}else if(msg.what == Constants.END_RUNNING){
				Toast.makeText(getActivity(), "操作超时,请重试!", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});
	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_collection_driver;
	}
	@Override
	protected void initView(View view) {
		sharedPreferendces = new LoginSharedPreferendces(getActivity());
		Bundle bundle = getArguments();
		if(bundle != null){
			// A missing key leaves its field null, and the null is passed to addDriver as is.
			cuId = bundle.getString("cuId");
			macCode = bundle.getString("macCode");
			puType = bundle.getString("puType");
			puNickname = bundle.getString("puNickname");
			modelId = bundle.getString("modelId");
			location = bundle.getString("location");
		}

		indictors.add(indicator_1);
		indictors.add(indicator_2);
		indictors.add(indicator_3);
		indictors.add(indicator_4);
		indictors.add(indicator_5);
		indictors.add(indicator_6);
		VerificationService.setHandler(handler, 30000, 500);	
		serviceIntent = new Intent(getActivity(), VerificationService.class);
		getActivity().startService(serviceIntent);
		lHandler = new Handler();
		// The handler is created on the thread running initView and fires after 3000 ms; onDestroy
		// removes the callback if the fragment goes away before then.
		lHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				coloudController.addDriver(cuId, macCode, puType, puNickname, modelId, location, new TaskListener<Result>() {
				
				@Override
				public void taskFinish(Result result) {
					if (getActivity() == null) return; // the screen was left before the result came
					getActivity().stopService(serviceIntent);
					// Code 1 is the success case; any other code shows the result's message in a
					// toast.
					if (result.getCode() == 1) {
						getActivity().stopService(serviceIntent);
						sharedPreferendces.setUserMachineIp("010");
						TLog.i("vidic", "ADD result=="+result.getData().toString());
						// Navigation goes through the host activity, which BaseFragment casts to
						// FragmentController on attach.
						controller.doNextActivity(DriverListActivity.class);
					}else{
						Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
						Log.i("vidic", result.getMsg());
					}
				}
			});
				
			}
		}, 3000);
	
	}
	private void setColor(int index) {
		for (TextView t : indictors) {
			// Each view's list position is compared with index. The match turns green and all
			// others gray, so for an index in 0..5 exactly one indicator is highlighted.
			if (indictors.indexOf(t) == index) {
				t.setTextColor(getActivity().getResources().getColor(R.color.green));
			}else{
				t.setTextColor(getActivity().getResources().getColor(R.color.gray));
			}			
		}
		
	}
	@InjectView(R.id.indicator_1)
	TextView indicator_1;
	@InjectView(R.id.indicator_2)
	TextView indicator_2;
	@InjectView(R.id.indicator_3)
	TextView indicator_3;
	@InjectView(R.id.indicator_4)
	TextView indicator_4;
	@InjectView(R.id.indicator_5)
	TextView indicator_5;
	@InjectView(R.id.indicator_6)
	TextView indicator_6;
	
	private String cuId;
	private String macCode;
	private String puType;
	private String puNickname;
	private String modelId;
	private String location;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the service and cancels the delayed addDriver call if it has not run yet; a result
		// that arrives later is skipped by the getActivity check.
		getActivity().stopService(serviceIntent);
		lHandler.removeCallbacksAndMessages(null);
	}
}
