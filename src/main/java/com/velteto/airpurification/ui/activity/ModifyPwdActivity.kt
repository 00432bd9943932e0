/*
 * Lets the user change the login password by typing the current password into phone_num, a new one
 * into new_pwd and the same value again into confirm_pass_word. Text watchers on the last two
 * fields turn the next button on or off. A click on next runs checkPwd against the stored password
 * and then modifyPwd, which calls WebService off the UI thread. On success, modifyPwd saves the
 * new password under the same preference key, returns RESULT_OK and closes. Each eye icon flips
 * its field between hidden and visible text, using its own selected state as the flag.
 */
package com.velteto.airpurification.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.utils.general.Preference
import kotlinx.android.synthetic.main.activity_mofify_pwd.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ModifyPwdActivity : BaseActivity() {

    /**
     * Read through Preference under the key "loginPwd", the same key modifyPwd writes after a
     * successful change.
     */
    val oldPwd: String by Preference(this, "loginPwd", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mofify_pwd)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initView()
    }

    fun initView() {
        // next stays off until a watcher finds a long enough old password and matching new and
        // confirm fields.
        next.isClickable = false
        addTextWatcher()

        show_confirm_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isSelected holds whether the field is currently visible, so each click flips
                // both the flag and the input type together.
                if (show_confirm_pwd.isSelected) {
                    show_confirm_pwd.isSelected = false
                    confirm_pass_word.inputType =
                            (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    show_confirm_pwd.isSelected = true
                    confirm_pass_word.inputType =
                            (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
        })

        show_new_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (show_new_pwd.isSelected) {
                    show_new_pwd.isSelected = false
                    new_pwd.inputType = (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    show_new_pwd.isSelected = true
                    new_pwd.inputType =
                            (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
        })

        show_old_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (show_old_pwd.isSelected) {
                    show_old_pwd.isSelected = false
                    // The old-password toggle acts on phone_num, because that field holds the
                    // current password here.
                    phone_num.inputType = (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    show_old_pwd.isSelected = true
                    phone_num.inputType =
                            (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
        })

        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkPwd()) {
                    modifyPwd()
                }
            }
        })
    }

    /**
     * Runs only on a click, so it checks what the watchers leave out: the stored password and the
     * length of the new one. For example, stored "abc123" typed as " abc123 " passes after
     * trimming, but a confirm value of "12345" (5 characters) is rejected.
     */
    fun checkPwd(): Boolean {
        val oldPassword = phone_num.text.toString()
        // The stored value is compared untrimmed against the trimmed input.
        if (oldPwd != oldPassword.trim()) {
            toast("原密码输入错误")
            return false
        }

        val pass = confirm_pass_word.text.toString()
        // The watchers only check that new and confirm match, so the six-character minimum is
        // enforced here on the confirm value.
        if (pass.trim().length < 6) {
            toast("密码不能小于六位")
            return false
        }

        return true
    }

    fun modifyPwd() {
        showProgressDialog("修改密码中...")

        doAsync {
            // The old password sent is the stored oldPwd, not the typed text; checkPwd has already
            // made sure that they match after trimming.
            val phone = getPhone(this@ModifyPwdActivity)
            val result = WebService.modifyPWD(phone, oldPwd, confirm_pass_word.text.toString().trim())
            // The progress dialog is dismissed on both outcomes, and any toast and the saved
            // password change happen back on the UI thread.
            uiThread {
                dismissProgressDialog()
                if (result.bSuccess) {
                    toast(result.strMsg)
                    //保存新密码
                    Preference(applicationContext, "loginPwd", "").putValue(confirm_pass_word.text.toString().trim())
                    //任务完成，返回上一个Activity
                    setResult(Activity.RESULT_OK)
                    // RESULT_OK is set before finish so the calling activity can see that the
                    // password changed.
                    finish()
                } else {
                    // On failure the server's message is shown and the screen stays open so the
                    // user can retry.
                    toast(result.strMsg)
                }
            }
        }
    }

    fun addTextWatcher() {
        confirm_pass_word.addTextChangedListener(object : TextWatcher {
            internal var charSequence: CharSequence? = null
            // The rule is repeated in the new_pwd watcher, so editing either field re-evaluates
            // the button. Editing phone_num alone does not re-evaluate it. An old password of at
            // least 6 characters plus equal trimmed new and confirm values gives the green,
            // clickable button; anything else gives the gray, unclickable one.
            override fun afterTextChanged(s: Editable) {
                val oldPwd = phone_num.text.toString()
                if (oldPwd.trim().length >= 6) {
                    val newPwd = new_pwd.text.toString().trim()
                    val confirmPwd = confirm_pass_word.text.toString().trim()
                    if (newPwd == confirmPwd) {
                        next.setBackgroundResource(R.drawable.green_btn_selector)
                        next.isClickable = true
                        // The early return skips the reset to gray below.
                        return
                    }
                }

                next.setBackgroundResource(R.drawable.gray_corner_bg)
                next.isClickable = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                charSequence = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        new_pwd.addTextChangedListener(object : TextWatcher {
            var char: CharSequence = ""
            override fun afterTextChanged(s: Editable?) {
                val oldPwd = phone_num.text.toString().trim()
                // Same rule as the confirm watcher, so the button's state does not depend on which
                // of the two fields was typed into last.
                if (oldPwd.trim().length >= 6) {
                    val newPwd = new_pwd.text.toString().trim()
                    val confirmPwd = confirm_pass_word.text.toString().trim()
                    if (newPwd == confirmPwd) {
                        next.setBackgroundResource(R.drawable.green_btn_selector)
                        next.isClickable = true
                        return
                    }
                }

                next.setBackgroundResource(R.drawable.gray_corner_bg)
                next.isClickable = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                char = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

}
