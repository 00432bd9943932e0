/*
 * Fragment counterpart of the activity base. It builds an SDK wrapper over the fragment's context
 * and keeps one progress dialog in the dialog field, created on the first show. Later shows reuse
 * it, and dismiss closes it only while it is showing.
 */
package com.velteto.airpurification.ui.base

import android.app.ProgressDialog
import android.support.v4.app.Fragment

import com.lanvirel.android.platform.MiotlinkPlatform
import com.velteto.airpurification.net.miotlink.MiotlinkSdk

abstract class BaseFragment : Fragment(){
    var dialog: ProgressDialog? = null
    fun miolinkSDK(): MiotlinkSdk {
        return MiotlinkSdk(MiotlinkPlatform(context))
    }
    fun showProgressDialog(message: String){
        if(dialog == null){dialog = ProgressDialog(context)}
        dialog?.setMessage(message)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    fun dismissProgressDialog(){
        if(dialog != null){
            if(dialog?.isShowing == true) dialog?.dismiss()
        }
    }

}
