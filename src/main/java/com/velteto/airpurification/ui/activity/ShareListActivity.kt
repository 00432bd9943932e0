/*
 * Lets the signed-in user share their equipment with other users by phone number, and keeps a
 * web-service record and an SDK share in step for each. Loading asks the SDK for the share list
 * and parses it into Data. It joins the share ids into one comma-separated string and asks the web
 * service for the matching user details, which fill userInfoList and the RecyclerView. Adding a
 * share registers it on the web service first, then adds it through the SDK with the uid that
 * comes back. Deleting removes the SDK share first and the web record second. Network calls run
 * inside doAsync, while toasts, dialogs and list changes run inside uiThread.
 */
package com.velteto.airpurification.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.support.v7.app.AlertDialog
import com.google.gson.Gson
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Data
import com.velteto.airpurification.entity.UserInfo
import com.velteto.airpurification.getCuID
import com.velteto.airpurification.getPhone
import com.velteto.airpurification.hidenInput
import com.velteto.airpurification.log
import com.velteto.airpurification.toast
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.widget.SwipeHolder
import com.velteto.airpurification.widget.SwipeOnItemTouchAdapter
import kotlinx.android.synthetic.main.activity_share_list.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ShareListActivity:BaseActivity() {
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * remove) and never reassigned.
     */
    var userInfoList= ArrayList<UserInfo>()
    var adapter= SharedListAdapter(userInfoList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_list)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        add_share.text="分享设备"
        add_share.setOnClickListener{
            showAddDialog()
        }
        loadShareList()
    }

    fun showAddDialog(){
        val builder=AlertDialog.Builder(this)
        builder.setTitle("提示")
        val view=LayoutInflater.from(this).inflate(R.layout.check_inoput_dialog,null)
        val et=view.findViewById<EditText>(R.id.driver_name)
        val tv=view.findViewById<TextView>(R.id.name_lable)
        tv.text="手机号"
        et.hint="请输入分享人手机号"
        et.inputType= InputType.TYPE_CLASS_PHONE
        builder.setView(view)
        builder.setCancelable(false)
        builder.setNegativeButton("取消",null)
        builder.setPositiveButton("分享"){dialog, _ ->
            if(checkInput(et.text.toString().trim())){
                dialog.dismiss()
                hidenInput(this,et)
                shareDrive(et.text.toString().trim())
            }
        }
        builder.show()
    }

    /**
     * Returns false for the user's own phone or any phone already stored as BE01 in the loaded
     * list; any other input, an empty string included, passes.
     */
    fun checkInput(phone:String):Boolean{
        if(phone==getPhone(this)){
            toast("不能分享给自己")
            return false
        }
        for(userInfo in userInfoList){
            if(phone==userInfo.BE01){
                toast("该用户已被分享，请删除后再分享")
                return false
            }
        }
        return true
    }

    fun shareDrive(phone:String){
        showProgressDialog("添加分享中...")
        doAsync {
            val webResult=WebService.shareAllEquipment(getPhone(this@ShareListActivity),phone)
            if(webResult.bSuccess){
                // The SDK share is only attempted after the web service accepts, and it uses the
                // ShareResultUID the web service returned.
                val result=miolinkSDK().addShare(getCuID(this@ShareListActivity),webResult.ShareResultUID)
                uiThread {
                    dismissProgressDialog()
                    // A code of 1, or a message carrying resultCode 11, counts as success. Any
                    // other result undoes the web record with deleteShare in the background, and
                    // that call's result is ignored.
                    if(result.code==1 || (result.msg.contains("\"resultCode\":11"))){
                        toast("分享成功")
                        loadShareList()
                    }else{
                        toast(result.msg)
                        doAsync {
                            WebService.deleteShare(getPhone(this@ShareListActivity),phone)
                        }
                    }
                }
            }else{
                uiThread {
                    toast(webResult.strMsg)
                    dismissProgressDialog()
                }
            }
        }
    }

    fun loadShareList(){
        showProgressDialog("加载中...")
        doAsync {
            // The progress dialog stays open on success; each branch of splitResult dismisses it.
            val result=miolinkSDK().getShareList(getCuID(this@ShareListActivity))
            uiThread {
                if(result.code==1){
                    // The raw data is wrapped under a ShareList key so Gson can map it onto
                    // Data.ShareList.
                    val shareList="{'ShareList':"+result.data.toString()+"}"
                    log("shareList="+shareList)
                    val gson= Gson()
                    splitResult(gson.fromJson(shareList,Data::class.java))
                }else{
                    dismissProgressDialog()
                    toast(result.msg)
                }
            }
        }
    }

    fun splitResult(data:Data){
        val shareList=data.ShareList
        if(shareList.isEmpty()){
            toast("无分享用户")
            dismissProgressDialog()
        }else{
            // Builds the id string, e.g. shares with ids 7, 9 and 12 give "7,9,12".
            var uids=""
            for(share in shareList){
                if(shareList.indexOf(share)==0)
                    uids=share.id
                else
                    uids+=","+share.id
            }
            doAsync {
                val result=WebService.readMobiles(getPhone(this@ShareListActivity),uids)
                uiThread {
                    dismissProgressDialog()
                    if(result.bSuccess){
                        // The contents are replaced in place so the adapter, created with this
                        // list, shows the new rows.
                        userInfoList.clear()
                        userInfoList.addAll(result.UserPartInfo)
                        setRecyclerAdapter()
                    }else{
                        toast(result.strMsg)
                    }
                }
            }
        }
    }

    fun setRecyclerAdapter(){
        val linearLayoutManager= LinearLayoutManager(this)
        list.layoutManager=linearLayoutManager
        list.adapter=adapter
        adapter.notifyDataSetChanged()
        // A plain row click does nothing; a click on a row's hidden swipe area opens the delete
        // dialog for the user at that position.
        list.addOnItemTouchListener(object :
                SwipeOnItemTouchAdapter(this,list,linearLayoutManager){
            override fun onItemClick(position: Int) {
                //不做响应
            }

            override fun onItemHiddenClick(swipeHolder: SwipeHolder?, position: Int) {
                showDeleteDialog(userInfoList[position])
            }

        })
    }

    fun showDeleteDialog(userInfo: UserInfo){
        val builder= AlertDialog.Builder(this)
        builder.setTitle("提示")
                .setMessage("确定要删除当前分享用户吗？")
                .setPositiveButton("确定"){_,_ ->
                    deleteUser(userInfo)
                }
                .setNegativeButton("取消",null)
                .show()
    }

    fun deleteUser(userInfo: UserInfo){
        showProgressDialog("正在删除...")
        doAsync {
            // The SDK share is removed by BE18, while the web record is removed by BE01, the phone
            // number that checkInput compares against.
            val result=miolinkSDK().deleteShare(getCuID(this@ShareListActivity),userInfo.BE18)
            if(result.code==1){
                val webResult=WebService.deleteShare(getPhone(this@ShareListActivity),userInfo.BE01)
                uiThread {
                    dismissProgressDialog()
                    if(webResult.bSuccess){
                        toast("删除成功")
                        // The row is dropped locally only after both removals succeed, so the list
                        // is updated without reloading.
                        userInfoList.remove(userInfo)
                        adapter.notifyDataSetChanged()
                    }else{
                        toast(webResult.strMsg)
                    }
                }
            }else{
                uiThread {
                    toast(result.msg)
                    dismissProgressDialog()
                }
            }
        }
    }

}
