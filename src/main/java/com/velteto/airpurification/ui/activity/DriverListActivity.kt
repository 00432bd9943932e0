/*
 * Shows the user's devices and lets them open, delete or add one. getDriverList fetches the device
 * tree through miolinkSDK() and then passes it to checkDriverList, which keeps only the devices
 * also listed by WebService.queryEquipment for the user's phone. Both calls run on background
 * threads, and each posts its result back to the UI thread. The progress dialog opened in
 * getDriverList stays up across both steps and is closed in checkDriverList. Deleting removes a
 * device first through the SDK and then from the web service, and only updates the list when both
 * succeed.
 */
package com.velteto.airpurification.ui.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Pus
import com.velteto.airpurification.getCuID
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.log
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.startActivity
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.utils.general.Preference
import com.velteto.airpurification.widget.CustomSheetDialog
import com.velteto.airpurification.widget.SwipeHolder
import com.velteto.airpurification.widget.SwipeOnItemTouchAdapter

import kotlinx.android.synthetic.main.activity_share_list.*
import kotlinx.android.synthetic.main.layout_select.view.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DriverListActivity : BaseActivity(){
    /**
     * Read from the preference key "oprationId", falling back to an empty string; deletePus sends
     * this id to the SDK.
     */
    val cuId by Preference<String>(this, "oprationId", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_list)

        setSupportActionBar(toolbar)

        // The same layout is used for sharing, so the button caption is replaced here.
        add_share.text = "添加设备"

        initView()

        getDriverList()

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog cannot be dismissed by tapping outside it or pressing back. Confirming
            // finishes this activity and then ends the whole process with System.exit(0).
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
                    .setMessage("确定退出退出程序吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        finish()
                        System.exit(0)
                    }
            builder.setCancelable(false)
            builder.show()
        }
        // False is returned for every key, including back.
        return false
    }

    fun initView() {
        add_share.setOnClickListener {
            showSelectItem()
        }
    }

    fun showSelectItem() {
        val selectDialog = CustomSheetDialog(this)

        val view = LayoutInflater.from(this).inflate(R.layout.layout_select, null)

        // One bundle serves both choices; "toWifi" is always true and only "TYPE" differs.
        val bundle = Bundle()
        bundle.putBoolean("toWifi", true)

        view.item1.setOnClickListener {
            selectDialog.dismiss()
            bundle.putInt("TYPE", 1)
            startActivity(this@DriverListActivity, AddMachineActivity::class.java, bundle)
            // The list is closed once AddMachineActivity starts.
            finish()
        }

        view.item2.setOnClickListener {
            selectDialog.dismiss()
            bundle.putInt("TYPE", 2)
            startActivity(this@DriverListActivity, AddMachineActivity::class.java, bundle)
            finish()
        }

        // This button only closes the sheet and starts nothing.
        view.sure.setOnClickListener { selectDialog.dismiss() }

        selectDialog.setContentView(view)
        selectDialog.setCanceledOnTouchOutside(true)
        selectDialog.show()

    }

    fun getDriverList() {
        showProgressDialog("加载设备列表中...")
        doAsync {
            val result = miolinkSDK().getPuList(getCuID(this@DriverListActivity))

            log(result)
            // On success the progress dialog is left open here, because checkDriverList closes it
            // after the second request.
            uiThread {
                if (result.code == 1) {
                    val data = parseData(result.data.toString())

                    // Only the devices of the first room of the first home are listed; with no home
                    // or room the list is empty.
                    checkDriverList(data.homes.firstOrNull()?.rooms?.firstOrNull()?.pus ?: arrayListOf())

                } else {
                    dismissProgressDialog()
                    toast(result.msg)
                }
            }

        }
    }


    /**
     * The filtering runs even if the server call fails; in that case the filtered list is dropped
     * and only the error message is shown.
     */
    fun checkDriverList(pus: List<Pus>) {
        doAsync {
            val result = WebService.queryEquipment(getPhone(this@DriverListActivity))

            val equipmentLists = result.EquipmentList

            val currentList = arrayListOf<Pus>()

            // keep only devices that are also registered on the server
            for (p in pus) {
                for (equ in equipmentLists) {
                    // A device is kept when its id equals an equipment's BQ01 value. The break
                    // keeps a device from being added twice when several entries match. Example:
                    // if the SDK returns A, B, C and the server lists C, B, D, then currentList
                    // holds A? no — it holds B and C, in the SDK's order.
                    if (p.id == equ.BQ01) {
                        currentList.add(p)
                        break
                    }
                }
            }

            uiThread {
                dismissProgressDialog()
                if (result.bSuccess) {
                    setRecyclerViewAdapter(currentList)
                } else {
                    toast(result.strMsg)
                }
            }

        }

    }


    fun setRecyclerViewAdapter(pusList: ArrayList<Pus>) {

        val manager = LinearLayoutManager(this)

        list?.layoutManager = manager
        list?.adapter = DriverListAdapter(this, pusList)
        list.addOnItemTouchListener(object : SwipeOnItemTouchAdapter(this@DriverListActivity, list, manager) {
            // A tap on the swiped-out hidden area asks to delete that row's device.
            override fun onItemHiddenClick(swipeHolder: SwipeHolder, position: Int) {
                showDeleteDialog(pusList[position])
            }

            override fun onItemClick(position: Int) {
                var driverState = false
                //0是关   1是开
                if (pusList[position].state == 1) {
                    driverState = true
                }
                val bundle = Bundle()
                bundle.putString("puid", pusList[position].id)
                bundle.putBoolean("driverState", driverState)
                bundle.putString("driverName", pusList[position].name)
                bundle.putString("modelId", pusList[position].modelId)

                startActivity(this@DriverListActivity, HomeActivity::class.java, bundle)

                // The list is finished so that HomeActivity replaces it.
                finish()
            }

        })
    }

    fun showDeleteDialog(pus: Pus) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
                .setMessage("确定要删除当前设备吗？")
                .setPositiveButton("确定") { _, _ ->
                    deletePus(pus)
                }
                .setNegativeButton("取消", null)
                .show()
    }

    fun deletePus(pus: Pus) {
        showProgressDialog("删除中...")
        doAsync {
            // The web-service record is removed only after the SDK delete reports code 1. If the
            // SDK delete fails, the server entry stays and the SDK message is shown.
            val result = miolinkSDK().deleteDriver(cuId, pus.id)
            if (result.code == 1) {
                val webResult = WebService.equipmentDelete(getPhone(this@DriverListActivity), pus.id)
                uiThread {
                    dismissProgressDialog()
                    if (webResult.bSuccess) {
                        toast("删除成功")
                        // The row is removed from the adapter only when both deletes succeed. When
                        // removeItem returns true, the add-device sheet opens again.
                        if ((list.adapter as DriverListAdapter).removeItem(pus)) {
                            showSelectItem()
                        }
                    } else {
                        toast(webResult.strMsg)
                    }
                }

            } else {
                uiThread {
                    dismissProgressDialog()
                    toast(result.msg)
                }
            }

        }
    }

}
