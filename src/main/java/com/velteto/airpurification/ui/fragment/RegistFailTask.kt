package com.velteto.airpurification.ui.fragment

import com.velteto.airpurification.net.web.WebService
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Undoes the web registration (DeleteRegister) after the SDK side failed, then closes the
 * progress dialog. The failure itself is reported by the caller.
 */
class RegistFailTask(val fragment: SetPassWordFragment, val phoneNum: String)
    : (AnkoAsyncContext<SetPassWordFragment>) -> Unit {

    override fun invoke(context: AnkoAsyncContext<SetPassWordFragment>) {
        try {
            WebService.deleteRegister(phoneNum)
        } catch (e: Exception) {
        }
        context.uiThread { it.dismissProgressDialog() }
    }
}
