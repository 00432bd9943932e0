/*
 * Runs the login screen and sends the user on to the right next screen. A login first goes to
 * WebService.login. On success it logs in again through miolinkSDK with the returned BE13/BE14
 * values. The Data parsed from that reply gives the id used to fetch the pu list. That list is
 * then matched against WebService.queryEquipment for the stored phone. Each network step runs in
 * doAsync and continues on uiThread, so the steps form a callback chain in fixed order. One
 * progress dialog spans the whole chain. Preferences hold the remember flag, the saved credentials
 * and the ";"-joined list of phones used before.
 */
package com.velteto.airpurification.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.PopupMenu
import com.google.gson.Gson
import com.lanvirel.android.Result
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.entity.Equipment
import com.velteto.airpurification.entity.Pus
import com.velteto.airpurification.entity.WebResult
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.log
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.startActivity
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.utils.general.Preference
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 登录
 */
class LoginActivity : BaseActivity() {

    /**
     * Delegated to Preference under key "isRemember" with default false; onResume reads it to
     * decide whether to refill the password field.
     */
    val isRemember: Boolean by Preference(this, "isRemember", false)
    val loginPwd: String by Preference(this, "loginPwd", "")
    /**
     * Holds phones joined by ";", for example "p1;p2"; savePhoneToList writes it and showPhoneList
     * splits it.
     */
    val phoneList: String by Preference(this, "phoneList", "")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        tryChangeStausBarColor()
    }

    fun tryChangeStausBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A light status bar draws dark icons, so they stay visible on the white bar set
                // next; on older APIs nothing changes, and any exception is ignored.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.statusBarColor = Color.WHITE;
            }
        } catch (e: Exception) {
        }
    }

    fun initView() {
        regist.setOnClickListener {
            val bundle = Bundle()
            // Both regist and froget open RegistActivity and differ only in this TYPE extra, 1
            // here and 2 below.
            bundle.putInt("TYPE", 1)
            startActivity(this@LoginActivity, RegistActivity::class.java, bundle)
        }
        froget.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("TYPE", 2)
            startActivity(this@LoginActivity, RegistActivity::class.java, bundle)
        }
        login.setOnClickListener {
            loginByWeb()
        }
        // Setting remember.isChecked in onResume also fires this listener when the state changes,
        // so the stored name and password are rewritten from the fields just filled.
        remember.setOnCheckedChangeListener { buttonView, isChecked ->
            Preference(this@LoginActivity, "isRemember", false).putValue(isChecked)
            if (isChecked) {
                Preference(this@LoginActivity, "loginName", "").putValue(account_text.text.toString().trim())
                Preference(this@LoginActivity, "loginPwd", "").putValue(pwd_text.text.toString().trim())
            } else {
                Preference(this@LoginActivity, "loginName", "").putValue("")
                Preference(this@LoginActivity, "loginPwd", "").putValue("")
            }
        }
        show_pwd.setOnClickListener {
            // The selected state of show_pwd records whether the password is currently shown in
            // clear text.
            if (it.isSelected) {
                it.isSelected = false
                pwd_text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                it.isSelected = true
                pwd_text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
        drop_down.setOnClickListener {
            showPhoneList()
        }
    }

    private fun showPhoneList() {
        if (phoneList.isNotEmpty()) {
            // A ";" means at least two stored phones, and each one becomes a menu entry; with a
            // single entry the menu shows getPhone's value instead.
            if (phoneList.contains(";")) {
                val list = phoneList.split(";")
                val menu = PopupMenu(this, account_text)
                list.forEach {
                    menu.menu.add(it)

                }
                menu.setOnMenuItemClickListener {
                    account_text.setText(it?.title)
                    // Returning false reports the click as not consumed, after the field has
                    // already been set.
                    return@setOnMenuItemClickListener false
                }
                menu.show()
            } else {
                val menu = PopupMenu(this, account_text)
                menu.menu.add(getPhone(this))
                menu.show()
            }
        }

    }


    fun savePhoneToList(phone: String) {
        // The first phone is stored alone and later ones are appended with ";", so "" becomes "p1"
        // and then "p1;p2"; a phone already contained in the string is not added again.
        if (!phoneList.contains(phone)) {
            Preference(this, "phoneList", "").putValue(if (phoneList.isEmpty()) phone else "$phoneList;$phone")
        }
    }

    override fun onResume() {
        super.onResume()

        account_text.setText(getPhone(this@LoginActivity))
        // The account field is always refilled from getPhone, but the password only when
        // isRemember is true.
        pwd_text.setText(if (isRemember) loginPwd else "")
        remember.isChecked = isRemember

    }

    /**
     * 通过Web服务登录
     */
    fun loginByWeb() {
        // The dialog stays open through every following async step and is dismissed on any failure
        // or in checkDriverList.
        showProgressDialog("登陆中...")
        val name = account_text.text.toString().trim()
        val pwd = pwd_text.text.toString().trim()
        doAsync {
            val result = WebService.login(name, pwd)
            uiThread {
                if (result.bSuccess) {
                    // Saved on every web success, whatever the remember box says.
                    Preference(applicationContext, "loginName", "").putValue(name)
                    Preference(applicationContext, "loginPwd", "").putValue(pwd)
                    loginByMolink(result)
                } else {
                    dismissProgressDialog()
                    toast(this@LoginActivity, result.strMsg)
                }
            }


        }

    }

    /**
     * 通过Molink认证登录
     */
    fun loginByMolink(result: WebResult) {

        doAsync {
            // The BE13/BE14 values from the web result serve as credentials for this second login
            // and are stored only when code is 1.
            val re = miolinkSDK().login(result.BE13, result.BE14)
            uiThread {
                log(re)
                if (re.code == 1) {
                    Preference(applicationContext, "miotlinklLoginName", "").putValue(result.BE13)
                    Preference(applicationContext, "miotlinklLoginPwd", "").putValue(result.BE14)
                    checkUserInfo(re)
                } else {
                    dismissProgressDialog()
                    toast(this@LoginActivity, re.msg)
                }


            }

        }
    }

    /**
     * 进去主页面前 检查用户信息
     */
    fun checkUserInfo(re: Result) {
        var data: Data
        val gson = Gson()
        // The id parsed here is stored as oprationId and passed to getPuList.
        data = gson.fromJson(re.data.toString(), Data::class.java)
        Preference(this, "oprationId", "").putValue(data.id)

        doAsync {
            val re = miolinkSDK().getPuList(data.id)
            uiThread {
                if (re.code == 1) {
                    data = gson.fromJson(re.data.toString(), Data::class.java)
                    // Only the first room of the first home is used; a missing home or room gives
                    // an empty list.
                    checkDriverList(data.homes.firstOrNull()?.rooms?.firstOrNull()?.pus ?: arrayListOf())
                } else {
                    dismissProgressDialog()
                    toast(this@LoginActivity, re.msg)
                }


            }

        }

    }

    fun checkDriverList(pusList: java.util.ArrayList<Pus>) {
        doAsync {
            // If this query fails, the user goes to DriverListActivity without any filtering.
            val result = WebService.queryEquipment(getPhone(this@LoginActivity))

            uiThread {
                dismissProgressDialog()
                if (result.bSuccess) {
                    savePhoneToList(getPhone(this@LoginActivity))
                    checkWhereGo(pusList, result.EquipmentList)
                } else {
                    startActivity(this@LoginActivity, DriverListActivity::class.java)
                    finish()
                }
            }


        }
    }


    fun checkWhereGo(pusList: java.util.ArrayList<Pus>, equipmentList: List<Equipment>) {
        val driverList = ArrayList<Pus>()
        // Keeps each pu whose id equals some equipment's BQ01, in pusList order, at most once
        // because of the break. Pus [A,B,C] with BQ01 values [C,A] give [A,C].
        for (p in pusList) {
            for (e in equipmentList) {
                if (e.BQ01 == p.id) {
                    driverList.add(p)
                    break
                }
            }
        }
        selectWhereGo(driverList)
    }

    fun selectWhereGo(driverList: ArrayList<Pus>) {
        // Zero matches go to AddMachineActivity, one goes straight to HomeActivity, and more go to
        // DriverListActivity; every branch finishes this screen.
        when {
            driverList.isEmpty() -> {
                startActivity(this@LoginActivity, AddMachineActivity::class.java)
                finish()
            }
            driverList.size == 1 -> {
                val bundle = Bundle()
                bundle.putString("puid", driverList[0].id)
                // Only a state of 1 counts as on.
                bundle.putBoolean("driverState", driverList[0].state == 1)
                bundle.putString("driverName", driverList[0].name)
                bundle.putString("modelId", driverList[0].modelId)
                startActivity(this@LoginActivity, HomeActivity::class.java, bundle)
                finish()
            }
            else -> {
                startActivity(this@LoginActivity, DriverListActivity::class.java)
                finish()
            }
        }
    }


}
