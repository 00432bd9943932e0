/*
 * Pairs an air purifier with the phone's Wi-Fi network and then registers it. The user picks an
 * SSID from a scan, or types one when no scan results exist, and enters a password; one of two
 * pairing SDK objects, chosen by `type`, is started with them. SDK callbacks either end the
 * attempt with a toast, or pass a MAC address to a naming dialog. The dialog then runs two chained
 * background registration calls and opens `DriverListActivity`. `initSdk` must run before the
 * click handler fires, and `configSucess` plus the keep-screen-on window flag are shared across
 * the click handler and every callback.
 */
package com.velteto.airpurification.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.google.gson.Gson
import com.android.miotlink.result.ConfigResult
import com.android.miotlink.sdk.MiotHFSmartConfig
import com.lanvirel.android.sdk.MiotlinkResult
import com.lanvirel.android.sdk.Miotlink_4004
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.log
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.startActivity
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.activity.DriverListActivity
import com.velteto.airpurification.ui.base.BaseFragment

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Implements both SDK callback interfaces. `resultOk`/`resultFail` come from `MiotHFSmartConfig`
 * and the remaining overrides from `Miotlink_4004`, because `initSdk` registers this fragment with
 * each.
 */
class VerificationWifiFragment : BaseFragment(), ConfigResult, MiotlinkResult {

    companion object {
        /**
         * `onCreate` reads these arguments with `!!`, so the fragment has to be built through this
         * factory or be given an equivalent Bundle.
         */
        fun newInstance(cuId: String, type: Int) = VerificationWifiFragment().apply {
            arguments = Bundle().apply {
                putString("cuId", cuId)
                putInt("type", type)
            }
        }
    }

