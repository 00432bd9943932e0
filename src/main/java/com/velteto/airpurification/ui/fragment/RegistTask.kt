package com.velteto.airpurification.ui.fragment

import com.google.gson.Gson
import com.lanvirel.android.Result
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import kotlinx.android.synthetic.main.fragment_regist_setpwd.*
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 注册：web Register, then the SDK account (registration code, then regist). When the SDK side
 * succeeds the fragment logs in and uploads the cuId; when it fails the fragment undoes the web
 * registration. Phone and password are read when the task is built, on the UI thread.
 */
class RegistTask(val fragment: SetPassWordFragment) : (AnkoAsyncContext<SetPassWordFragment>) -> Unit {
    private val phone = fragment.phoneNum
    private val pwd = fragment.pass_word.text.toString().trim { it <= ' ' }

    override fun invoke(context: AnkoAsyncContext<SetPassWordFragment>) {
        var webRegistered = false
        try {
            val result = WebService.register(phone, pwd)
            if (!result.bSuccess) {
                context.fail(result.strMsg)
                return
            }
            webRegistered = true
            val sdk = fragment.miolinkSDK()
            val codeResult = sdk.getUserRegistCode(phone)
            val re = if (codeResult.code == 1) sdk.regist(phone, pwd, registCode(codeResult)) else codeResult
            if (re.code == 1) {
                fragment.goLoginAndUploadCuid(phone, pwd)
            } else {
                fragment.registFail(phone)
                context.uiThread { if (it.activity != null) it.toast(re.msg) }
            }
        } catch (e: Exception) {
            if (webRegistered) fragment.registFail(phone)
            context.fail(NET_ERROR)
        }
    }

    /**
     * The code in the SDK's answer: data is the JSON of entity Data, the code being data.data.code
     * or, without that, data.code.
     */
    private fun registCode(result: Result): String {
        val data: Data? = Gson().fromJson(result.data.toString(), Data::class.java)
        val nested: String? = data?.data?.code
        val plain: String? = data?.code
        return nested ?: plain ?: ""
    }
}

internal const val NET_ERROR = "抱歉，网络请求异常！"

/**
 * On the UI thread: closes the fragment's progress dialog and shows msg, if it is still attached.
 */
internal fun AnkoAsyncContext<SetPassWordFragment>.fail(msg: String?) {
    uiThread {
        it.dismissProgressDialog()
        if (it.activity != null) it.toast(msg ?: NET_ERROR)
    }
}
