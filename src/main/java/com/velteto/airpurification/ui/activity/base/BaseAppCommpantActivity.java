/*
 * Forms the lifecycle skeleton that screens derive from, with subclasses filling in abstract hooks
 * instead of overriding onCreate. onCreate reads extras, optionally joins the EventBus, records
 * screen metrics, registers with the activity manager, sets the layout, listens for connectivity
 * changes and calls initViewAndEvents last. A pause timestamp lets onRestart close screens left in
 * the background for over three minutes. onDestroy undoes the bus, receiver, injection and manager
 * registrations.
 */
package com.velteto.airpurification.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.activity.LoginActivity;
import com.velteto.airpurification.ui.message.ShowMessageController;
import com.velteto.airpurification.utils.SharedPreferencesUtil;
import com.velteto.airpurification.utils.net.NetChangeObserver;
import com.velteto.airpurification.utils.net.NetStateReceiver;

import de.greenrobot.event.EventBus;

public abstract class BaseAppCommpantActivity extends AppCompatActivity implements NetChangeObserver {

	protected String TAG_LOG = "vidic";
	protected Context mContext = null;
	protected int mScreenWidth = 0;
	protected int mScreenHeight = 0;
	protected float mScreenDensity = 0;
	// 控制器
	protected ShowMessageController messageController = null;
	// Progress Dialog
	protected ProgressDialog dialog = null;
	/*
	 * 网络状态监听广播
	 */
	NetStateReceiver receiver = null;
	// 是否超时
	private boolean isTimeOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getBundle runs before the layout is set, so subclasses must not touch views there. It is
		// skipped when the intent carries no extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			getBundle(bundle);
		}
		// isBindEventBus is asked again in onDestroy, so it must return the same value both times
		// or register and unregister fall out of step.
		if (isBindEventBus()) {
			EventBus.getDefault().register(this);
		}
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenDensity = dm.density;
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		BaseActivityManager.getInstance().add(this);
		// 状态栏
		setStatusTrans();
		// A layout id of 0 aborts creation with an IllegalArgumentException.
		if (setContentViewLayoutId() != 0) {
			setContentView(setContentViewLayoutId());
		} else {
			throw new IllegalArgumentException("You must return a right contentView layout resource Id");
		}

		// 监听网络状态
		receiver = new NetStateReceiver(this);
		// The receiver reports back through onNetChange, which forwards to onNetWorkChangeed, and
		// it is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);

		// The dialog is created before initViewAndEvents so that subclass setup can already show
		// loading, and it is reused for every later show.
		dialog = new ProgressDialog(this);

		initViewAndEvents();
	}
	protected void setStatusTrans(){
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.i(TAG_LOG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	/**
	 * 保存退出时的当前时间
	 */
	@Override
	protected void onPause() {
		SharedPreferencesUtil.put(BaseAppCommpantActivity.this, "isRestart",
				System.currentTimeMillis());
		super.onPause();
	}

	/**
	 * 判断上次推出时间，3分钟之后
	 */
	protected void onRestart() {
		super.onRestart();
		// Login screens are exempt, because the home screen's timeout sends the user to one.
		if(!((Object) BaseAppCommpantActivity.this instanceof LoginActivity)){
			long currTime = System.currentTimeMillis();
			long resumeTime = (long) SharedPreferencesUtil.get(BaseAppCommpantActivity.this, "isRestart",
					Long.valueOf("0"));
			// For example, a pause at 1,000,000 ms and a restart at 1,200,000 ms give a 200,000 ms
			// gap, above 180,000 (three minutes), so the screen closes. HomeActivity opens login
			// and finishes itself instead.
			if(currTime - resumeTime > 180 * 1000){// finish当前activity
				if((Object) BaseAppCommpantActivity.this instanceof HomeActivity){
					goActivityAndKillSelf(LoginActivity.class);
				}else{
					finish();
				}
			}
		}
	}

	// 获取数据
	protected abstract void getBundle(Bundle bundle);

	// 判断是否绑定EventBus事件
	protected abstract boolean isBindEventBus();

	// 设置ContentView 视图资源
	protected abstract int setContentViewLayoutId();

	// 获取目标对象视图
	protected abstract View getTargetView();

	// 初始化控件及事件
	protected abstract void initViewAndEvents();

	// 网络状态发生变化
	protected abstract void onNetWorkChangeed(boolean isNetState);

	@Override
	public void onNetChange(boolean netState) {
		onNetWorkChangeed(netState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow that is enabled when a toolbar is set; it closes the
		// screen rather than navigating to a parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Injection happens inside setContentView so annotated views are bound on any call path.
		// The message controller exists only if getTargetView returns a view at this point.
		super.setContentView(layoutResID);
		// 设置注解
		ButterKnife.inject(this);
		if (getTargetView() != null) {
			messageController = new ShowMessageController(getTargetView());
		}
	}

	@Override
	public void finish() {
		super.finish();
		BaseActivityManager.getInstance().remove(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解绑定
		ButterKnife.reset(this);
		BaseActivityManager.getInstance().remove(this);
		// Dismisses the progress dialog if it is still showing, so it is not left attached to a
		// destroyed window.
		toggleDismissDialog();
		unregisterReceiver(receiver);
		if (isBindEventBus()) {
			EventBus.getDefault().unregister(this);
		}
	}

	// 打印Tip
	protected void togglerShowToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void goActivity(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	protected void goActivityAndKillSelf(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		finish();
	}

	protected void goActivityAndKillSelf(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(this, activityClass);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	protected void goActivityWithBundle(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(this, activityClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void goActivityForResult(Class<?> activityClass, int requestCode){
		Intent intent = new Intent(this, activityClass);

		startActivityForResult(intent ,requestCode);
	}
	protected void goActivityWithBundleForResult(Class<?> activityClass, Bundle bundle, int requestCode){
		Intent intent = new Intent(this, activityClass);
		intent.putExtras(bundle);
		startActivityForResult(intent ,requestCode);
	}
	/**
	 * A true flag shows msg with state and an optional click listener in the target view, and a
	 * false flag restores that view. Either way, a missing controller throws.
	 */
	protected void toggleShowMessage(boolean flag, String msg, int state, final View.OnClickListener listener) {
		if (messageController != null) {
			if (flag) {
				messageController.showMessage(msg, state, listener);
			} else {
				messageController.restore();
			}
		} else {
			throw new IllegalArgumentException("You must return a right target view for message");
		}
	}

	protected void cancleProgressTimeOut() {
		isTimeOut = false;
	}

	/**
	 * While the dialog is already showing, calls are ignored and its message stays the same;
	 * toggleSetProgressLable relabels it. The back key cannot dismiss the dialog, so each path
	 * must end in toggleDismissDialog.
	 */
	protected void toggleShowProgressDialog(String msg) {
		if (!dialog.isShowing()) {
			dialog.setMessage(msg);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	protected void toggleSetProgressLable(String msg) {
		if (dialog.isShowing()) {
			dialog.setMessage(msg);
		}
	}

	protected void toggleDismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
