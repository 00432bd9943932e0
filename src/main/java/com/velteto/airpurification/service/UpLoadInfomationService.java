/*
 * Runs on the IntentService worker thread. It reads a ParseData snapshot from the "ParseData"
 * extra and combines it with the phone number, device id and outdoor PM2.5 stored in
 * LoginSharedPreferendces and with the current time. It then posts every value as a string through
 * WebService.EquipmentDataAdd. An intent with no data, or with data flagged as erroneous, is
 * dropped without an upload.
 */
package com.velteto.airpurification.service;

import android.app.IntentService;
import android.content.Intent;

import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.modle.WebService;
import com.velteto.airpurification.utils.CommonUtils;
import com.velteto.airpurification.utils.LoginSharedPreferendces;
import com.velteto.airpurification.utils.general.ParseData;

public class UpLoadInfomationService extends IntentService {

    public UpLoadInfomationService() {
        super("UpLoadInfomationService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ParseData parseData = (ParseData) intent.getSerializableExtra("ParseData");
        if (parseData==null || parseData.dataError)
            return;
        LoginSharedPreferendces sharedPreferendces = new LoginSharedPreferendces(getApplicationContext());
        String collectiontonMobile=sharedPreferendces.getPhone();
        String equipmentcode = sharedPreferendces.getPuid();
        String collectiontime = CommonUtils.convertTime();
        // Boolean device flags are sent as "1" for on and "0" for off; numeric readings go through
        // String.valueOf, so a wind level of 3 is sent as "3".
        String switchstate=parseData.getSTATE_POWER()?"1":"0";
        String smartstate=parseData.getAUTO_MODLE()?"1":"0";
        String sleepstate=parseData.getSLEEP_MODLE()?"1":"0";
        String ionstate=parseData.getUV()?"1":"0";
        String childstate=parseData.getCHILDREN_CLOCK()?"1":"0";
        String windspeed=String.valueOf(parseData.getWIND_LEVEL());
        String timingstate=String.valueOf(parseData.getTIME_MODLE());
        String timingHour=String.valueOf(parseData.getTIME_HOUR());
        String timingminutes=String.valueOf(parseData.getTIME_MIN());
        String inPm25=String.valueOf(parseData.getPM());
        // Outdoor PM2.5 is not part of the device snapshot; it comes from the value saved in
        // preferences.
        String outPm25=sharedPreferendces.getOutWindowPm25();
        String firstHep=String.valueOf(parseData.getINFLATE());
        String secondHep=String.valueOf(parseData.getHEPA());
        String humidity=String.valueOf(parseData.getWATER());
        String temperature=String.valueOf(parseData.getTEMPUTER());
        // The argument order must match the WebService signature exactly: all eighteen values are
        // plain strings, so the compiler would not catch a swap.
        WebService.EquipmentDataAdd(collectiontonMobile,collectiontime,equipmentcode,switchstate,smartstate,sleepstate,ionstate,
        childstate,windspeed,timingstate,timingHour,timingminutes,inPm25,outPm25,firstHep,secondHep,humidity,temperature, new TaskListener<ModleResult>(){
                    @Override
                    public void taskFinish(ModleResult data) {
                        if(data.bSuccess){

                        }
                    }
         });
    }
}
