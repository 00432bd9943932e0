/*
 * Wraps each cloud request of the MiotlinkPlatform SDK in a Task. The SDK call runs in
 * doInBackground, off the main thread, and its Result reaches the caller's TaskListener through
 * Task.onPostExecute. Each method builds a request map with the keys its SDK call expects, hashing
 * passwords with Md5Util first, and starts the task at once. sendToteDriver also reports
 * successful commands to WebService, while logOut calls the SDK directly on the caller's thread.
 */
package com.velteto.airpurification.modle;

import android.util.Log;

import com.lanvirel.android.Result;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.utils.CommonUtils;
import com.velteto.airpurification.utils.general.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class ColoudController {
	private MiotlinkPlatform sdk = null;
	/**
	 * Every doInBackground below replaces this with a fresh HashMap, so tasks started close
	 * together on one controller all write to this same field.
	 */
	private Map<String, Object> dataMap = null;


	/**
	 * The SDK is held as given and used by every task; a null sdk only fails once a task's
	 * doInBackground runs.
	 */
	public ColoudController(MiotlinkPlatform sdk) {
		this.sdk = sdk;
	}

	/**
	 * 注册用户
	 * 
	 * @param username
	 * @param pwd
	 * @param code
	 * @param listener
	 */
	public void regist(final String username, final String pwd, final String code,
			TaskListener<Result> listener) {
		// The password is sent as its MD5 hash, and a fixed sign value is added beside username
		// and code.
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("username", username);
				dataMap.put("pwd", Md5Util.getMD5String(pwd));
				dataMap.put("code", code);
				dataMap.put("sign", "AoLaiSi");
				return sdk.miotlinkPlatform_getUserRegistration(dataMap);
			}
		};
		// execute returns immediately; the listener receives the Result later, after
		// doInBackground has finished.
		task.execute();
	}

	/**
	 * 获取注册账号验证码
	 * 
	 * @param username
	 */
	public void getUserRegistCode(final String username,
			TaskListener<Result> listener) {
		// Sends only the username, and the SDK's Result goes to the listener unchanged.
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("username", username);
				return sdk.miotlinkPlatform_getUserRegistionCode(dataMap);
			}
		};
		task.execute();
	}

	/**
	 * 云登陆
	 * 
	 * @param username
	 * @param password
	 * @param listener
	 */
	public void login(final String username, final String password,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("username", username);
				// Uses the same Md5Util hash as regist and modifyPassword, so all three send
				// passwords in the same form.
				dataMap.put("password", Md5Util.getMD5String(password));
				return sdk.miotlinkPlatform_getLogin(dataMap);
			}
		};
		task.execute();
	}

	/**
	 * 获得重置密码的验证码
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public void findPassword(final String phoneNumber,
			TaskListener<Result> listener) {
		// Sends only phoneNumber; getVerificationCode builds the same map and differs only in
		// which SDK call it makes.
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("phoneNumber", phoneNumber);
				return sdk.miotlinkPlatform_getFindPassword(dataMap);
			}
		};
		task.execute();
	}

	/**
	 * 获取修改密码验证码
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public void getVerificationCode(final String phoneNumber,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("phoneNumber", phoneNumber);
				return sdk.miotlinkPlatform_getVerificationCode(dataMap);
			}
		};
		task.execute();
	}

	/**
	 * 用户修改密码
	 * 
	 * @param username
	 * @param newPassword
	 */
	public void modifyPassword(final String username, final String newPassword,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("username", username);
				// The new password is hashed before sending, like the passwords in login and
				// regist.
				dataMap.put("newPassword", Md5Util.getMD5String(newPassword));
				return sdk.miotlinkPlatform_updatePassword(dataMap);
			}
		};
		task.execute();
	}

	/**
	 * 获取设备列表
	 * 
	 * @param cuId
	 *            作为用户UID
	 */
	public void getPuList(final String cuId, TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("cuId", cuId);
				// The Result is logged under the tag vidic before it is handed to the listener.
				Result re = sdk.miotlinkPlatform_getDeviceList(dataMap);
				Log.i("vidic", re.toString());
				return re;
			}
		};
		task.execute();
	}

	/**
	 * 设备绑定
	 * 
	 * @param cuId
	 *            UID
	 * @param macCode
	 * @param puType
	 * @param puNickname
	 * @param modelId
	 * @param location
	 */
	public void addDriver(final String cuId, final String macCode,
			final String puType, final String puNickname, final String modelId,
			final String location, TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {

			@Override
			protected Result doInBackground(Void... arg0) {
				// All six values are put in as given, with none checked for null or empty.
				dataMap = new HashMap<String, Object>();
				dataMap.put("cuId", cuId);
				dataMap.put("macCode", macCode);
				dataMap.put("puType", puType);
				dataMap.put("puNickname", puNickname);
				dataMap.put("modelId", modelId);
				dataMap.put("location", location);
				return sdk.miotlinkPlatform_addDevice(dataMap);
			}

		};
		task.execute();
	}

	/**
	 * 设备解绑
	 * 
	 * @param cuId
	 *            UID
	 * @param puId
	 *            deviceid
	 */
	public void deleteDriver(final String cuId, final String puId,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("cuId", cuId);
				dataMap.put("puId", puId);
				// Owner cuId and device puId together identify the binding to remove.
				Result result = sdk.miotlinkPlatform_deleteDevice(dataMap);
				return result;
			}

		};
		task.execute();
	}

	/**
	 * UART数据透传
	 * 
	 * @param puId
	 *            deviceid
	 * @param uart
	 *            指令
	 */
	public void sendToteDriver(final String phone,final String puId, final String uart,
			TaskListener<Result> listener) {
		// The phone argument is never sent to the device; only the reporting step after success
		// uses it.
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("puId", puId);
				dataMap.put("uart", uart);
				// hexCode is always an empty string; the command text travels in uart.
				dataMap.put("hexCode", "");
				Log.i("vidic", "uart=" + uart);
				Result result = sdk.miotlinkPlatform_sendDevice(dataMap);
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				// super runs first, so the caller's listener gets the Result before the reporting
				// step below starts.
				super.onPostExecute(result);
				// Only a Result code of 1 leads to reporting; any other code skips it.
				if (result.getCode() == 1) {
					// Rebuilds the status query frame, which is F1F1010100027E. A uart equal to
					// that text is not reported, so only other commands are recorded.
					String info = new DriverController().getDriverInfo()
							.toString();
					if (!uart.equals(info)) {
						// This timestamp goes to the report and also into the log lines below.
						final String start = CommonUtils.convertTime();
						// Reports the phone, the command, the device and the start time with the
						// constant "1"; the listener only writes these values to the log.
						WebService.ControlInstructionAdd(phone, uart, puId,
								start, "1", new TaskListener<ModleResult>() {

									@Override
									public void taskFinish(ModleResult result) {
										Log.i("vidic", "phone="+phone);
										Log.i("vidic", "uart="+uart);
										Log.i("vidic", "puId="+puId);
										Log.i("vidic", "start="+start);
										Log.i("vidic", "result="+result.strMsg);
									}
								});
					}
				}

			}
		};
		task.execute();
	}

	/**
	 * 获取分享列表
	 * 
	 * @param ownerCuId
	 *            自己的cuid
	 */
	public void getShareList(final String ownerCuId,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {

			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("ownerCuId", ownerCuId);
				// The result goes straight to the listener without being logged or changed.
				Result result = sdk.miotlinkPlatform_getShareList(dataMap);
				return result;
			}
		};
		task.execute();
	}

	/**
	 * 创建分享
	 * 
	 * @param ownerCuId
	 *            自己的cuid
	 * @param shareName
	 */
	public void addShare(final String ownerCuId, final String shareName,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("ownerCuId", ownerCuId);
				// Sends the owner cuId together with the shareName, as passed.
				dataMap.put("shareName", shareName);
				Result result = sdk.miotlinkPlatform_addShare(dataMap);
				return result;
			}

		};
		task.execute();
	}

	/**
	 * 取消分享
	 * 
	 * @param ownerCuId
	 *            自己的cuid
	 * @param shareCuIds
	 *            被分享人的cuid
	 */
	public void deleteShare(final String ownerCuId, final String shareCuIds,
			TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				dataMap = new HashMap<String, Object>();
				dataMap.put("ownerCuId", ownerCuId);
				// shareCuIds is sent as one string, exactly as the caller formed it.
				dataMap.put("shareCuIds", shareCuIds);
				Result result = sdk.miotlinkPlatform_deleteShare(dataMap);
				return result;
			}

		};
		task.execute();
	}

	public void getQRecord(final String qRecord, TaskListener<Result> listener) {
		Task<Result> task = new Task<Result>(listener) {
			@Override
			protected Result doInBackground(Void... arg0) {
				// The qRecord string goes straight to the SDK, so this task leaves dataMap
				// untouched.
				Result result = sdk.miotlinkPlatform_qRcode(qRecord);
				return result;
			}

		};
		task.execute();
	}

	public void logOut() {
		// Runs synchronously on the caller's thread, with no Task and no listener.
		sdk.miotlinkPlatform_logout();
	}
}
