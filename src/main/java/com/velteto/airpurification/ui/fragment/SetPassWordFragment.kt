/*
 * Collects a new password twice for the phone number passed in the fragment arguments, serving
 * registration (type 1) or password recovery (type 2). Two text watchers keep the next button
 * enabled only while both trimmed fields match and are at least six characters long. A click on
 * next checks the 6–16 length range, hides the keyboard and sends type 1 to regist() or type 2 to
 * findPwd(). Each of these shows a progress dialog and starts its task with doAsync, handing over
 * this fragment. showAlertDialog later closes the host activity according to the same type.
 */
package com.velteto.airpurification.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.ui.activity.RegistActivity
import com.velteto.airpurification.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_regist_setpwd.*
import org.jetbrains.anko.doAsync

/**
 * 设置密码独立的fragment
 * 用于注册和找回密码
 */
class SetPassWordFragment : BaseFragment() {

    /**
     * 手机号
     */
    var phoneNum: String = ""

    /**
     * 类型：1 注册，2 找回密码
     */
    var type: Int = 0

    /**
     * onCreate()方法
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set before onCreate, as newInstance does, or the `!!` throws; "PHONE"
        // and "TYPE" are the keys the caller's bundle has to carry.
        phoneNum = arguments!!.getString("PHONE")
        type = arguments!!.getInt("TYPE")
    }

    /**
     * onCreateView()方法
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_regist_setpwd, container, false)
    }

    /**
     * onViewCreated()方法
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 获取注册Activity
     *
     * @return 注册Activity
     */
    fun getRegsitActivity(): RegistActivity {
        // The cast throws unless the fragment is hosted by RegistActivity, so initView may only
        // run inside that activity.
        return activity as RegistActivity
    }

    /**
     * 初始化控件
     */
    fun initView() {
        //显示标题
        getRegsitActivity().setTitle("设置密码")

        //确认密码框的输入框状态监听事件
        confirm_pass_word.addTextChangedListener(object : TextWatcher {
            internal var charSequence: CharSequence? = null

            // Runs after each edit of the confirm field and compares it with the password field,
            // so the button follows whichever field changed last; the password watcher below
            // mirrors this from the other side.
            override fun afterTextChanged(s: Editable) {
                //判断两个编辑框的文字是否一致
                val pass = confirm_pass_word.text.toString().trim { it <= ' ' }
                // Example: password "abc123" with confirm "abc12" is under six characters, so the
                // button stays grey; typing "3" makes both "abc123" and turns it green and
                // clickable.
                if (pass.length >= 6) {
                    val passWord = pass_word.text.toString().trim { it <= ' ' }
                    if (passWord == pass) {
                        next.setBackgroundResource(R.drawable.green_btn_selector)
                        next.isClickable = true
                    } else {
                        next.setBackgroundResource(R.drawable.gray_corner_bg)
                        next.isClickable = false
                    }
                } else {
                    next.setBackgroundResource(R.drawable.gray_corner_bg)
                    next.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                charSequence = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Same rule as the confirm watcher, so editing the first field after the second still
        // updates the button.
        pass_word.addTextChangedListener(object : TextWatcher {
            internal var charSequence: CharSequence? = null
            override fun afterTextChanged(s: Editable) {
                //判断两个编辑框的文字是否一致
                val pass = pass_word.text.toString().trim { it <= ' ' }
                // Trimming drops every character up to and including a space at both ends, so "
                // abc123 " counts as six characters.
                if (pass.length >= 6) {
                    val confirmPass = confirm_pass_word.text.toString().trim { it <= ' ' }
                    if (pass == confirmPass) {
                        next.setBackgroundResource(R.drawable.green_btn_selector)
                        next.isClickable = true
                    } else {
                        next.setBackgroundResource(R.drawable.gray_corner_bg)
                        next.isClickable = false
                    }
                } else {
                    next.setBackgroundResource(R.drawable.gray_corner_bg)
                    next.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                charSequence = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        next.isClickable = false

        //显示密码框密码的按钮
        show_pwd1.setOnClickListener {
            // isSelected stores the toggle state: selected shows the password as plain text,
            // unselected masks it again.
            if (show_pwd1.isSelected) {
                show_pwd1.isSelected = false
                pass_word.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                show_pwd1.isSelected = true
                pass_word.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        //显示确认密码输入框的事件
        show_pwd2.setOnClickListener {
            if (show_pwd2.isSelected) {
                show_pwd2.isSelected = false
                confirm_pass_word.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                show_pwd2.isSelected = true
                confirm_pass_word.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        //下一步按钮的点击事件
        next.setOnClickListener {
            val pwd = pass_word.text.toString().trim { it <= ' ' }
            val confirmPwd = confirm_pass_word.text.toString().trim { it <= ' ' }
            // The click handler checks everything again from the field text, so it does not rely
            // on the state the watchers set.
            if (pwd == confirmPwd) {
                if (pwd.length < 6) {
                    Toast.makeText(activity, "密码不能小于六位", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The watchers only check the lower bound, so a matching 17-character password
                // still enables the button and is rejected only here.
                if (pwd.length > 16) {
                    Toast.makeText(activity, "密码不能大于十六位", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The keyboard is hidden before the progress dialog appears, using the window
                // token of the activity's decor view.
                val imm = (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                imm.hideSoftInputFromWindow(activity!!.window.decorView.windowToken, 0)

                // Any type other than 1 or 2, including the default 0, only hides the keyboard and
                // starts no request.
                when (type) {
                    1 -> regist()
                    2 -> findPwd()
                }
            } else {
                Toast.makeText(activity, "密码输入不一致", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 注册
     */
    private fun regist() {
        // The progress dialog is shown before RegistTask starts, and the task receives this
        // fragment.
        showProgressDialog("注册中...")
        doAsync(task = RegistTask(this@SetPassWordFragment))
    }

    /**
     * 找回密码的
     */
    fun findPwd() {//请求找回密码的接口
        // Follows the same pattern as regist(), but starts FindPwdTask with this fragment.
        showProgressDialog("密码重置中...")
        doAsync(task = FindPwdTask(this@SetPassWordFragment))
    }

    /**
     * 显示弹出提示框表示成功
     *
     * @param message 提示语句
     */
    internal fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("提示")
        builder.setMessage(message)
        // For type 1, confirming closes the activity without a result; for type 2 it returns
        // RESULT_OK first so the caller can react to the reset.
        builder.setPositiveButton("确定") { dialogInterface, i ->
            when (type) {
                1 -> activity!!.finish()
                2 -> {
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                }
            }
        }
        builder.show()
    }

    /**
     * 登录并上传cuid数据
     *
     * @param loginName 用户名
     * @param loginPwd  密码
     */
    fun goLoginAndUploadCuid(loginName: String, loginPwd: String) {
        // Runs GoLoginAndUploadCuidTask in the background with this fragment and the given
        // credentials.
        doAsync(task = GoLoginAndUploadCuidTask(this@SetPassWordFragment, loginName, loginPwd))
    }

    /**
     * 注册失败
     */
    fun registFail(phoneNum: String) {
        // The phone number is passed to RegistFailTask as a parameter, not read from the phoneNum
        // field.
        doAsync(task = RegistFailTask(this, phoneNum))
    }

    companion object {
        /**
         * 创建SetPassWordFragment实例
         *
         * @param bundle 数据包
         * @return SetPassWordFragment 新的SetPassWordFragment实例
         */
        fun newInstance(bundle: Bundle): SetPassWordFragment {
            // The bundle becomes the fragment's arguments, which onCreate reads for "PHONE" and
            // "TYPE".
            val fragment = SetPassWordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
