/*
 * Runs as a doAsync body. It sends the phone number and the trimmed new password to the server,
 * then on the UI thread closes the progress dialog and reports the outcome, but only while the
 * fragment is still attached.
 */
package com.velteto.airpurification.ui.fragment

import android.widget.EditText
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 找回密码：web SetPWD with the new password, then the success dialog or the server's message.
 */
class FindPwdTask(val fragment: SetPassWordFragment) : (AnkoAsyncContext<SetPassWordFragment>) -> Unit {
    private val phone = fragment.phoneNum
    /**
     * Read in the constructor, so the task must be built on the UI thread while the view exists.
     */
    private val pwd = fragment.view!!.findViewById<EditText>(R.id.pass_word)!!.text.toString().trim { it <= ' ' }

    override fun invoke(context: AnkoAsyncContext<SetPassWordFragment>) {
        try {
            val result = WebService.setPWD(phone, pwd)
            context.uiThread {
                it.dismissProgressDialog()
                if (it.activity != null) {
                    if (result.bSuccess) it.showAlertDialog("密码重置成功") else it.toast(result.strMsg)
                }
            }
        } catch (e: Exception) {
            context.failOnUi(NET_ERROR)
        }
    }
}
