/*
 * Lets the signed-in user share a device with another phone number. The entered number is checked
 * against the comma-separated list of existing shares passed in the bundle, against the user's own
 * number, and for a length of eleven characters. WebService.ShareEquipment then registers the
 * share, and on success ColoudController.addShare links the operation user id to the returned
 * share id on the cloud platform. If either step fails, deleteShare asks the server to drop the
 * share again; full success moves on to ShareListActivity.
 */
package com.velteto.airpurification.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvirel.android.Result;
import com.lanvirel.android.listener.MmwDevice;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.modle.ColoudController;
import com.velteto.airpurification.modle.DriverController;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.modle.WebService;
import com.velteto.airpurification.ui.activity.base.BaseActivity;
import com.velteto.airpurification.utils.LoginSharedPreferendces;

public class AddShareActivity extends BaseActivity implements MmwDevice {

    @InjectView(R.id.share_account_id)
    EditText share_id;

    @InjectView(R.id.share_sure_add)
    Button sure_btn;

    private MiotlinkPlatform sdk = null;
    private ColoudController coloudController = null;
    private DriverController driverController = null;
    private LoginSharedPreferendces sharedPreferendces = null;
    private String cuid = null;


    /**
     * Comma-separated phone numbers that already have a share, from the "shareList" bundle extra;
     * checkIfCon reads it.
     */
    private String shareList=null;

    @Override
    protected void getBundle(Bundle bundle) {
        if(bundle!=null){
            shareList=bundle.getString("shareList");
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_add_share;
    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this,R.id.container);
    }

    @Override
    protected void onNetWorkChangeed(boolean isOnLine) {

    }

    @Override
    protected void initView() {
        sdk = new MiotlinkPlatform(this);
        coloudController = new ColoudController(sdk);
        driverController = new DriverController();
        sharedPreferendces = new LoginSharedPreferendces(this);
        cuid = sharedPreferendces.getOprationUserId();
    }

    @Override
    public void online(String deviceId, String state, String mac) {

    }

    @Override
    public void reciverDevice(Integer deviceId, String content) {

    }

    @Override
    public void logout() {

    }

    @OnClick(R.id.share_sure_add)
    void sureClick(){
        // Checks run in this order: duplicate share, then sharing with oneself, then length. The
        // loading dialog is shown and the request sent only when all three pass.
        if(checkIfCon(share_id.getText().toString()))
            showToast("该用户已被分享，请删除后再分享");
        else {
            if(share_id.getText().toString().equals(getMobilePhone())) {
                showToast("不能分享给自己");
                return;
            }
            // Length is measured before trimming, so a number with surrounding spaces is rejected
            // here.
            if(share_id.getText().toString().length()!=11){
                showToast("手机号格式错误");
                return;
            }
            showLoading("添加中...");
            WebService.ShareEquipment(getMobilePhone(), share_id.getText().toString().trim(), new TaskListener<ModleResult>() {
                @Override
                public void taskFinish(final ModleResult modleResult) {
                    if (modleResult.bSuccess) {
                        Log.i("vidic","modleResult.ShareResultUID="+modleResult.ShareResultUID);
                        // The cloud-side share targets the share id that the server returned in
                        // the first step.
                        coloudController.addShare(sharedPreferendces.getOprationUserId(), modleResult.ShareResultUID, new TaskListener<Result>() {
                            @Override
                            public void taskFinish(Result result) {
                                Log.i("vidic","result="+result.toString());
                                // A code of 1 counts as success, and so does a message containing
                                // resultCode 11; both lead on to the share list.
                                if(result.getCode() == 1 || result.getMsg().contains("\"resultCode\":11")) {
                                    dismissDialog();
                                    goNextActivityThenKillSelf(ShareListActivity.class);
                                }
                                else{
                                    dismissDialog();
                                    showToast("分享失败!");
                                    // The server has already recorded the share at this point, so
                                    // when the cloud step fails that record is removed again.
                                    deleteShare(share_id.getText().toString().trim());
                                }
                            }
                        });
                    } else {
                        dismissDialog();
                        showToast(modleResult.strMsg);
                        // The same cleanup runs when the server call itself reports failure, after
                        // its message has been shown.
                        deleteShare(share_id.getText().toString().trim());
                    }
                }
            });

        }
    }

    private void deleteShare(String share_id){
        WebService.DeleteShare(getMobilePhone(), share_id, new TaskListener<ModleResult>() {
            @Override
            public void taskFinish(ModleResult modleResult) {
                //不管他
            }
        });
    }

    /**
     * 是否已被分享
     */
    private boolean checkIfCon(String share_id){
        boolean conn=false;
        // Matching is exact per entry with no trimming: with shareList "111,222", entering "222"
        // returns true and "22" returns false.
        String [] sharedNumbers=shareList.split(",");
        for(int i=0;i<sharedNumbers.length;i++){
            if(sharedNumbers[i].equals(share_id)){
                conn=true;
                break;
            }
        }
        return conn;
    }
}
