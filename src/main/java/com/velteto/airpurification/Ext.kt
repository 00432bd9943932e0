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

fun toast(context: Context, msg: String) = context.toast(msg)

fun Result.log() {
    log("miotlink result is =${this.toString()}")
}

fun log(result: Result) = result.log()

// Logging is disabled; messages are discarded.
fun log(message: String) {
}

fun Context.startActivity(clazz: Class<*>) {
    val intent = Intent(this, clazz)
    // An empty Bundle makes the started activity's extras non-null even when no data is passed.
    intent.putExtras(Bundle())
    this.startActivity(intent)
}

fun Context.startActivity(clazz: Class<*>, bundle: Bundle) {//需要携带数据的
    val intent = Intent(this, clazz)
    intent.putExtras(bundle)
    this.startActivity(intent)
}

fun startActivity(context: Context, clazz: Class<*>) = context.startActivity(clazz)

fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle) = context.startActivity(clazz, bundle)

fun Context.getPhone(): String {
    // Returns an empty string until a login name has been saved.
    val phone: String by Preference(this, "loginName", "")
    return phone
}

fun getPhone(context: Context) = context.getPhone()

val Context.phone: String
    get() = getPhone()

fun Context.getCuID(): String {
    // The key is read as spelled, "oprationId"; a different spelling would always return the empty
    // default.
    val phone: String by Preference(this, "oprationId", "")
    return phone
}

fun getCuID(context: Context) = context.getCuID()

fun getCurrentTime(): String {
    val format = "yyyy-MM-dd HH:mm:ss"
    val now = System.currentTimeMillis()
    // A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the default
    // locale and time zone.
    val dateFormat: SimpleDateFormat = SimpleDateFormat(format)
    val s = dateFormat.format(now)
    return s
}

fun <T> Context.savePreference(key: String, value: T) {
    Preference(this, key, value).putValue(value)
}

fun <T> savePreference(context: Context, key: String, value: T) = context.savePreference(key, value)

fun Context.cleanPreference() {
    // commit() writes synchronously and its result is ignored.
    this.getSharedPreferences("VeltetoAirPurification", Context.MODE_PRIVATE).edit().clear().commit()
}

fun cleanPreference(context: Context) = context.cleanPreference()

fun Activity.setStatusColor(color: Int) {
    // Before KitKat the status bar is left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val tintManager = SystemBarTintManager(this)
        tintManager.setStatusBarTintColor(color)
        tintManager.setStatusBarTintEnabled(true)
    }

}

fun setStatusColor(activity: Activity, color: Int) = activity.setStatusColor(color)

fun Activity.showInput(editText: EditText) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
}

fun Activity.hidenInput(editText: EditText) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromInputMethod(editText.windowToken, 0)
}

fun hidenInput(activity: Activity, editText: EditText) = activity.hidenInput(editText)
