/*
 * Hosts a multi-step flow in one container, starting on either a set-phone fragment or a
 * find-password fragment. The later steps are swapped in through goNextFragment. The title can be
 * changed per step through setTitle.
 */
package com.velteto.airpurification.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.ui.fragment.FindPwdPhoneFragment
import com.velteto.airpurification.ui.fragment.SetPhoneFragment
import kotlinx.android.synthetic.main.activity_regist.*

class RegistActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regist)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A re-created activity gets its current step back from the saved state.
        if (savedInstanceState == null) initView()
    }

    fun initView() {
        // A missing TYPE means 1; any value other than 1 or 2 leaves the container empty.
        val type = intent.getIntExtra("TYPE", 1)
        when (type) {
            1 -> addFragment(SetPhoneFragment())
            2 -> addFragment(FindPwdPhoneFragment())
        }
    }

    fun addFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(R.id.container, fragment)
        ft.commit()
    }

    fun goNextFragment(fragment: Fragment) {
        //隐藏软键盘
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before the swap so it does not stay over the incoming step.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.setCustomAnimations(R.anim.slid_right_in, R.anim.slid_left_out)
        // Without addToBackStack, Back leaves the activity instead of returning to the replaced
        // step.
        ft.replace(R.id.container, fragment)
        ft.commit()
    }

    fun setTitle(title: String) {
        // If there is no action bar, the safe call makes this do nothing.
        supportActionBar?.title = title
    }

}
