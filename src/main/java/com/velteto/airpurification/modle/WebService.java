/*
 * Wraps a set of named remote calls as static methods that take string arguments and a
 * TaskListener<ModleResult>. Every method builds a new anonymous Task holding the listener and
 * calls execute() on it. Its doInBackground gets a Method by name from Context.instance() or
 * Context.optrationInstance(), adds each argument under a fixed key, invokes it for a ModleResult
 * and returns that. Registration, login, version and verification-code calls, SetPWD included, use
 * Context.instance(); the rest use Context.optrationInstance(). The class keeps no state of its
 * own beyond a constant tag string, so calls do not depend on each other at this level.
 */
package com.velteto.airpurification.modle;

import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.net.Context;
import com.velteto.airpurification.net.Method;

import java.util.Random;

/**
 * All methods are static and return void, so the caller sees no result from the call itself. Any
 * outcome has to come through the listener handed to Task.
 */
public class WebService {

	private static String TAG = "vidic";

	/**
	 * 个人用户注册
	 * @param strMobile
	 * @param strPwd
	 * @param listener
	 */
	public static void Register(final String strMobile, final String strPwd,
			TaskListener<ModleResult> listener) {
		// A fresh Task is created per call, so two Register calls never share one. The listener
		// goes only to the Task constructor, and execute() is chained straight onto the new
		// object.
		new Task<ModleResult>(listener) {

			@Override
			protected ModleResult doInBackground(Void... params) {
				// The parameters are final so this anonymous class can read them inside
				// doInBackground. The string passed to method(...) is the remote name and decides
				// which call is made.
				Method method = Context.instance().method("Register");
				method.add("strMobile", strMobile);
				method.add("strPwd", strPwd);
				// invoke is given ModleResult.class as the type to build. Whatever it returns,
				// null included, is passed back unchanged, because nothing here checks it.
				ModleResult modleResult = method
						.invoke(ModleResult.class);
				return modleResult;
			}
		}.execute();
	}
	
	/**
	 * 验证手机号
	 * @param strMobile
	 * @param listener
	 */
	public static void ValidMobile(final String strMobile, TaskListener<ModleResult> listener){
		new Task<ModleResult>(listener) {

			@Override
			protected ModleResult doInBackground(Void... params) {
				// Only the number is sent, under key strMobile. No format or emptiness check
				// happens here, so null or "" goes to method.add as given.
				Method method = Context.instance().method("ValidMobile");
				method.add("strMobile", strMobile);
				ModleResult modleResult = method
						.invoke(ModleResult.class);
				return modleResult;
			}
		}.execute();
	}

