/*
 * Each outcome ends on the UI thread with the progress dialog closed. A login whose code is not 1
 * shows the SDK's message, and an exception shows the generic network error. Otherwise the
 * server's answer to the id upload is shown.
 */
package com.velteto.airpurification.ui.fragment

import com.google.gson.Gson
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * After registration: SDK login with the new account, then web UpDateCUID with the cuId the login
 * returns (Data.id). Success ends in the "注册成功" dialog.
 */
class GoLoginAndUploadCuidTask(val fragment: SetPassWordFragment, val name: String, val pwd: String)
    : (AnkoAsyncContext<SetPassWordFragment>) -> Unit {

    override fun invoke(context: AnkoAsyncContext<SetPassWordFragment>) {
        try {
            val loginResult = fragment.miolinkSDK().login(name, pwd)
            // Code 1 is the SDK's success, and anything else stops before the upload.
            if (loginResult.code != 1) {
                context.failOnUi(loginResult.msg)
                return
            }
            // The login data is turned back into text with toString and parsed as Data to read its
            // id.
            val data = Gson().fromJson(loginResult.data.toString(), Data::class.java)
            val result = WebService.upDateCUID(name, data.id)
            context.uiThread {
                it.dismissProgressDialog()
                if (it.activity != null) {
                    if (result.bSuccess) it.showAlertDialog("注册成功") else it.toast(result.strMsg)
                }
            }
        } catch (e: Exception) {
            context.failOnUi(NET_ERROR)
        }
    }
}
