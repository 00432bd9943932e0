package com.velteto.airpurification.ui.fragment

import android.widget.EditText
import com.google.gson.Gson
import com.lanvirel.android.Result
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 注册：web Register, then the SDK account (registration code, then regist). When the SDK side
 * succeeds the fragment logs in and uploads the cuId; when it fails the fragment undoes the web
 * registration. Phone and password are read when the task is built, on the UI thread.
 */
class RegistTask(val fragment: SetPassWordFragment) : (AnkoAsyncContext<SetPassWordFragment>) -> Unit {
    private val phone = fragment.phoneNum
    private val pwd = fragment.view!!.findViewById<EditText>(R.id.pass_word)!!.text.toString().trim { it <= ' ' }

    override fun invoke(context: AnkoAsyncContext<SetPassWordFragment>) {
        var webRegistered = false
        try {
            val result = WebService.register(phone, pwd)
            if (!result.bSuccess) {
                context.failOnUi(result.strMsg)
                return
            }
            webRegistered = true
            val sdk = fragment.miolinkSDK()
            val codeResult = sdk.getUserRegistCode(phone)
            val registResult = if (codeResult.code == 1) sdk.regist(phone, pwd, registCode(codeResult)) else codeResult
            if (registResult.code == 1) {
                fragment.goLoginAndUploadCuid(phone, pwd)
            } else {
                fragment.registFail(phone)
                context.uiThread { if (it.activity != null) it.toast(registResult.msg) }
            }
        } catch (e: Exception) {
            if (webRegistered) fragment.registFail(phone)
            context.failOnUi(NET_ERROR)
        }
    }

    /** The registration code that the SDK answers in its data (entity Data's code). */
    private fun registCode(result: Result): String = Gson().fromJson(result.data.toString(), Data::class.java).code
}

internal const val NET_ERROR = "抱歉，网络请求异常！"

/**
 * On the UI thread: closes the fragment's progress dialog and shows msg, if it is still attached.
 */
internal fun AnkoAsyncContext<SetPassWordFragment>.failOnUi(msg: String?) {
    uiThread {
        it.dismissProgressDialog()
        if (it.activity != null) it.toast(msg ?: NET_ERROR)
    }
}