    /**
     * 注销注册
     *
     * @param strMobile
     * @param listener
     */
    public static void DeleteRegister(final String strMobile, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Same shape as ValidMobile: one key, strMobile, on the Context.instance() side,
                // with only the remote name differing.
                Method method = Context.instance().method("DeleteRegister");
                method.add("strMobile", strMobile);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 更新CUID
     * @param strMobile
     * @param strCUID
     * @param listener
     */
    public static void UpDateCUID(final String strMobile, final String strCUID, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Two keys are sent, strMobile and strCUID, both taken verbatim from the
                // arguments.
                Method method = Context.instance().method("UpDateCUID");
                method.add("strMobile", strMobile);
                method.add("strCUID", strCUID);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 用户登录
     * @param strMobile
     * @param strPwd
     * @param listener
     */
    public static void Login(final String strMobile, final String strPwd, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // The remote name is AndroidLogon, not Login. Renaming this Java method leaves the
                // call unchanged, while editing the string changes which remote method is reached.
                Method method = Context.instance().method("AndroidLogon");
                method.add("strMobile", strMobile);
                method.add("strPwd", strPwd);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 修改用户基本信息
     * @param strMobile
     * @param strUserName
     * @param strName
     * @param strAddress
     * @param strEmail
     * @param strSex
     * @param strBirthday
     * @param strRemarks
     * @param listener
     */
    public static void ModifyBaseInfo(final String strMobile, final String strUserName,final String strName,final String strAddress,final String strEmail,final String strSex, final String strBirthday, final String strRemarks, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // From here on, most methods get their Method from Context.optrationInstance()
                // rather than Context.instance(). Moving a call between the two factories changes
                // where it is sent.
                Method method = Context.optrationInstance().method("ModifyBaseInfo");
                // Eight keys are added, one per parameter, each spelled like its parameter.
                // Because they are string literals, renaming a Java parameter does not rename the
                // key it is sent under.
                method.add("strMobile", strMobile);
                method.add("strUserName", strUserName);
                method.add("strName", strName);
                method.add("strAddress", strAddress);
                method.add("strEmail", strEmail);
                method.add("strSex", strSex);
                method.add("strBirthday", strBirthday);
                method.add("strRemarks", strRemarks);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 读取终端用户信息
     * @param strMobile
     * @param listener
     */
    public static void LoadEndUserInfo(final String strMobile, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Reads by mobile alone: strMobile is the only key, sent through
                // Context.optrationInstance().
                Method method = Context.optrationInstance().method("LoadEndUserInfo");
                method.add("strMobile", strMobile);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 获取版本信息
     * @param listener
     */
    public static void GetVerson(TaskListener<ModleResult> listener) {
        // Takes no caller data; the one argument it sends is generated inside doInBackground.
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                Method method = Context.instance().method("GetVerson");
                // nextInt(100) yields 0 to 99 inclusive, so strRandom is a one- or two-digit
                // string such as "7" or "42". The value comes from a new Random on every call, so
                // it differs between calls.
                String strRandom = String.valueOf(new Random().nextInt(100));
                method.add("strRandom",strRandom);
                ModleResult modleResult = method
                        .invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 发送验证码
     * @param strMobile
     * @param strMsgType
     * @param listener
     */
    public static void SendCode(final String strMobile, final String strMsgType, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // strMsgType is passed through as a plain string. Which values are allowed is not
                // checked here.
                Method method = Context.instance().method("SendCode");
                method.add("strMobile", strMobile);
                method.add("strMsgType", strMsgType);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 验证码
     * @param strMobile
     * @param strCode
     * @param listener
     */
    public static void ValidCode(final String strMobile, final String strCode, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Both strMobile and strCode go out as given. Whether they match is decided only
                // by the ModleResult that invoke produces.
                Method method = Context.instance().method("ValidCode");
                method.add("strMobile", strMobile);
                method.add("strCode", strCode);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 重设密码
     * @param strMobile
     * @param strNewPwd
     * @param listener
     */
    public static void SetPWD(final String strMobile, final String strNewPwd, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Unlike ModifyPWD, this goes through Context.instance() and sends only the new
                // password, with no strOldPwd key.
                Method method = Context.instance().method("SetPWD");
                method.add("strMobile", strMobile);
                method.add("strNewPwd", strNewPwd);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 修改密码
     * @param strMobile
     * @param strOldPwd
     * @param strNewPwd
     * @param listener
     */
    public static void ModifyPWD(final String strMobile, final String strOldPwd, final String strNewPwd, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Three keys: strMobile, strOldPwd and strNewPwd, in the order they are added.
                Method method = Context.optrationInstance().method("ModifyPWD");
                method.add("strMobile", strMobile);
                method.add("strOldPwd", strOldPwd);
                method.add("strNewPwd", strNewPwd);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 新增设备并绑定
     * @param strMobile
     * @param strEquipCode
     * @param strName
     * @param strMac
     * @param strCate
     * @param strLongitude
     * @param strLatitude
     * @param listener
     */
    public static void EquipmentAdd(final String strMobile, final String strEquipCode, final String strName, final String strMac, final String strCate, final String strLongitude, final String strLatitude, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Seven keys are sent. Longitude and latitude travel as strings, so any number
                // formatting is left to the caller.
                Method method = Context.optrationInstance().method("EquipmentAdd");
                method.add("strMobile", strMobile);
                method.add("strEquipCode", strEquipCode);
                method.add("strName", strName);
                method.add("strMac", strMac);
                method.add("strCate", strCate);
                method.add("strLongitude", strLongitude);
                method.add("strLatitude", strLatitude);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 删除设备并解除绑定
     * @param strMobile
     * @param strEquipCode
     * @param listener
     */
    public static void EquipmentDelete(final String strMobile, final String strEquipCode, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Sends strMobile and strEquipCode, the same two keys that EquipmentAdd uses for
                // the user and the device.
                Method method = Context.optrationInstance().method("EquipmentDelete");
                method.add("strMobile", strMobile);
                method.add("strEquipCode", strEquipCode);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 新增设备控制指令
     * @param strMobile
     * @param strEquipCode
     * @param strControlName
     * @param listener
     */
    public static void ControlInstructionAdd(final String strMobile, final String strEquipCode, final String strControlName, final String strControlTime, final String strControlResult, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Five keys are sent: strMobile, strEquipCode, strControlName, strControlTime and
                // strControlResult. The time and result are plain strings whose format is set by
                // the caller.
                Method method = Context.optrationInstance().method("ControlInstructionAdd");
                method.add("strMobile", strMobile);
                method.add("strEquipCode", strEquipCode);
                method.add("strControlName", strControlName);
                method.add("strControlTime", strControlTime);
                method.add("strControlResult", strControlResult);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 新增设备状态数据
     *
     * @param strMobile
     * @param collectionTime
     * @param equipCode
     * @param strSwitch
     * @param autoMode
     * @param sleepMode
     * @param anion
     * @param childrenLock
     * @param windSpeed
     * @param timing
     * @param timingHour
     * @param timingMinute
     * @param inSidePM25
     * @param outSidePM25
     * @param preFilterUsed
     * @param hepaFilterUsed
     * @param listener
     */
    public static void EquipmentDataAdd(final String strMobile, final String collectionTime, final String equipCode, final String strSwitch, final String autoMode, final String sleepMode, final String anion, final String childrenLock, final String windSpeed, final String timing, final String timingHour, final String timingMinute, final String inSidePM25, final String outSidePM25, final String preFilterUsed, final String hepaFilterUsed, final String strHumidity, final String strTemperature, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Eighteen String parameters are forwarded one to one. A caller that swaps two of
                // them still compiles, but the values go out under each other's keys.
                Method method = Context.optrationInstance().method("EquipmentDataAdd");
                // Keys are literals and mix styles. strMobile, strSwitch, strHumidity and
                // strTemperature carry the str prefix, while collectionTime, equipCode and the
                // mode, timer, PM2.5 and filter keys do not, and each is sent exactly as written.
                method.add("strMobile", strMobile);
                method.add("collectionTime", collectionTime);
                method.add("equipCode", equipCode);
                method.add("strSwitch", strSwitch);
                method.add("autoMode", autoMode);
                method.add("sleepMode", sleepMode);
                method.add("anion", anion);
                method.add("childrenLock", childrenLock);
                method.add("windSpeed", windSpeed);
                method.add("timing", timing);
                method.add("timingHour", timingHour);
                method.add("timingMinute", timingMinute);
                method.add("inSidePM25", inSidePM25);
                method.add("outSidePM25", outSidePM25);
                method.add("preFilterUsed", preFilterUsed);
                method.add("hepaFilterUsed", hepaFilterUsed);
                method.add("strHumidity", strHumidity);
                method.add("strTemperature", strTemperature);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 分享接口
     * @param strMobile
     * @param strNewMobile
     * @param listener
     */
    public static void ShareEquipment(final String strMobile, final String strNewMobile, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // The remote name is ShareAllEquipment, not ShareEquipment. No equipment code is
                // sent, only the owner's strMobile and the strNewMobile to share with.
                Method method = Context.optrationInstance().method("ShareAllEquipment");
                method.add("strMobile", strMobile);
                method.add("strNewMobile", strNewMobile);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * Counterpart of ShareEquipment: it sends strMobile with strShareMobile, a different key name
     * from the strNewMobile used when sharing.
     */
    public static void DeleteShare(final String strMobile, final String strShareMobile, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                Method method = Context.optrationInstance().method("DeleteShare");
                method.add("strMobile", strMobile);
                method.add("strShareMobile", strShareMobile);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 根据UID读取手机号
     * @param strMobile
     * @param strUIDs
     * @param listener
     */
    public static void ReadMobiles(final String strMobile, final String strUIDs, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // strUIDs is a single String and is sent as given, with no splitting or joining
                // here.
                Method method = Context.optrationInstance().method("ReadMobiles");
                method.add("strMobile", strMobile);
                method.add("strUIDs", strUIDs);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 读取PM2.5
     * @param strMobile
     * @param strCity
     * @param listener
     */
    public static void ReadPM25(final String strMobile, final String strCity, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Sends strCity alongside strMobile; the city string is not normalised here.
                Method method = Context.optrationInstance().method("ReadPM25");
                method.add("strMobile", strMobile);
                method.add("strCity", strCity);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 查询设备
     * @param strMobile
     * @param listener
     */
    public static void QueryEquipment(final String strMobile, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // strMobile is the only key, so the result can vary only with the number and with
                // Context.optrationInstance().
                Method method = Context.optrationInstance().method("QueryEquipment");
                method.add("strMobile", strMobile);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }

    /**
     * 按分类编号读取KP信息
     * @param strMobile
     * @param strCateNo
     * @param listener
     */
    public static void ReadKPByID(final String strMobile, final String strCateNo, TaskListener<ModleResult> listener) {
        new Task<ModleResult>(listener) {

            @Override
            protected ModleResult doInBackground(Void... params) {
                // Despite the ByID remote name, the value besides strMobile is sent under key
                // strCateNo.
                Method method = Context.optrationInstance().method("ReadKPByID");
                method.add("strMobile", strMobile);
                method.add("strCateNo", strCateNo);
                ModleResult modleResult = method.invoke(ModleResult.class);
                return modleResult;
            }
        }.execute();
    }


}
