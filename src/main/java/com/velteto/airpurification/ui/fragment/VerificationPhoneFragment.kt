/*
 * Takes the phone number and flow type from its arguments, sends a code to that number, and moves
 * on only once the server accepts the typed code. A tap on send disables the button until the
 * request ends. On success, a VerificationCodeTimer posts ticks to a main-looper handler, which
 * shows the seconds left and re-enables the button at the end. The timer is cancelled with the
 * view, and each reply is handled on the UI thread after checking that the fragment is still
 * shown.
 */
package com.velteto.airpurification.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.toast
import com.velteto.airpurification.ui.activity.RegistActivity
import com.velteto.airpurification.ui.base.BaseFragment
import com.velteto.airpurification.utils.Constants
import com.velteto.airpurification.utils.VerificationCodeTimer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 验证手机号：sends the SMS code (web SendCode, strMsgType "1" for register and "2" for find
 * password, the TYPE), counts down 60 s before it can be sent again, and checks the typed code
 * (web ValidCode) before SetPassWordFragment.
 */
class VerificationPhoneFragment : BaseFragment() {
    var phoneNum: String = ""
    var type: Int = 0
    private var timer: VerificationCodeTimer? = null

    /**
     * Bound to the main looper, so timer messages update the button on the UI thread. If the view
     * is gone, the message is consumed and ignored.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        val send = view?.findViewById<Button>(R.id.send_code) ?: return@Callback true
        when (msg.what) {
            Constants.IN_RUNNING -> {
                send.isEnabled = false
                // Treats msg.obj as milliseconds and rounds up: 59001 shows 60, and 1 shows 1
                // rather than 0.
                send.text = "${(msg.obj as Long + 999) / 1000}秒后重发"
            }
            Constants.END_RUNNING -> {
                send.isEnabled = true
                send.text = "重新发送"
            }
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing PHONE becomes "", and a missing TYPE reads as 0.
        phoneNum = arguments!!.getString("PHONE") ?: ""
        type = arguments!!.getInt("TYPE")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_verification_phone, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // Stops the countdown with the view, so a recreated view gets no ticks until a code is
        // sent again.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    fun initView() {
        getRegsitActivity().setTitle("验证手机号")
        view!!.findViewById<TextView>(R.id.phone_lable)!!.text = phoneNum
        view!!.findViewById<Button>(R.id.send_code)!!.setOnClickListener { sendCode() }
        view!!.findViewById<Button>(R.id.next)!!.setOnClickListener {
            val code = view!!.findViewById<EditText>(R.id.code_text)!!.text.toString().trim { it <= ' ' }
            // An empty code is refused here, without a request.
            if (code.isEmpty()) toast("请输入验证码") else validCode(code)
        }
    }

    fun sendCode() {
        // Disabled at once so a second tap cannot send twice while the request runs. Only a
        // failure re-enables it here, and on success the timer takes over.
        view!!.findViewById<Button>(R.id.send_code)!!.isEnabled = false
        showProgressDialog("发送验证码...")
        doAsync {
            val result = try { WebService.sendCode(phoneNum, type.toString()) } catch (e: Exception) { null }
            uiThread {
                dismissProgressDialog()
                // Checks view rather than activity, because the button is touched below.
                if (view == null) return@uiThread
                if (result != null && result.bSuccess) {
                    toast("验证码已发送")
                    // Cancels any earlier count, so only one timer drives the button.
                    timer?.cancel()
                    timer = VerificationCodeTimer(60 * 1000L, 1000L, handler)
                    timer?.start()
                } else {
                    view!!.findViewById<Button>(R.id.send_code)!!.isEnabled = true
                    toast(result?.strMsg ?: NET_ERROR)
                }
            }
        }
    }

    fun validCode(code: String) {
        showProgressDialog("验证中...")
        doAsync {
            val result = try { WebService.validCode(phoneNum, code) } catch (e: Exception) { null }
            uiThread {
                dismissProgressDialog()
                // A detached fragment has no activity to cast, so the result is dropped.
                if (activity == null) return@uiThread
                if (result != null && result.bSuccess) {
                    val bundle = Bundle()
                    bundle.putString("PHONE", phoneNum)
                    // TYPE is carried forward unchanged, so the next screen sees the same 1 or 2.
                    bundle.putInt("TYPE", type)
                    getRegsitActivity().goNextFragment(SetPassWordFragment.newInstance(bundle))
                } else {
                    toast(result?.strMsg ?: NET_ERROR)
                }
            }
        }
    }

    fun getRegsitActivity(): RegistActivity = activity as RegistActivity

    companion object {
        /**
         * bundle must hold PHONE (String) and TYPE (1 register, 2 find password).
         */
        fun newInstance(bundle: Bundle): VerificationPhoneFragment {
            val fragment = VerificationPhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
