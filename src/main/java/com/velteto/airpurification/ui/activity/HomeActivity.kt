/*
 * A screen that shows the live state of one air purifier, identified by puid, and sends it control
 * orders. Intent extras supply the device id, name, model and online flag. Each button checks that
 * state, builds an order with MakeData and sends it through the SDK off the UI thread behind a
 * progress dialog. Reports reach the MmwDevice overrides once onResume registers the activity;
 * reciverDevice parses them by modelId and redraws every widget, saving the raw report as
 * "lastCommand" for the time and wind dialogs. A Timer polls for device info until a request
 * succeeds or the activity is destroyed, while location and web-service calls fill in the city and
 * filter times.
 */
package com.velteto.airpurification.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bigkoo.pickerview.OptionsPopupWindow
import com.lanvirel.android.listener.MmwDevice
import com.lanvirel.android.receiver.MmwBroadCast
import com.lanvirel.android.util.MiotlinkUtil
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.startActivity
import com.velteto.airpurification.cleanPreference
import com.velteto.airpurification.savePreference
import com.velteto.airpurification.setStatusColor
import com.velteto.airpurification.toast
import com.velteto.airpurification.log
import com.velteto.airpurification.entity.MakeData
import com.velteto.airpurification.entity.ParseData
import com.velteto.airpurification.entity.ParseDataNew
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.ui.fragment.TipFragment
import com.velteto.airpurification.utils.general.Preference
import com.velteto.airpurification.widget.CustomSheetDialog
import com.velteto.airpurification.widget.SegmentControl

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_home.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HomeActivity : BaseActivity(), MmwDevice {

    /**
     * Online flag for the device. It is seeded from the intent extras and then overwritten by
     * online(); every control path and both refresh methods check it before acting.
     */
    var driverState = false
    /**
     * Read-only Preference delegate keyed "isShowedTip" with a default of false; checkIfShowTip
     * shows the TipFragment only while it reads false.
     */
    val isShowedTip: Boolean by Preference(this, "isShowedTip", false)

    /**
     * Device id sent with every order. reciverDevice compares incoming ids against it as text, so
     * it must hold the same digits the SDK reports.
     */
    var puid = ""
    var driverName = ""
    /**
     * Selects the code path: "353" uses ParseData, the 353 wind layout and the 353 wind labels,
     * and any other value uses ParseDataNew and the 354 variants; "354" also reveals the UV and
     * PM1.0 views.
     */
    var modelId = ""

    /**
     * Colour resources in pairs by PM band. The refresh methods read indexes 0 and 1 for readings
     * up to 100, 2 and 3 for 101–200, and 4 for anything above 200.
     */
    val colors = intArrayOf(R.color.best, R.color.best, R.color.latter, R.color.latter, R.color.worse, R.color.worse)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        // initExtras must run before initView, because initView titles the toolbar with driverName
        // and starts polling, which checks driverState and sends puid.
        initExtras()
        initView()
        location()
    }

    /**
     * Always returns true, consuming every menu item; only the home button does something, opening
     * the navigation drawer from the start edge.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> main_drawerLayout.openDrawer(GravityCompat.START)
        }

        return true
    }

    /**
     * 初始化UI
     */
    fun initView() {
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.mipmap.ic_menu)

        setBackGroundColor(getResColor(R.color.gray))

        // driverName is already filled in by initExtras at this point; if the intent had no
        // extras, the title is the empty string.
        supportActionBar?.title = driverName

        var userName = main_navigationView.getHeaderView(0).findViewById(R.id.uername) as TextView
        userName.text = getPhone(this)

        main_navigationView.getHeaderView(0).findViewById<View>(R.id.user_info_ly).setOnClickListener {
            startActivity(this@HomeActivity, UserInfoActivity::class.java)
        }

        // Polling begins here, and the scheduleDriverInfoFlag field declaration runs first, so the
        // flag is already true when the first timer tick checks it one second later.
        scheduleDriverInfo()
        submitDataToWS()
        getInflateTime()
        bindControllerButton()
        bindNavigationItem()

        checkIfShowTip()
    }

    /**
     * The drawer's items either close the drawer, open another screen, start password change for a
     * result, or log out; the device list and exit items also finish this screen.
     */
    fun bindNavigationItem() {

        main_navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.driver_home -> main_drawerLayout.closeDrawers()

                //驱动器列表
                R.id.driver_list -> {
                    startActivity(this@HomeActivity, DriverListActivity::class.java)
                    finish()
                }

                //分享管理
                R.id.driver_share -> {
                    startActivity(this@HomeActivity, ShareListActivity::class.java)
                }

                //修改密码
                R.id.modify_pwd -> {
                    // Request code 1021 is matched in onActivityResult, which sends the user back
                    // to login once the password change returns RESULT_OK.
                    var intent: Intent = Intent(getApplicationContext(), ModifyPwdActivity::class.java)
                    startActivityForResult(intent, 1021)
                }

                //退出
                R.id.exit -> {
                    // Logout order: clear the stored preferences, log out of the SDK platform,
                    // then open LoginActivity and finish, so nothing on this screen outlives the
                    // session.
                    cleanPreference(this@HomeActivity)
                    miolinkSDK().sdk.miotlinkPlatform_logout()
                    startActivity(this@HomeActivity, LoginActivity::class.java)
                    finish()
                }
            }
            //把menuItem设置为可选中
            menuItem.isCheckable = true
            // Returning false tells NavigationView not to display the tapped item as the selected
            // item.
            false
        }
    }

    /**
     * 控构按钮事件的绑定
     */
    fun bindControllerButton() {
        //自动或者手动模式
        modle_iamgeview.setOnClickListener {
            if (checkCommandLine()) {
                setAutoModle()
            }
        }

        //开关机
        power_btn.setOnClickListener {
            // Power and the child lock only check that the device is online and skip
            // checkCommandLine, so they still work while the purifier is off or locked.
            if (!driverState) {
                showTipDialog("设备[ $driverName ]不在线，不能进行任何操作")
            } else {
                setPower()
            }
        }

        //负离子开关
        btn_uv.setOnClickListener {
            if (checkCommandLine()) {
                setUV()
            }
        }

        //UV开关
        btn_ruv.setOnClickListener {
            if (checkCommandLine()) {
                setRUV()
            }
        }

        //儿童锁
        childre_clock.setOnClickListener {
            if (!driverState) {
                showTipDialog("设备[ $driverName ]不在线，不能进行任何操作")
            } else {
                setChildrenClock()
            }
        }

        //睡眠模式
        sleep_btn.setOnClickListener {
            if (checkCommandLine()) {
                setSleepModle()
            }
        }

        //定时设置
        set_time.setOnClickListener {
            // Both dialogs are pre-filled from the last valid report that a refresh method stored.
            // If that report fails to parse, the time dialog opens with its defaults: mode 0,
            // 00:00 and power off.
            val strData: String by Preference(this, "lastCommand", "")

            if (modelId == "353") {
                val data = ParseData(strData)
                if (data.dataError) {
                    showSetTimeDialog()
                } else {
                    showSetTimeDialog(data.getTIME_MODLE(), data.getTIME_HOUR(), data.getTIME_MIN(), data.getSTATE_POWER())
                }
            } else {
                val data = ParseDataNew(strData)
                if (data.dataError) {
                    showSetTimeDialog()
                } else {
                    showSetTimeDialog(data.getTIME_MODLE(), data.getTIME_HOUR(), data.getTIME_MIN(), data.getSTATE_POWER())
                }
            }
        }

        //风速设置
        controller_wind.setOnClickListener {
            if (checkCommandLine()) {
                // Wind level 1 is the fallback when no valid report is stored; the wind dialog
                // turns it into segment index 0.
                var levelWind = 1

                val strData: String by Preference(this, "lastCommand", "")

                if (modelId == "353") {
                    val data = ParseData(strData)
                    if (!data.dataError) {
                        levelWind = data.getWIND_LEVEL()
                    }
                } else {
                    val data = ParseDataNew(strData)
                    if (!data.dataError) {
                        levelWind = data.getWIND_LEVEL()
                    }
                }
                showSetWindDialog(levelWind)
            }
        }
    }

    //自动模式
    fun setAutoModle() {
        // The image's selected state mirrors the last report's auto flag, so a second tap in auto
        // mode only shows a hint and sends nothing.
        if (modle_iamgeview.isSelected) {
            showTipDialog("已经开启自动模式,无需重复开启!")
        } else {
            showProgressDialog("设置自动模式中...")
            sendOrderToDriver(MakeData.autoModle().toString())
        }
    }

    //开关机
    fun setPower() {
        val order: String
        // Every toggle follows the same rule. The button's selected state, set from the last
        // report, chooses between the off and on order, and the progress dialog stays open until a
        // report arrives or the send is refused.
        if (power_btn.isSelected) {
            order = MakeData.colseDriver().toString()
            showProgressDialog("正在关机中...")
        } else {
            order = MakeData.openDriver().toString()
            showProgressDialog("正在开机中...")

            //开机时主动获取主控板内容
            scheduleDriverInfoFlag = true
            scheduleDriverInfo()
        }
        sendOrderToDriver(order)
    }

    //负离子开关
    fun setUV() {
        val order: String
        if (btn_uv.isSelected) {
            order = MakeData.closeUV().toString()
            showProgressDialog("正在关闭负离子...")
        } else {
            order = MakeData.openUV().toString()
            showProgressDialog("正在开启负离子...")
        }
        sendOrderToDriver(order)
    }

    //UV开关
    fun setRUV() {
        val order: String
        if (btn_ruv.isSelected) {
            order = MakeData.closeRUV().toString()
            showProgressDialog("正在关闭UV...")
        } else {
            order = MakeData.openRUV().toString()
            showProgressDialog("正在开启UV...")
        }
        sendOrderToDriver(order)
    }

    //儿童锁
    fun setChildrenClock() {
        val order: String
        if (childre_clock.isSelected) {
            order = MakeData.closeChildClock().toString()
            showProgressDialog("正在关闭儿童锁...")
        } else {
            order = MakeData.openChildClock().toString()
            showProgressDialog("正在开启儿童锁...")
        }
        sendOrderToDriver(order)
    }

    //睡眠模式
    fun setSleepModle() {
        val order: String
        if (sleep_btn.isSelected) {
            order = MakeData.closeSleepModle().toString()
            showProgressDialog("正在关闭睡眠模式...")
        } else {
            order = MakeData.openSleepModle().toString()
            showProgressDialog("正在开启睡眠模式...")
        }
        sendOrderToDriver(order)
    }

    /**
     * The defaults let the toggle methods show their own progress message first, while the time
     * and wind dialogs ask this method to show "设置中..." for them.
     */
    fun sendOrderToDriver(order: String, needShowProgress: Boolean = false, message: String = "") {

        if (needShowProgress) {
            showProgressDialog(message)
        }

        doAsync {
            val result = miolinkSDK().sendToteDriver(getPhone(this@HomeActivity), puid, order)
            uiThread {
                // A refused send closes the progress dialog here with the SDK's message. An accepted
                // one leaves it open until reciverDevice gets a report for puid.
                if (result.code != 1) {

                    dismissProgressDialog()

                    toast(result.msg)
                }
            }
        }
    }

    //判断是否显示引导页
    fun checkIfShowTip() {
        // Shows the tip fragment on every creation while the stored flag stays false; this class
        // only reads that flag and never sets it.
        if (!isShowedTip) {
            TipFragment().show(supportFragmentManager, "TipFragment")
        }
    }

    /**
     * Without extras, every field keeps its default: empty id, name and model, and offline. Both
     * online-state texts are set here, before any device report arrives.
     */
    fun initExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            puid = bundle.getString("puid")
            driverState = bundle.getBoolean("driverState")

            if (driverState) {
                driver_state.text = "在线"
            } else {
                driver_state.text = "离线"
            }

            driverName = bundle.getString("driverName")
            modelId = bundle.getString("modelId")

            // Only model "354" reveals the UV button row and the PM1.0 text; for other models they
            // keep their layout visibility.
            if (modelId == "354") {
                btn_ruv_layout.visibility = View.VISIBLE
                out_window.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shared between the Timer thread and the UI thread. It is cleared when a getDriverInfo send
     * returns code 0 and in onDestroy, and set again by setPower when turning on.
     */
    var scheduleDriverInfoFlag = true

    /**
     * Sends a device-info request. Any answer arrives later through reciverDevice; this method
     * only looks at the send result.
     */
    fun getDriverInfo() {
        doAsync {
            val result = miolinkSDK().sendToteDriver(getPhone(this@HomeActivity), puid, MakeData.getDriverInfo().toString())
            uiThread {
                // Only a result code of 0 stops polling here, while sendOrderToDriver treats code
                // 1 as accepted; any other code leaves the timer running.
                if (result.code == 0) {
                    scheduleDriverInfoFlag = false
                }
            }
        }
    }

    //获取上次换滤网的时间
    fun getInflateTime() {
        // Runs entirely on a background thread and stores the two filter-change values only when
        // the web call reports success. On failure nothing is saved and nothing is shown.
        doAsync {
            val result = WebService.readKPByID(getPhone(this@HomeActivity))
            if (result.bSuccess) {
                savePreference(this@HomeActivity, "PrevFilter", result.PrevFilter)
                savePreference(this@HomeActivity, "HepaFilter", result.HepaFilter)
            }
        }
    }

    /**
     * Each call creates its own Timer that first runs after 1000 ms and then every 5000 ms. While
     * the device is offline, ticks do nothing, and the first tick after the flag is cleared
     * cancels that timer.
     */
    fun scheduleDriverInfo() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!scheduleDriverInfoFlag) {
                    timer.cancel()
                } else if (driverState) {
                    getDriverInfo()
                }
            }
        }, 1000, 5000)
    }

    fun submitDataToWS() {
    }
    ////----------------------------与SDK交互的接口实现----------------------------////

    override fun onResume() {
        super.onResume()
        // Registers this activity as the broadcast receiver's MmwDevice on every resume, so the
        // online, logout and reciverDevice overrides below serve this screen.
        MmwBroadCast.mmwDevice = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag makes every running polling timer cancel itself on its next tick, up
        // to 5 s later.
        scheduleDriverInfoFlag = false
    }

    override fun online(deviceId: String?, state: String, mac: String?) {
        // The device counts as online only when state is exactly "1".
        if ( state == "1") {
            driverOutLine(true)
        } else {
            driverOutLine(false)
        }
    }

    /**
     * Despite the name, flag is the new online state. Going online asks for device info at once;
     * going offline greys the screen. Both paths end by refreshing the online text.
     */
    fun driverOutLine(flag: Boolean) {
        driverState = flag
        if (flag) {
            getDriverInfo()
        } else {
            // setBackGroundColor sets the toolbar colour as well, so the direct call here repeats
            // that.
            toolbar.setBackgroundColor(getResColor(R.color.gray))
            setBackGroundColor(getResColor(R.color.gray))
        }

        setDriverState()
    }

    override fun logout() {
        toast("您的账号已在其他设备登陆,请重新登陆")
        startActivity(this, LoginActivity::class.java)
        finish()
    }

    override fun reciverDevice(deviceId: Int?, content: String?) {
        // deviceId is compared as text, so a null id becomes "null" and never matches. Reports from
        // other devices are ignored.
        if ("$deviceId" == puid) {
            // Any report for this device closes the progress dialog, even one that the refresh
            // methods later reject as unparseable.
            dismissProgressDialog()

            if (modelId == "353") {
                // The payload is converted with MiotlinkUtil.byteToStr before parsing, and the
                // parser is chosen with the same modelId test used elsewhere.
                refreshOldUI(MiotlinkUtil.byteToStr(content))
            } else {
                refreshNewUI(MiotlinkUtil.byteToStr(content))
            }
        }
    }

    //刷新界面
    fun refreshOldUI(strData: String) {
        // Reports that fail to parse, or that arrive while driverState is false, change nothing,
        // not even the stored "lastCommand".
        log(strData)
        val data = ParseData(strData)

        if (!data.dataError && driverState) {
            if (!radar.isScanning) {
                radar.startScan()
            }

            //保存上次一状态
            Preference(this, "lastCommand", "").putValue(strData)

            // Temperature, humidity, mode flags, wind and timer labels are written before the
            // power check, so they update even when the report says the device is off.
            setTempucter(data.getTemputer())
            setWater(data.getWater())

            // Order matters: setSleepModle only overwrites the mode label when sleep is on, so it
            // must come after setAutoModle to take priority.
            setAutoModle(data.getAUTO_MODLE())
            setSleepModle(data.getSLEEP_MODLE())
            setChildreClock(data.getCHILDREN_CLOCK())
            setUv(data.getUv())

            setWindLable(data.getWIND_LEVEL())
            setTimeLable(data.getTIME_MODLE())

            if (data.getSTATE_POWER()) {
                setPm(data.getPm())
                setPower(data.getSTATE_POWER())


                // setPm already printed "- -" for a reading of 0. For example, a PM of 120 falls
                // in the 101–150 branch, giving colors[2] and the medium oval, while 201–300 and
                // 301 and above share colors[4] and differ only in label.
                when {
                    data.getPm() == 0 -> setPMLable("- -")
                    data.getPm() > 0 && data.getPm() <= 50 -> {
                        setBackGroundColor(getResColor(colors[0]))
                        setBottomColor(R.drawable.best_oval)
                        setPMLable("优")
                    }
                    data.getPm() >= 51 && data.getPm() <= 100 -> {
                        setBackGroundColor(getResColor(colors[1]))
                        setBottomColor(R.drawable.best_oval)
                        setPMLable("良")
                    }
                    data.getPm() >= 101 && data.getPm() <= 150 -> {
                        setBackGroundColor(getResColor(colors[2]))
                        setBottomColor(R.drawable.medium_oval)
                        setPMLable("轻度污染")
                    }
                    data.getPm() >= 151 && data.getPm() <= 200 -> {
                        setBackGroundColor(getResColor(colors[3]))
                        setBottomColor(R.drawable.medium_oval)
                        setPMLable("中度污染")
                    }
                    data.getPm() >= 201 && data.getPm() <= 300 -> {
                        setBackGroundColor(getResColor(colors[4]))
                        setBottomColor(R.drawable.worse_oval)
                        setPMLable("重度污染")
                    }
                    data.getPm() >= 301 -> {
                        setBackGroundColor(getResColor(colors[4]))
                        setBottomColor(R.drawable.worse_oval)
                        setPMLable("严重污染")
                    }
                }
            } else {
                // In the power-off branch, 999 is passed so that setPm shows "- -". Wind level 0
                // resets the label to the plain wind title, and the whole screen turns grey.
                radar.stopScan()
                setPower(data.getSTATE_POWER())
                setPm(999)

                setTempucter("--")
                setWater("--")
                setPMLable("- -")
                setWindLable(0)
                setTimeLable(data.getTIME_MODLE())

                setBackGroundColor(getResColor(R.color.gray))
                toolbar.setBackgroundColor(getResColor(R.color.gray))
                setBackGroundColor(getResColor(R.color.gray))
                setBottomColor(R.drawable.gray_oval)
            }
        }
    }

    //刷新UI
    fun refreshNewUI(strData: String) {
        log(strData)
        // Same flow as refreshOldUI with ParseDataNew. Here btn_uv shows getFlz() and btn_ruv
        // shows getUv(), and the PM1.0 text is also updated.
        val data = ParseDataNew(strData)

        if (!data.dataError && driverState) {
            if (!radar.isScanning) {
                radar.startScan()
            }

            //保存上次一状态
            Preference(this, "lastCommand", "").putValue(strData)

            setTempucter(data.getTemputer())
            setWater(data.getWater())

            setAutoModle(data.getAUTO_MODLE())
            setSleepModle(data.getSLEEP_MODLE())
            setChildreClock(data.getCHILDREN_CLOCK())
            setUv(data.getFlz())
            setRUv(data.getUv())

            setWindLable(data.getWIND_LEVEL())
            setTimeLable(data.getTIME_MODLE())

            if (data.getSTATE_POWER()) {
                setPm(data.getPm())
                setPm1(data.getPm1())
                setPower(data.getSTATE_POWER())

                when {
                    data.getPm() == 0 -> setPMLable("- -")
                    data.getPm() > 0 && data.getPm() <= 50 -> {
                        setBackGroundColor(getResColor(colors[0]))
                        setBottomColor(R.drawable.best_oval)
                        setPMLable("优")
                    }
                    data.getPm() >= 51 && data.getPm() <= 100 -> {
                        setBackGroundColor(getResColor(colors[1]))
                        setBottomColor(R.drawable.best_oval)
                        setPMLable("良")
                    }
                    data.getPm() >= 101 && data.getPm() <= 150 -> {
                        setBackGroundColor(getResColor(colors[2]))
                        setBottomColor(R.drawable.medium_oval)
                        setPMLable("轻度污染")
                    }
                    data.getPm() >= 151 && data.getPm() <= 200 -> {
                        setBackGroundColor(getResColor(colors[3]))
                        setBottomColor(R.drawable.medium_oval)
                        setPMLable("中度污染")
                    }
                    data.getPm() >= 201 && data.getPm() <= 300 -> {
                        setBackGroundColor(getResColor(colors[4]))
                        setBottomColor(R.drawable.worse_oval)
                        setPMLable("重度污染")
                    }
                    data.getPm() >= 301 -> {
                        setBackGroundColor(getResColor(colors[4]))
                        setBottomColor(R.drawable.worse_oval)
                        setPMLable("严重污染")
                    }
                }
            } else {
                radar.stopScan()
                setPower(data.getSTATE_POWER())
                setPm(999)
                setPm1(999)

                setTempucter("--")
                setWater("--")
                setPMLable("- -")
                setWindLable(0)
                setTimeLable(data.getTIME_MODLE())

                setBackGroundColor(getResColor(R.color.gray))
                toolbar.setBackgroundColor(getResColor(R.color.gray))
                setBackGroundColor(getResColor(R.color.gray))
                setBottomColor(R.drawable.gray_oval)
            }
        }
    }

    /**
     * Resources.getColor(int) resolves the colour without a theme; callers pass R.color ids, not
     * colour values.
     */
    fun getResColor(resId: Int): Int {
        return resources.getColor(resId)
    }

    //检查控制台是否可以操作
    fun checkCommandLine(): Boolean {
        // Checked in order, so the first failing condition gives the message: offline, then
        // powered off (power button not selected), then child lock on (lock selected).
        if (!driverState) {
            showTipDialog("设备[ $driverName ]不在线，不能进行任何操作")
            return false
        }

        if (power_btn.isSelected.not()) {
            showTipDialog("设备[ $driverName ]已关机，除预约开启和儿童锁功能外，其他不能操作")
            return false
        }
        if (childre_clock.isSelected) {
            showTipDialog("儿童锁[ 锁定 ]状态下不能操作")
            return false
        }
        return true
    }

    //显示提示对话框
    fun showTipDialog(message: String) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("知道了", null)
                .show()
    }

    //显示设置时间对话框
    fun showSetTimeDialog(timeModel: Int = 0,hour: Int = 0,min: Int = 0,powerStatus: Boolean = false) {
        // timeModel maps to spinner position timeModel + 1, and powerStatus controls which modes
        // are allowed: scheduled-on only while off, scheduled-off only while on.
        val setTimeDialog = CustomSheetDialog(this)
        var selModle = timeModel
        var selHour = hour
        var selMin = min
        // Position 0 is a prompt and not a mode. The listener and the sure button both rely on
        // these positions 0–3 staying in this order.
        val list = listOf("选择定时功能", "取消定时", "定时开启", "定时关闭")
        var canSelect = true
        var selectModle = ""

        val view = LayoutInflater.from(this).inflate(R.layout.layout_settime, null)

        val modleSpinner = view.findViewById(R.id.modle_spinner) as Spinner
        val time = view.findViewById(R.id.select_time) as TextView
        val timeLayout = view.findViewById(R.id.select_time_layout) as RelativeLayout
        val sure = view.findViewById(R.id.sure) as Button

        val adapter = ArrayAdapter(this, R.layout.spinner_item, list)
        //设置下拉选择菜单的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //adapter加载到控件中
        modleSpinner.adapter = adapter

        //选择 定时模式
        modleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Each selection recomputes canSelect and selectModle. For example, choosing position
            // 3 while powered off sets canSelect to false, so the time picker refuses to open and
            // the sure button later refuses that mode.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> canSelect = false
                    1 -> {
                        canSelect = true
                        selectModle = MakeData.SET_TIME_MODLE_NONE
                    }
                    2 -> {
                        if (powerStatus) {
                            canSelect = false
                        } else {
                            canSelect = true
                            selectModle = MakeData.SET_TIME_MODLE_OPEN
                        }
                    }
                    3 -> {
                        if (powerStatus) {
                            canSelect = true
                            selectModle = MakeData.SET_TIME_MODLE_CLOSE
                        } else {
                            canSelect = false
                        }
                    }
                }
            }
        }

        //判断显示时间
        if (selModle <= 2) {
            // When the saved mode is below 2, the time row starts locked until the user picks a
            // mode; mode 2 keeps it open.
            if (selModle < 2) {
                canSelect = false
            }
            // Modes up to 2 preselect positions 1–3 and show the saved time. Any higher mode
            // leaves the spinner on the prompt and the time text untouched.
            modleSpinner.setSelection(selModle + 1)
            time.text = formatTimeText(selHour, selMin)
        }

        //初始化时间弹出选择器
        val optionsPopupWindow = OptionsPopupWindow(this)
        //新建小时数据源
        val hourItems = ArrayList<String>()
        //新建2个分钟数据源
        val minItem = ArrayList<String>()
        val minItems = ArrayList<ArrayList<String>>()

        // Hours run 0–11 and minutes 0–59, so each list index equals its value. This lets selHour
        // and selMin be used directly as picker indexes.
        for (i in 0..11) {
            hourItems.add("$i")
        }
        for (i in 0..59) {
            minItem.add("$i")
        }
        // All 12 hours share one minute list, so every hour offers the same 60 minutes.
        for (i in 0..11) {
            minItems.add(minItem)
        }
        //组装数据,第二级与第一级绑定
        optionsPopupWindow.setPicker(hourItems, minItems, false)
        optionsPopupWindow.setLabels("时", "分")
        optionsPopupWindow.setSelectOptions(selHour, selMin)
        optionsPopupWindow.setOnoptionsSelectListener { options1, options2, options3 ->
            selHour = options1
            selMin = options2
            // For example, options 3 and 5 give hourItems[3] = "3" and minItems[3][5] = "5", which
            // formatTimeText shows as "03 小时 05 分钟".
            time.text = formatTimeText(Integer.parseInt(hourItems[options1]), Integer.parseInt(minItems[options1][options2]))
        }


        timeLayout.setOnClickListener(View.OnClickListener {
            if (!driverState) {
                showTipDialog("设备[ $driverName ]不在线，不能进行任何操作")
            } else {
                // The picker opens only when canSelect is true; otherwise a toast asks the user to
                // check the timer mode.
                if (canSelect) {
                    optionsPopupWindow.showAtLocation(time, Gravity.BOTTOM, 0, 0)
                } else {
                    toast("不能选择时间,请检查定时模式!")
                }
            }
        })

        sure.setOnClickListener(View.OnClickListener {
            if (!driverState) {
                showTipDialog("设备[ $driverName ]不在线，不能进行任何操作")
            } else {
                // Validation runs in order: a mode must be chosen, and that mode must match the
                // power state. The dialog stays open after any rejection.
                if (modleSpinner.selectedItemPosition == 0) {
                    toast("请选择模式")
                } else {
                    val order: String

                    if (powerStatus) {
                        if (modleSpinner.selectedItemPosition == 2) {
                            toast("开机状态下不能设置预约功能")
                            return@OnClickListener
                        }
                    } else {
                        if (modleSpinner.selectedItemPosition == 3) {
                            toast("关机状态下不能设置定时功能")
                            return@OnClickListener
                        }
                    }
                    // selHour and selMin are the picker indexes or the values passed in.
                    // selectModle is whatever the spinner listener last set.
                    order = MakeData.setTime(selectModle, selHour, selMin).toString()
                    sendOrderToDriver(order, true, "设置中...")

                    setTimeDialog.dismiss()
                }
            }
        })
        setTimeDialog.setContentView(view)
        setTimeDialog.setCanceledOnTouchOutside(true)
        setTimeDialog.show()
    }

    /**
     * Zero-pads both parts to at least two digits; for example, 9 and 0 give "09 小时 00 分钟", and 11
     * stays "11".
     */
    fun formatTimeText(hour: Int,minute:Int):String{
        val strHour = if (hour < 10) "0" + hour else "" +hour
        val strMin = if (minute < 10) "0" + minute else "" + minute
        return strHour + " 小时 " + strMin + " 分钟"
    }


    //显示风速弹框
    fun showSetWindDialog(windLevel: Int) {

        val setWindDialog = CustomSheetDialog(this)
        var windL = windLevel

        // The 353 layout and the other layout differ in segment count, which matches the four and
        // five speeds that setWindLable names.
        val view = if (modelId == "353") {
            LayoutInflater.from(this).inflate(R.layout.layout_setwind353, null)
        } else {
            LayoutInflater.from(this).inflate(R.layout.layout_setwind354, null)
        }

        val segmentControl = view.findViewById(R.id.segmentControl) as SegmentControl
        val sure = view.findViewById(R.id.sure) as Button

        // Segments are zero-based and wind levels start at 1. For example, level 3 selects segment
        // 2, and tapping segment 0 sends level 1.
        segmentControl.selectedIndex = windLevel - 1
        segmentControl.setOnSegmentControlClickListener(object : SegmentControl.OnSegmentControlClickListener {
            override fun onSegmentControlClick(index: Int) {
                windL = index + 1
            }
        })
        sure.setOnClickListener(View.OnClickListener {
            val order = MakeData.setWindLevel(windL).toString()
            log("windL=" + windL)
            sendOrderToDriver(order, true, "设置中...")

            setWindDialog.dismiss()
        })
        setWindDialog.setContentView(view)
        setWindDialog.setCanceledOnTouchOutside(true)
        setWindDialog.show()
    }

    //设置背景颜色
    fun setBackGroundColor(color: Int) {
        // One colour drives the toolbar, the top panel, the three label texts and the status bar
        // through setStatusColor.
        toolbar.setBackgroundColor(color)
        top.setBackgroundColor(color)
        controller_wind_lable.setTextColor(color)
        power_lable.setTextColor(color)
        set_time_lable.setTextColor(color)


        setStatusColor(this, color)
    }

    //设置底部颜色
    fun setBottomColor(resId: Int) {
        // Sets the same drawable behind the wind, power and timer buttons; the refresh methods
        // pick the oval that matches the PM band.
        controller_wind_bg.setImageResource(resId)
        power_btn_bg.setImageResource(resId)
        set_time_bg.setImageResource(resId)
    }

    //设置风速lable
    fun setWindLable(level: Int) {
        // Levels outside the listed cases (0–4 for 353, 0–5 otherwise) leave the label as it was.
        if (modelId == "353") {
            when (level) {
                0 -> controller_wind_lable.text = "风速"
                1 -> controller_wind_lable.text = "静音"
                2 -> controller_wind_lable.text = "低档"
                3 -> controller_wind_lable.text = "中档"
                4 -> controller_wind_lable.text = "高档"
            }
        } else {
            when (level) {
                0 -> controller_wind_lable.text = "风速"
                1 -> controller_wind_lable.text = "静音"
                2 -> controller_wind_lable.text = "1档"
                3 -> controller_wind_lable.text = "2档"
                4 -> controller_wind_lable.text = "3档"
                5 -> controller_wind_lable.text = "4档"
            }
        }
    }

    //设置定时lable
    fun setTimeLable(modele: Int) {
        // Modes 0 and 3 both show the plain timer label, and other values keep the previous text.
        when (modele) {
            0 -> set_time_lable.text = "定时"
            1 -> set_time_lable.text = "定时开启"
            2 -> set_time_lable.text = "定时关闭"
            3 -> set_time_lable.text = "定时"
        }
    }

    //设置设备状态
    fun setDriverState() {
        if (driverState) {
            driver_state.text = "在线"
        } else {
            driver_state.text = "离线"
        }
    }

    //设置模式lable
    fun setModleLable(lable: String) {
        modle_lable.text = lable
    }

    //设置手动或者自动模式
    fun setAutoModle(flag: Boolean) {
        // Sets both the selected state, which setAutoModle() and checkCommandLine-guarded taps
        // read back, and the mode label.
        modle_iamgeview.isSelected = flag
        if (flag) {
            setModleLable("自动模式")
        } else {
            setModleLable("手动模式")
        }
    }

    //设置睡眠模式
    fun setSleepModle(flag: Boolean) {
        // Turning sleep off does not touch the label; the auto or manual text written just before
        // in the refresh stays.
        sleep_btn.isSelected = flag
        if (flag) {
            setModleLable("睡眠模式")
        }
    }

    //设置开关机
    fun setPower(flag: Boolean) {
        // The label names the action a tap will send: while on it offers power off, and while off
        // it offers power on.
        power_btn.isSelected = flag
        if (flag) {
            setDriverState()
            power_lable.text = "关机"
        } else {
            power_lable.text = "开机"
        }
    }

    //设置负离子开关
    fun setUv(flag: Boolean) {
        btn_uv.isSelected = flag
    }

    //设置UV开关
    fun setRUv(flag: Boolean) {
        btn_ruv.isSelected = flag
    }

    //设置儿童锁
    fun setChildreClock(flag: Boolean) {
        childre_clock.isSelected = flag
    }

    //设置温度
    fun setTempucter(tempucter: String) {
        temputer.text = String.format("%s℃", tempucter)
    }

    //设置湿度
    fun setWater(water: String) {
        this.water.text=String.format("%s", water) + "%"
    }

    //设置PM2.5
    fun setPm(pm: Int) {
        // 999 is the value the refresh methods pass when the device is off, and 0 shows as "- -"
        // as well; both also reset the PM label.
        if (pm == 999 || pm == 0) {
            pm2_5.text = "- -"
            setPMLable("- -")
        } else {
            pm2_5.text=String.format("%s", pm)
        }
    }


    //设置PM1.0
    fun setPm1(pm1: Int) {
        // Same placeholder rule as setPm for 999 and 0, but only the PM1.0 text changes.
        if (pm1 == 999 || pm1 == 0) {
            out_window.text = "室内PM1.0 : - -"
        } else {
            out_window.text=String.format("室内PM1.0 : %s", pm1)
        }
    }

    //设置PMlable
    fun setPMLable(lable: String) {
        pm_lable.text = lable
    }

    //选择修改密码返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1021 from the password change is handled; after it returns RESULT_OK
        // the user must log in again.
        if (resultCode == RESULT_OK) {
            when(requestCode){
                1021->{
                    startActivity(this@HomeActivity, LoginActivity::class.java)
                    finish()
                }
            }
        }
    }

    /**
     * 定位
     */
    private fun location() {
        var mLocationOption: AMapLocationClientOption? = null
        var mlocationClient = AMapLocationClient(this)
        /**
         * 定位到当前的位置
         */
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        // Asks the AMap client to include address fields, so that amapLocation.city is filled in
        // on success.
        mLocationOption.setNeedAddress(true)
        mlocationClient.setLocationListener(AMapLocationListener { amapLocation ->
            Log.i("vidic", "amapLocation=" + amapLocation.toString())
            if (null != amapLocation) {

                // Location stops on the first non-null callback, whether or not it succeeded, so
                // the city is written at most once per screen creation.
                mlocationClient.stopLocation()
                val errorCode = amapLocation.errorCode
                if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                    //显示城市
                    city_text.text = amapLocation.city
                }
            }
        })
        //设置定位参数
        //设置定位模式为低功耗模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // Low-power mode with a 2000 ms interval; the interval matters only until the listener
        // stops the client.
        mLocationOption.interval = 2000
        mlocationClient.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient.startLocation()
    }

}
