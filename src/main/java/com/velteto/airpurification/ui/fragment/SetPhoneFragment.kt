/*
 * Drives the phone-number screen of RegistActivity. A text watcher enables the next button once
 * the trimmed input reaches 11 characters. A click checks the length again and asks the server off
 * the UI thread, and a positive answer moves the activity on to the verification screen.
 */
package com.velteto.airpurification.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.activity.RegistActivity
import com.velteto.airpurification.ui.base.BaseFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 注册第一步：输入手机号。The number must be 11 characters and not yet registered (web
 * ValidMobile); then VerificationPhoneFragment follows with PHONE and TYPE 1.
 */
class SetPhoneFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_set_phone, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        getRegsitActivity().setTitle("注册")
        val phoneText = view!!.findViewById<EditText>(R.id.phone_num)!!
        val next = view!!.findViewById<Button>(R.id.next)!!
        // The next button is green and clickable from 11 characters on, gray and inert below.
        phoneText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // trim drops every character up to the space, so leading or trailing blanks are
                // not counted.
                val enough = s.toString().trim { it <= ' ' }.length >= 11
                next.setBackgroundResource(if (enough) R.drawable.green_btn_selector else R.drawable.gray_corner_bg)
                next.isClickable = enough
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        next.setOnClickListener {
            val phone = phoneText.text.toString().trim { it <= ' ' }
            // The watcher also allows 12 or more characters, so the click still needs exactly 11,
            // and a 12-character input is refused here.
            if (phone.length == 11) {
                checkPhone(phone)
            } else {
                toast("手机号格式错误")
            }
        }
        // Starts inert, since the watcher only runs once the text changes.
        next.isClickable = false
    }

    /**
     * Asks the server whether the number is free; a registered one is refused with its message.
     */
    fun checkPhone(phone: String) {
        showProgressDialog("验证手机号...")
        doAsync {
            // Any exception becomes null, which leads to NET_ERROR below instead of an exception
            // on the background thread.
            val result = try { WebService.validMobile(phone) } catch (e: Exception) { null }
            uiThread {
                dismissProgressDialog()
                // Stops here if the fragment was detached while the request ran, since
                // getRegsitActivity would fail on a null activity.
                if (activity == null) return@uiThread
                if (result != null && result.bSuccess) {
                    val bundle = Bundle()
                    bundle.putString("PHONE", phone)
                    bundle.putInt("TYPE", 1)
                    // TYPE 1 makes VerificationPhoneFragment request a registration code.
                    getRegsitActivity().goNextFragment(VerificationPhoneFragment.newInstance(bundle))
                } else {
                    toast(result?.strMsg ?: NET_ERROR)
                }
            }
        }
    }

    /**
     * Assumes the host is RegistActivity, and any other host fails the cast.
     */
    fun getRegsitActivity(): RegistActivity = activity as RegistActivity
}
