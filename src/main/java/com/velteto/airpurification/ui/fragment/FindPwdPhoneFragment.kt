/*
 * First step of recovering a password. The phone field gates the next button, and a valid number
 * goes to the hosting RegistActivity as a VerificationPhoneFragment. A text watcher saves the
 * sequence in beforeTextChanged; afterTextChanged then enables the button with a green background
 * when that sequence has 11 or more characters, and otherwise greys and disables it. A click
 * checks the trimmed number again and passes it on under PHONE together with TYPE 2.
 */
package com.velteto.airpurification.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.ui.activity.RegistActivity
import com.velteto.airpurification.ui.base.BaseFragment

class FindPwdPhoneFragment : BaseFragment(){
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_find_pwd, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniView()
    }

    fun iniView() {
        getRegsitActivity().setTitle("找回密码")
        view!!.findViewById<EditText>(R.id.phone_num).addTextChangedListener(object :TextWatcher{
            // Set by beforeTextChanged; it stays null before the first edit, so afterTextChanged
            // does nothing until then.
            internal var charSequence: CharSequence? = null
            override fun afterTextChanged(s: Editable) {
                if (charSequence != null) {
                    val cs = charSequence
                    if (cs != null) {
                        // For example, 10 characters grey the button and block clicks, while 11 or
                        // 12 turn it green and clickable.
                        if (cs.length >= 11) {
                            view!!.findViewById<Button>(R.id.next).setBackgroundResource(R.drawable.green_btn_selector)
                            view!!.findViewById<Button>(R.id.next).setClickable(true)
                        } else {
                            view!!.findViewById<Button>(R.id.next).setBackgroundResource(R.drawable.gray_corner_bg)
                            view!!.findViewById<Button>(R.id.next).setClickable(false)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                charSequence = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        view!!.findViewById<Button>(R.id.next).setOnClickListener{
            // Leading and trailing characters up to space are trimmed; only a trimmed length of
            // exactly 11 goes on, any other shows the format error toast.
            if (view!!.findViewById<EditText>(R.id.phone_num).text.toString().trim { it <= ' ' }.length == 11) {
                val bundle = Bundle()
                // The same trimmed text that passed the length check is stored, so the next screen
                // gets exactly 11 characters.
                bundle.putString("PHONE", view!!.findViewById<EditText>(R.id.phone_num).text.toString().trim { it <= ' ' })
                bundle.putInt("TYPE", 2)
                getRegsitActivity().goNextFragment(VerificationPhoneFragment.newInstance(bundle))
            } else {
                Toast.makeText(getActivity(),"手机号格式错误",Toast.LENGTH_SHORT).show()
            }
        }
        // This runs after setOnClickListener, which makes the button clickable, so the button
        // starts disabled until the watcher enables it.
        view!!.findViewById<Button>(R.id.next).setClickable(false)
    }

    /**
     * The cast fails unless RegistActivity hosts this fragment; it supplies the title and the
     * navigation.
     */
    fun getRegsitActivity(): RegistActivity= activity as RegistActivity
}
