/*
 * Shows the signed-in user's profile, loaded by phone number, and lets each field be edited:
 * free-text fields through an input dialog, sex through a single-choice list and birthday through
 * a date picker. The on-screen views are the only state. The dialogs write straight into them, and
 * every confirmed edit calls modify, which reads all fields back from the views and sends the
 * whole set at once. Both network calls run inside doAsync and return to the UI thread, with a
 * progress dialog shown in between.
 */
package com.velteto.airpurification.ui.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import com.velteto.airpurification.getPhone
import com.velteto.airpurification.hidenInput
import com.velteto.airpurification.toast
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.UserInfo
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.ui.base.BaseActivity

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_user_info.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class UserInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Listeners are attached before the fetch starts, so a row can be tapped while loading; an
        // edit saved then reads the views as they stand.
        initView()
        loadUserInfo()
    }


    fun initView() {

        uname_ly.setOnClickListener({
            showAddDialog("请输入用户名", uname.text.toString(), lable = "用户名" , editText = uname)
        })

        name_ly.setOnClickListener({
            showAddDialog("请输入姓名", name.text.toString(), lable = "姓名", editText = name)
        })

        email_ly.setOnClickListener({
            showAddDialog("请输入电子邮箱地址", email.text.toString(), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,"邮箱",editText = email)
        })

        address_ly.setOnClickListener({
            showAddDialog("请输入具体地址", address.text.toString(), lable = "地址", editText = address)
        })

        sex_ly.setOnClickListener({
            showSelectSexPop()
        })

        birthday_ly.setOnClickListener(
                {
                    showSelectTime()
                }
        )


    }


    fun loadUserInfo() {
        showProgressDialog("加载信息中...")
        doAsync {
            // Only the first entry of UserInfo is bound. On failure the server message is toasted
            // and the views keep their layout values.
            val webResult = WebService.loadEndUserInfo(getPhone(this@UserInfoActivity))
            uiThread {
                dismissProgressDialog()
                if (webResult.bSuccess) {
                    bindData(webResult.UserInfo[0])
                } else {
                    toast(this@UserInfoActivity, webResult.strMsg)
                }
            }
        }
    }


    fun bindData(userInfo: UserInfo) {
        // The phone number comes from getPhone, not from the fetched record.
        phone_num.text = getPhone(this)
        uname.text = userInfo.BE02
        name.text = userInfo.BE04
        birthday.text = userInfo.BE09
        address.text = userInfo.BE06
        email.text = userInfo.BE07
        // Only "0" and "1" are mapped; any other BE08 value leaves the sex view as it was. getSex
        // applies the reverse mapping when saving.
        if (userInfo.BE08 == "0") {
            sex.text = "女"
        } else if (userInfo.BE08 == "1") {
            sex.text = "男"
        }
    }


    fun showAddDialog(title: String, hint: String, inputType: Int = InputType.TYPE_CLASS_TEXT, lable: String, editText : TextView) {
        // Captured before the dialog opens, so Cancel can undo the live edits made by the watcher
        // below.
        val oldText = editText.text.toString().trim()
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        val view: View = LayoutInflater.from(this).inflate(R.layout.check_inoput_dialog, null)
        val et = view.findViewById(R.id.driver_name) as EditText
        val tv = view.findViewById(R.id.name_lable) as TextView
        tv.text = lable
        // The current value is shown only as a hint, so the input starts empty and the target
        // keeps its old text until the first keystroke.
        et.hint = hint
        et.inputType = inputType
        // Mirrors the dialog input into the target view while typing
        et.addTextChangedListener(object : TextWatcher {

            // Set in beforeTextChanged and copied into the target view in afterTextChanged, so the
            // target tracks the input as the user types.
            var char: CharSequence = ""

            override fun afterTextChanged(s: Editable?) {
                editText.text = char
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                char = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        builder.setView(view)
        // With cancel disabled, only the two buttons close the dialog, so it always ends in either
        // a restore or a save.
        builder.setCancelable(false)
        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                hidenInput(this@UserInfoActivity, et)
                dialog?.dismiss()
                editText.text = oldText
            }
        })
        builder.setPositiveButton("修改", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                hidenInput(this@UserInfoActivity, et)
                dialog?.dismiss()
                // Saves every profile field, not only the one just edited.
                modify()
            }
        })
        builder.show()
    }

    fun showSelectSexPop() {
        val items = arrayOf("男", "女")
        // Is -1 when the current text matches neither option, for example before loading, and the
        // list then opens with nothing checked.
        var idx = items.indexOf(sex.text.toString().trim())
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setTitle("请选择性别")
                .setSingleChoiceItems(items, idx, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Picking an item closes the list and saves at once; there is no confirm
                        // button.
                        dialog?.dismiss()
                        sex.text = items[which]
                        modify()
                    }
                })
        builder.show()
    }


    /**
     * Empty or unrecognised text gives "", as opposed to "1" or "0".
     */
    fun getSex(): String {
        var strSex = sex.text.toString().trim()
        if (strSex == "") {
            return ""
        } else if (strSex == "男") {
            return "1"
        } else if (strSex == "女") {
            return "0"
        } else {
            return ""
        }
    }

    fun showSelectTime() {
        // The picker always opens at today's date, not at the stored birthday.
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        // Months are zero-based, so March 5, 2024 arrives as monthOfYear 2 and
                        // becomes "2024-3-5", without zero padding.
                        birthday.text = "$year-${monthOfYear+1}-$dayOfMonth"
                        modify()
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    fun modify() {
        showProgressDialog("修改中...")
        doAsync {
            val phone = getPhone(this@UserInfoActivity)
            // Each local takes its name from a view, and its initializer reads that view's text.
            var uname = uname.text.toString().trim()
            var name = name.text.toString().trim()
            var address = address.text.toString().trim()
            var email = email.text.toString().trim()
            var sex = getSex()
            var birthday = birthday.text.toString().trim()
            val webResult = WebService.modifyBaseInfo(phone, uname, name, address, email, sex, birthday, "")
            uiThread {
                dismissProgressDialog()
                // Only the server message is shown. The views are not reverted if the save fails.
                toast(this@UserInfoActivity, webResult.strMsg)
            }
        }
    }

}