    var cuId: String = ""
    var type: Int = 0
    /**
     * An empty list selects the typed-name path in the click handler and `initWifiList`. It is
     * filled at most once, because `initWifiList` only scans while it is still empty.
     */
    var wifiList: List<ScanResult> = mutableListOf()
    var wifiNames = mutableListOf<String>()
    val puType: String = "300"
    val puNickname = "安澜空气净化器"
    /**
     * This is only a default: `onCreate` overwrites it from `type`, and `addDriver` sends it to
     * both registration calls.
     */
    var modelId = "353"
    val address = ""
    var miotHFSmartConfig: MiotHFSmartConfig? = null
    var miotlink_4004: Miotlink_4004? = null
    /**
     * Reset on each tap of next and set by the first success callback, so each pairing attempt
     * opens at most one naming dialog.
     */
    var configSucess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cuId = arguments!!.getString("cuId")
        type = arguments!!.getInt("type")
        // For example, type 1 gives "354", while type 2 or any other value gives "353". Type 2
        // also switches the pairing SDK and the model-name hint.
        modelId = if (type == 1) {
            "354"
        } else {
            "353"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_verification_wifi, container, false)

    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        // `initSdk` runs before `initView`, so both SDK fields are already set when the next
        // button can be tapped.
        initSdk()
        initHint()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the location settings screen opened by
        // `showAlertDialog` retries the scan.
        initWifiList()
    }

    fun initView() {
        view!!.findViewById<Button>(R.id.next).setOnClickListener {
            showProgressDialog("正在搜寻设备中...")
            configSucess = false
            // The SSID source matches the layout that `initWifiList` leaves visible: the spinner
            // when scan results exist, the text field otherwise.
            val ssid = if (wifiList.isEmpty()) {
                view!!.findViewById<EditText>(R.id.et_wifi_name).text.toString().trim { it <= ' ' }
            } else {
                view!!.findViewById<Spinner>(R.id.wifi_list_spinner).selectedItem as String
            }
            // Keeps the screen on while pairing runs so the device does not sleep
            // mid-configuration; each end of the pairing (result or failure) clears it.
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Type 2 pairs through `Miotlink_4004` and every other type through HF smart config.
            // Both get the same arguments, and their results arrive in different callbacks.
            if (type == 2) {
                miotlink_4004?.run {
                    val pwd = view!!.findViewById<EditText>(R.id.et_wifi_pwd).text.toString()
                    MiotlinkConfig(3, ssid, pwd, 120)
                }
            } else {
                miotHFSmartConfig?.run {
                    val pwd = view!!.findViewById<EditText>(R.id.et_wifi_pwd).text.toString()
                    hFSmartConfig(3, ssid, pwd, 120)
                }
            }
        }
    }

    /**
     * The negative button falls back to manual SSID entry. The positive button opens location
     * settings, and `onResume` then calls `initWifiList` again.
     */
    fun showAlertDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("提示")
        builder.setMessage("抱歉由于系统原因，需要您打开GPS服务才可以扫描WIFI，是否现在跳转到系统设置打开？")
        builder.setNegativeButton("算了", { dialog, which ->
            dialog?.dismiss()
            view!!.findViewById<LinearLayout>(R.id.spinner_wifi_name_layout).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.et_wifi_name_layout).visibility = View.VISIBLE
        })
        builder.setPositiveButton("现在打开", { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, 0)
        })
        builder.show()
    }

    fun initWifiList() {
        if (wifiList.isEmpty()) {
            // From Android M, Wi-Fi scan results depend on location being on, so a disabled GPS
            // provider stops the scan before it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (!gps) {
                    showAlertDialog()
                    // Returning here leaves `wifiList` empty, so the next resume tries again.
                    return;
                }
            }
            val wifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
            // `startScan` reports only whether the request was accepted. `scanResults` is read
            // right away, so it holds whatever results the manager currently has.
            if (wifiManager.startScan()) {
                wifiList = wifiManager.scanResults
                for (data in wifiList) {
                    with(wifiNames) {
                        add(data.SSID)
                    }
                }
            }
            // With no results the spinner is hidden and the text field shown. The adapter is still
            // attached, even over an empty name list.
            if (wifiList.isEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.spinner_wifi_name_layout).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.et_wifi_name_layout).visibility = View.VISIBLE
            }
            val arrayAdapter = ArrayAdapter<String>(context, R.layout.spinner_item, wifiNames)
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.wifi_list_spinner).adapter = arrayAdapter
        }
    }

    private fun initHint() {
        // Inline image shown at half its intrinsic size
        val imageGetter = Html.ImageGetter {
            val drawable = ActivityCompat.getDrawable(activity!!, R.mipmap.small_wifi)!!
            // Bounds are half the intrinsic size, so a 48×48 drawable draws at 24×24.
            drawable.setBounds(0, 0, drawable.intrinsicWidth / 2, drawable.intrinsicHeight / 2)
            drawable
        }
        val hint1 = Html.fromHtml("请确认本手机已经通过<font color=#18ae54>WIFI</font>接入Internet")
        val hint2 = Html.fromHtml("请在上方选择手机所使用的WIFI并输入密码")
        // The `<img>` tag is what calls `imageGetter`; its `src` is never read, and the getter
        // always returns the same drawable.
        val hint3 = Html.fromHtml("在空气净化机关机状态下长按<font color=#18ae54>负离子键/切换键</font>5秒，直至机器屏幕闪烁 <img src=''/> 时即可", imageGetter, null)
        val hint4 = Html.fromHtml("点击下方<font color=#18ae54>开始配置</font>按钮，完成设备添加")
        var modelName = if (type == 2) "安澜空气净化机KJFLM01350" else "安澜空气净化机KJ450FLM02"
        val hint5 = Html.fromHtml("请确认当前设备型号为<font color=#18ae54>$modelName</font>，否则您将可能配置失败")
        view!!.findViewById<TextView>(R.id.hint1).text = hint1
        view!!.findViewById<TextView>(R.id.hint2).text = hint2
        view!!.findViewById<TextView>(R.id.hint3).text = hint3
        view!!.findViewById<TextView>(R.id.hint4).text = hint4
        view!!.findViewById<TextView>(R.id.hint5).text = hint5
    }

    /**
     * Creates both SDK objects with this fragment as their result listener. Only the one matching
     * `type` is started later.
     */
    fun initSdk() {
        miotHFSmartConfig = MiotHFSmartConfig.getInstance(context)
        miotHFSmartConfig?.setConfigResult(this)

        miotlink_4004 = Miotlink_4004(activity, this)
        miotlink_4004?.setHfPlatform("platform.vendor.example")
    }

    /**
     * HF smart config failure: clears the progress dialog and the screen-on flag, then stops HF
     * pairing.
     */
    override fun resultFail(p0: Int, p1: String?) {
        log("p0=$p0~~~~p1=$p1")
        dismissProgressDialog()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        toast("配置超时请重试")
        miotHFSmartConfig?.stopHfSmartConfig()

    }

    /**
     * Acts only when the result map has a "mac" key. The MAC is passed on as the map value's
     * `toString()`.
     */
    override fun resultOk(p0: MutableMap<String, Any>) {
        log("p0=$p0")
        if (p0.containsKey("mac")) {
            showModifyDialog(p0["mac"].toString())
        }
    }


    /**
     * This callback ends the wait and stops the connection without opening the naming dialog.
     */
    override fun MiotlinkAP_IP(p0: String?) {
        dismissProgressDialog()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        miotlink_4004?.stopConnection()
    }

    override fun Success(mac: String) {
        showModifyDialog(mac)
    }

    /**
     * Failure and timeout for `Miotlink_4004` clean up the same way. They differ only in the toast
     * text.
     */
    override fun ObtainFaild() {
        dismissProgressDialog()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        toast("配置失败，请确认悬着重试")
        miotlink_4004?.stopConnection()
    }

    override fun ConfigFail() {
        dismissProgressDialog()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        toast("配置超时请重试")
        miotlink_4004?.stopConnection()
    }

    private fun showModifyDialog(mac: String) {
        // The flag is cleared on every success callback, including a second one that the gate
        // below ignores.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Both SDK success callbacks end up here. The flag lets only the first one open the
        // dialog; each tap on next resets it, so each pairing attempt opens at most one.
        if (!configSucess) {
            configSucess = true
            val builder = AlertDialog.Builder(context)
            builder.setTitle("设备详情")
            val view = LayoutInflater.from(context).inflate(R.layout.check_inoput_dialog, null)
            val devName = view.findViewById<View>(R.id.driver_name) as EditText
            builder.setView(view)
            // Not cancelable, so the dialog closes only through the positive button, which always
            // calls `addDriver` (possibly with an empty name).
            builder.setCancelable(false)
            builder.setPositiveButton(
                    "确定"
            ) { _: DialogInterface?, _: Int ->
                val driName = devName.text.toString()
                addDriver(mac, driName)
            }
            builder.show()
        }
    }

    /**
     * Two background steps run in sequence. `miolinkSDK().addDriver` runs first; only when its
     * code is 1 is the data parsed into `Data` for `puId`, and `WebService.equipmentAdd` is called
     * with the phone name. Each final branch dismisses the progress dialog.
     */
    fun addDriver(mac: String, driverName: String) {
        var strLongitude = ""
        var strLatitude = ""
        showProgressDialog("正在添加设备中...")
        doAsync {
            val result = miolinkSDK().addDriver(cuId, mac, puType, driverName, modelId, address)
            uiThread {
                if (result.code == 1) {
                    val gson = Gson()
                    // `getData()` is turned into a string and parsed again as JSON into `Data`.
                    val data = gson.fromJson<Data>(result.getData().toString(), Data::class.java)
                    val phoneName = getPhone(context!!)
                    doAsync {
                        val resultData = WebService.equipmentAdd(phoneName, data.puId, driverName, mac, modelId, strLongitude, strLatitude)
                        uiThread {
                            dismissProgressDialog()
                            if (resultData.bSuccess) {
                                // Opens the device list only when both registration calls report
                                // success.
                                startActivity(activity!!, DriverListActivity::class.java)
                            } else {
                                toast(resultData.strMsg)
                            }
                        }
                    }
                } else {
                    dismissProgressDialog()
                    toast(result.msg)
                }
            }
        }
    }

    /**
     * Stops both SDKs, whichever one was used, so neither keeps pairing after the fragment is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        miotHFSmartConfig?.stopHfSmartConfig()
        miotlink_4004?.stopConnection()
    }
}
