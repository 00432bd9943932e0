/*
 * Runs the login sequence for the login screen as a chain of callbacks. A web service login yields
 * an authorization code and platform credentials, and a platform login with those credentials
 * follows. The user's platform devices are then fetched and filtered against the equipment the web
 * service reports for the phone, and the filtered count decides the next screen. Each failing step
 * dismisses the loading dialog and shows the returned message, except a failed equipment query,
 * which goes to adding a machine.
 */
package com.velteto.airpurification.ui.activity.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvirel.android.Result;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.AirApp;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.entity.EquipmentList;
import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.entity.Pus;
import com.velteto.airpurification.modle.ColoudController;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.modle.WebService;
import com.velteto.airpurification.ui.activity.AddMachineActivity;
import com.velteto.airpurification.ui.activity.DriverListActivity;
import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.activity.view.LoginView;
import com.velteto.airpurification.utils.LoginSharedPreferendces;
import com.velteto.airpurification.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter implements BasePresenter {

	private ColoudController coloudController = null;
	private Context context = null;
	private LoginView loginView = null;
	private MiotlinkPlatform sdk = null;
	private LoginSharedPreferendces sharedPreferendces = null;

	public LoginPresenter(Context context, LoginView loginView) {
		super();
		this.loginView = loginView;
		this.context = context;
		sdk = new MiotlinkPlatform(context);
		sharedPreferendces = new LoginSharedPreferendces(context);
		coloudController = new ColoudController(sdk);
	}

	@Override
	public void init() {
	}

	/**
	 * 保存用户名
	 *
	 * @param userName
	 * @param userPwd
	 */
	public void saveUser(String userName, String userPwd) {
		// With auto-login on, the name is also saved as the phone and the password is kept.
		// Otherwise only the name is kept and auto-login is switched off.
		if (loginView.isAutoLogin()) {
			sharedPreferendces.setAutoLogin(true);
			sharedPreferendces.saveUserNmae(userName);
			sharedPreferendces.setPhone(userName);
			sharedPreferendces.savePwd(userPwd);
		} else {
			sharedPreferendces.setAutoLogin(false);
			sharedPreferendces.saveUserNmae(userName);
		}
	}

	private void checkUserInfo(ModleResult modleResult, Result result,
							   final String phone) {
		Gson gson = new Gson();
		TLog.i("vidic", result.getData().toString());
		// The platform login data is parsed into Data for the user id, which is saved and used to
		// request that user's devices.
		final Data data = gson.fromJson(result.getData().toString(), Data.class);

		sharedPreferendces.setMionlikUsername(modleResult.BE13);
		sharedPreferendces.setMionlikUserpwd(modleResult.BE14);
		sharedPreferendces.setOprationUserId(data.id);

		coloudController.getPuList(data.id, new TaskListener<Result>() {

			@Override
			public void taskFinish(Result result) {
				if (result.getCode() == 1) {
					loginView.dismissDialog();
					Gson gson = new Gson();
					Data data = gson.fromJson(result.getData().toString(),
							Data.class);
					// Only the devices of the first room of the first home are considered. No
					// homes, or a first home without rooms, yields an empty list and leads to
					// AddMachineActivity.
					checkDirverList(data.homes.isEmpty() || data.homes.get(0).rooms.isEmpty()
							? new ArrayList<Pus>() : data.homes.get(0).rooms.get(0).pus, phone);
				} else {
					loginView.dismissDialog();
					Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	private void checkDirverList(final List<Pus> pusList, String phone) {
		WebService.QueryEquipment(phone, new TaskListener<ModleResult>() {

			@Override
			public void taskFinish(ModleResult modleResult) {

				if (modleResult.bSuccess) {
					List<EquipmentList> equipmentLists = modleResult.EquipmentList;
					// 1.比对pusList和equipmentLists 找出pusList中id存在equipmentLists中的pus
					List<Pus> pusLists = new ArrayList<Pus>();
					// Keeps each platform device whose id matches some BQ01 in the web service
					// list, in platform order, and break stops a device being added twice. For
					// example, ids a, b and c checked against BQ01 values b and c keep b and c,
					// which sends the user to the device list.
					for (Pus p : pusList) {
						for (int i = 0; i < equipmentLists.size(); i++) {
							if (p.id.equals(equipmentLists.get(i).BQ01)) {
								pusLists.add(p);
								break;
							}
						}
					}
					// 1.无设备跳转添加设备 2.唯一设备进入首页 3.多个设备跳转设备列表
					selectWhereGo(pusLists);
				} else {
					loginView
							.goNextActivityThenKillSelf(AddMachineActivity.class);
				}
			}
		});

	}

	private void selectWhereGo(List<Pus> pusList) {
		if (pusList.isEmpty()) {
			loginView.goNextActivityThenKillSelf(AddMachineActivity.class);
		} else if (pusList.size() == 1) {
			// State 1 marks the device as on for HomeActivity; any other value gives false.
			boolean driverState = pusList.get(0).state == 1?true:false;
			Bundle bundle = new Bundle();
			bundle.putString("puid", pusList.get(0).id);
			bundle.putBoolean("driverState", driverState);
			bundle.putString("driverName", pusList.get(0).name);
			loginView.goNextActivityThenKillSelf(HomeActivity.class, bundle);
		} else {
			// Two or more matches go to the device list without choosing a device.
			Bundle dbundle = new Bundle();
			dbundle.putBoolean("fromHome", true);
			loginView.goNextActivityThenKillSelf(DriverListActivity.class, dbundle);
		}
	}

	public void login(final String name, final String pwd) {
		loginView.showLoading("登录中...");
		WebService.Login(name, pwd, new TaskListener<ModleResult>() {

			@Override
			public void taskFinish(final ModleResult modleResult) {
				if (modleResult.bSuccess) {
					// WebService网络请求的token
					AirApp.setAuthorizationCode(modleResult.PMKEY);
					coloudController.login(modleResult.BE13,
							modleResult.BE14, new TaskListener<Result>() {

						@Override
						public void taskFinish(Result result) {
							if (result.getCode() == 1) {
								saveUser(name, pwd);
								// The login name doubles as the phone used to query equipment.
								checkUserInfo(modleResult, result, name);
							} else {
								loginView.dismissDialog();
								loginView.showToast(result.getMsg());
							}
						}
					});
				} else {
					loginView.dismissDialog();
					loginView.showToast(modleResult.strMsg);
				}
			}
		});
	}
}
