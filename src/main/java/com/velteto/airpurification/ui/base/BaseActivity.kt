/*
 * Shared base for the app's activities. It builds an SDK wrapper over a platform bound to this
 * activity and parses JSON strings into Data with Gson. It can also add the fullscreen window
 * flag. It keeps one progress dialog in the dialog field, created on the first show; later shows
 * reuse it with a new message, and dismiss acts only while it is showing. Toolbar home presses
 * call onBackPressed before the default handling.
 */
package com.velteto.airpurification.ui.base

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.WindowManager

import com.google.gson.Gson
import com.lanvirel.android.platform.MiotlinkPlatform
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.net.miotlink.MiotlinkSdk

abstract class BaseActivity : AppCompatActivity() {
    var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun miolinkSDK(): MiotlinkSdk {
        // Each call builds a new wrapper; nothing is cached.
        return MiotlinkSdk(MiotlinkPlatform(this))
    }

    fun parseData(dataStr: String): Data {
        val gson = Gson()
        return gson.fromJson<Data>(dataStr, Data::class.java)
    }

    fun setFullScreen() {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val win = window
            val winParams = win.attributes
            val bits = WindowManager.LayoutParams.FLAG_FULLSCREEN
            // OR keeps the existing window flags and only adds fullscreen.
            winParams.flags = winParams.flags or bits
            win.attributes = winParams
        }
    }

    fun showProgressDialog(message: String) {
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog?.setMessage(message)
        dialog?.setCancelable(false)
        dialog?.show()
    }

    fun dismissProgressDialog() {
        if (dialog != null) {
            if (dialog?.isShowing == true) dialog?.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
