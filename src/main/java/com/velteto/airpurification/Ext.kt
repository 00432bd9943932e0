/*
 * Top-level helpers shared across screens: toasts, activity launches, reading and writing values
 * through the Preference delegate, and wiping the "VeltetoAirPurification" preferences file. It
 * also tints the status bar and shows or hides the soft keyboard. The log helpers pass messages
 * along but store nothing.
 */
package com.velteto.airpurification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.lanvirel.android.Result
import com.readystatesoftware.systembartint.SystemBarTintManager
import com.velteto.airpurification.utils.general.Preference

import java.text.SimpleDateFormat

fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msg, length).show()
}

fun Fragment.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this.activity, msg, length).show()
}

/**
 * Non-extension form for callers without a Context receiver; it always uses the short duration.
 */
fun toast(context: Context, msg: String) = context.toast(msg)

/**
 * Turns the Result into text with toString before handing it to log(String).
 */
fun log(result: Result) {
    log("miotlink result is =${result.toString()}")
}

// Logging is disabled; messages are discarded.
fun log(message: String) {
}

fun startActivity(context: Context, clazz: Class<*>) {
    val intent = Intent(context, clazz)
    // An empty Bundle is attached, so the started activity's extras are an empty Bundle rather
    // than absent.
    intent.putExtras(Bundle())
    context.startActivity(intent)
}

fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle) {//需要携带数据的
    val intent = Intent(context, clazz)
    intent.putExtras(bundle)
    context.startActivity(intent)
}

fun getPhone(context: Context): String {
    // Reads the "loginName" key through the Preference delegate, with "" given as the default.
    val phone: String by Preference(context, "loginName", "")
    return phone
}

fun getCuID(context: Context): String {
    val cuId: String by Preference(context, "oprationId", "")
    return cuId
}

fun getCurrentTime(): String {
    val format = "yyyy-MM-dd HH:mm:ss"
    val now = System.currentTimeMillis()
    // A new formatter is built on each call, using the default locale and time zone.
    val dateFormat: SimpleDateFormat = SimpleDateFormat(format)
    return dateFormat.format(now)
}

fun <T> savePreference(context: Context, key: String, value: T) {
    // The value is passed both as the delegate's default and as the value to write.
    Preference(context, key, value).putValue(value)
}

fun cleanPreference(context: Context) {
    context.getSharedPreferences("VeltetoAirPurification", Context.MODE_PRIVATE).edit().clear().commit()
}

fun setStatusColor(activity: Activity, color: Int) {
    // Below KitKat (API 19) the call does nothing; from API 19 on, the status bar is made
    // translucent so the tint drawn behind it shows through.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val tintManager = SystemBarTintManager(activity)
        tintManager.setStatusBarTintColor(color)
        tintManager.setStatusBarTintEnabled(true)
    }

}

fun Activity.showInput(editText: EditText) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_FORCED asks for the keyboard even when the show request was not user-initiated.
    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
}

fun hidenInput(activity: Activity, editText: EditText) {
    val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the field's window token; a flags value of 0 sets no hide options.
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}
