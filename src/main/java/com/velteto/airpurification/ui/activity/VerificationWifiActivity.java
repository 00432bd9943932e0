/*
 * Walks the user through joining an air purifier to the phone's WiFi and registering it. initView
 * fills the spinner from the WiFi scan, or shows a text field when the scan is empty. It also
 * creates the Miotlink_4004 pairing helper, the platform SDK and ColoudController, and loads the
 * user data. nextClick starts pairing with the chosen SSID and password; the helper answers
 * through the MiotlinkResult callbacks, and Success opens a naming dialog. Confirming that dialog
 * runs addDriver, which registers the device with ColoudController and then with
 * WebService.EquipmentAdd, opening DriverListActivity only when both succeed; each failure
 * dismisses the loading dialog and shows a toast.
 */
package com.velteto.airpurification.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanvirel.android.Result;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.lanvirel.android.sdk.MiotlinkResult;
import com.lanvirel.android.sdk.Miotlink_4004;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.modle.ColoudController;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.modle.WebService;
import com.velteto.airpurification.ui.activity.base.BaseActivity;
import com.velteto.airpurification.utils.LoginSharedPreferendces;
import com.velteto.airpurification.utils.SharedPreferencesUtil;
import com.velteto.airpurification.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi验证界面
 *
 */
public class VerificationWifiActivity extends BaseActivity implements
        MiotlinkResult {

    @InjectView(R.id.wifi_list_spinner) Spinner spinner;// wifi名称列表
    @InjectView(R.id.spinner_wifi_name_layout) LinearLayout spinner_wifi_name_layout;
    @InjectView(R.id.et_wifi_name_layout) LinearLayout et_wifi_name_layout;
    @InjectView(R.id.et_wifi_name) EditText et_wifi_name;
    @InjectView(R.id.et_wifi_pwd) EditText passWord;// wifi密码
    @InjectView(R.id.hint1) TextView hint1;
    @InjectView(R.id.hint2) TextView hint2;
    @InjectView(R.id.hint3) TextView hint3;
    @InjectView(R.id.hint4) TextView hint4;
    @InjectView(R.id.show_pwd) Button show_pwd;
    /**
     * wifiNames is the spinner adapter's backing list; it is filled in the same order as wifiList.
     */
    List<ScanResult> wifiList = new ArrayList<ScanResult>();
    List<String> wifiNames = new ArrayList<String>();

    /**
     * Created in initView with this activity as both its context and its MiotlinkResult listener.
     */
    private Miotlink_4004 miotlink_4004 = null;
    // 初始化信息验证模块
    protected ColoudController coloudController = null;
    protected MiotlinkPlatform sdk = null;
    private LoginSharedPreferendces sharedPreferendces = null;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this, R.id.container);
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_verification_wifi;
    }

    @Override
    protected void getBundle(Bundle extras) {

    }

    /**
     * Order matters: initWifiList must fill wifiNames and pick the visible input layout before the
     * adapter is attached. sharedPreferendces must exist before initData reads the user id.
     */
    @Override
    protected void initView() {

        // 查询wifi列表
        initWifiList();

        // 将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wifiNames);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        miotlink_4004 = new Miotlink_4004(this, this);
        sdk = new MiotlinkPlatform(this);
        coloudController = new ColoudController(sdk);
        sharedPreferendces = new LoginSharedPreferendces(this);
        initData();
        initHint();
    }

    private void initHint(){

        // Supplies the one inline image in step3. Whatever src it is given, it returns the
        // small_wifi drawable bounded at half its intrinsic size, so a 40x40 image is drawn at
        // 20x20.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                Drawable drawable = getResources().getDrawable(R.drawable.small_wifi);
                drawable.setBounds(0,0,drawable.getIntrinsicWidth()/2,drawable.getIntrinsicHeight()/2);
                return drawable;
            }
        };

        Spanned step1 = Html.fromHtml("请确认本手机已经通过<font color=#18ae54>WIFI</font>接入Internet");
        Spanned step2 = Html.fromHtml("请在上方选择手机所使用的WIFI并输入密码");
        // Only this hint has an img tag, so only it needs the image getter; the null tag handler
        // leaves any other tags to Html's default handling.
        Spanned step3 = Html.fromHtml("在空气净化机关机状态下长按<font color=#18ae54>负离子键</font>5秒，直至机器屏幕闪烁" + " <img src=''/>" + " 时即可", imageGetter,null);
        Spanned step4 = Html.fromHtml("点击下方<font color=#18ae54>开始配置</font>按钮，完成设备添加");

        hint1.setText(step1);
        hint2.setText(step2);
        hint3.setText(step3);
        hint4.setText(step4);
    }

    @OnClick(R.id.next)
    void nextClick() {
        // Cancels any pending progress timeout before showing the search dialog, which stays up
        // until a MiotlinkResult callback or addDriver dismisses it.
        cancleProgressTimeOut();
        showLoading("正在搜寻设备中...");
        miotlink_4004.setHfPlatform("iot-platform.example");
        String selectWifiSsid;
        // The SSID comes from the spinner when the scan found networks and from the typed field
        // otherwise, matching the layout initWifiList made visible. The typed name is trimmed,
        // while the password is passed unchanged.
        if(wifiList != null && !wifiList.isEmpty()){
            selectWifiSsid = (String) spinner.getSelectedItem();
        }else{
            selectWifiSsid = et_wifi_name.getText().toString().trim();
        }
        miotlink_4004.MiotlinkConfig(3, selectWifiSsid, passWord.getText().toString(), 120);
    }

    @OnClick(R.id.show_pwd)
    void showPwd() {
        // The button's selected state records whether the password is shown. Each click flips it
        // and switches the input type between masked and visible password.
        if(show_pwd.isSelected()){
            show_pwd.setSelected(false);
            passWord.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            show_pwd.setSelected(true);
            passWord.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * 查询扫描到的wifi列表
     */
    public void initWifiList() {
        // 获取系统wifi服务
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wm.isWifiEnabled()) {
            // Turns WiFi on when it is off, before the last scan results are read.
            wm.setWifiEnabled(true);
        }
        wifiList = wm.getScanResults();
        if (wifiList != null) {
            for (ScanResult scanResult : wifiList) {
                String wifiName = scanResult.SSID;
                // From Android 4.2 the SSID can arrive wrapped in double quotes, so on those
                // versions a quoted "Home" is stored as Home. Older versions add the name as it
                // is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 去掉SSID两侧的引号
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                        wifiName = wifiName.substring(1, wifiName.length() - 1);
                    }
                    wifiNames.add(wifiName);
                } else {
                    wifiNames.add(wifiName);
                }
            }
        }
        // With no scan results the spinner row is hidden and the manual SSID field is shown;
        // nextClick checks this same condition to decide where to read the name.
        if(wifiList == null || wifiList.isEmpty()){
            spinner_wifi_name_layout.setVisibility(View.GONE);
            et_wifi_name_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registration values set once by initData and read by addDriver.
     */
    private String cuId = null;
    private String puType = null;
    private String puNickname = null;
    private String modelId = null;
    private String address = null;

    // 初始化信息
    private void initData() {
        // 用户ID
        cuId = sharedPreferendces.getOprationUserId();
        // 设备类型id
        puType = "300";
        // 设备类型名称
        puNickname = "示例空气净化器";
        // 设备型号
        modelId = "353";
        // 设备安装地址
        address = "";

    }


    /**
     * Location values reread from SharedPreferencesUtil on each addDriver call; the coordinates
     * default to "0.00" and the address to an empty string.
     */
    private String strLongitude = null;
    private String strLatitude = null;
    private String strAddress = null;
    /**
     * 弹出输入设备名称的对话框
     */
    private void showModifyDialog(final String mac) {
        // Dismisses the search dialog first. The name dialog cannot be cancelled, so it only
        // closes through the confirm button, which passes the mac from Success to addDriver.
        dismissDialog();
        AlertDialog.Builder nameEdit = new AlertDialog.Builder(this);
        nameEdit.setTitle("设备详情");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.check_inoput_dialog, null);
        final EditText editName = (EditText) view.findViewById(R.id.driver_name);
        nameEdit.setView(view);
        nameEdit.setCancelable(false);
        nameEdit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading("正在添加设备中...");
                addDriver(mac, editName.getText().toString());
            }
        });
        nameEdit.show();
    }


    // 初始化信息验证模块——添加设备
    private void addDriver(final String mac, final String driverName) {
        strLongitude = (String) SharedPreferencesUtil.get(getApplicationContext(), "strLongitude", "0.00");
        strLatitude = (String) SharedPreferencesUtil.get(getApplicationContext(), "strLatitude", "0.00");
        strAddress = (String) SharedPreferencesUtil.get(getApplicationContext(), "addresss", "");
        // Registration has two stages. A cloud result code of 1 counts as success, and its data is
        // parsed as JSON into Data to obtain puId. The second stage, WebService.EquipmentAdd,
        // needs that puId along with the login user name and the stored coordinates. Any other
        // code shows the result's message.
        coloudController.addDriver(cuId, mac, puType, driverName, modelId, strAddress, new TaskListener<Result>() {
            @Override
            public void taskFinish(Result result) {
                if (result.getCode() == 1) {
                    TLog.i("vidic", "ADD result==" + result.getData().toString());
                    Gson gson = new Gson();
                    String jsonResult = result.getData().toString();
                    Data bean = gson.fromJson(jsonResult, Data.class);
                    String puId = bean.puId;
                    String accountId = sharedPreferendces.getUserName(); // 登录用户名
                    WebService.EquipmentAdd(accountId, puId, driverName, mac, modelId, strLongitude, strLatitude, new TaskListener<ModleResult>() {
                        @Override
                        public void taskFinish(ModleResult modleResult) {
                            // Only when both stages succeed does this screen close and
                            // DriverListActivity open; otherwise the loading dialog is dismissed
                            // and the server's message is shown.
                            if (modleResult.bSuccess) {
                                dismissDialog();
                                goActivityAndKillSelf(DriverListActivity.class);
                            } else {
                                dismissDialog();
                                showToast(modleResult.strMsg);
                            }
                        }
                    });
                } else {
                    dismissDialog();
                    showToast(result.getMsg());
                }
            }
        });
    }

    @Override
    public void MiotlinkAP_IP(String mac) {

    }

    @Override
    public void Success(String mac) {
        // A null mac opens no dialog.
        if (mac != null) {
            showModifyDialog(mac);
        }
    }

    @Override
    public void ObtainFaild() {
        // Both failure callbacks dismiss the dialog, tell the user what failed and stop the
        // helper's connection.
        dismissDialog();
        showToast("获取设备失败请重试");
        miotlink_4004.stopConnection();

    }

    @Override
    public void ConfigFail() {
        dismissDialog();
        showToast("配置超时请重试");
        miotlink_4004.stopConnection();
    }

    @Override
    protected void onDestroy() {
        // Stops the pairing helper's connection before the activity is torn down, as the failure
        // callbacks do.
        dismissDialog();
        miotlink_4004.stopConnection();
        super.onDestroy();
    }

    @Override
    protected void onNetWorkChangeed(boolean pIsNetWorkConnected) {

    }
}
