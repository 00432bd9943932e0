/*
 * Hosts the add-machine flow in one container view, with the "toWifi" extra choosing the first
 * fragment and later fragments swapped in through nextFragment.
 */
package com.velteto.airpurification.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.ui.base.BaseActivity
import com.velteto.airpurification.ui.fragment.AddMachineFragment
import com.velteto.airpurification.ui.fragment.VerificationWifiFragment
import com.velteto.airpurification.utils.general.Preference

class AddMachineActivity : BaseActivity() {
    val cuId: String by Preference(this, "oprationId", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_machine)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) init()
    }

    fun init() {
        // The starting intent must carry extras. A missing "toWifi" flag reads as false and opens
        // AddMachineFragment.
        if (intent.extras.getBoolean("toWifi")) {
            // TYPE defaults to 1 when the intent lacks it.
            val type = intent.getIntExtra("TYPE", 1)
            supportFragmentManager.beginTransaction().add(R.id.container, VerificationWifiFragment.newInstance(cuId, type)).commit()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.container, AddMachineFragment(cuId)).commit()
        }
    }

    /**
     * Replace removes the current fragment, and with no back stack entry, Back leaves the activity
     * instead of returning to it.
     */
    fun nextFragment(fragmen: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragmen).commit()
    }
}
