/*
 * Starts adding a machine. The add button opens a sheet dialog with two choices; each closes the
 * sheet and asks the hosting AddMachineActivity to move to a VerificationWifiFragment for cuId,
 * with mode 1 or 2, and a third button only closes the sheet. cuId travels in the fragment
 * arguments and is read back in onCreate, so it must be set through the cuId constructor.
 */
package com.velteto.airpurification.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.ui.activity.AddMachineActivity
import com.velteto.airpurification.ui.base.BaseFragment
import com.velteto.airpurification.widget.CustomSheetDialog

/**
 * Lint's ValidFragment check is silenced for the cuId constructor; it keeps cuId in the arguments,
 * so the system can re-create the fragment with the no-argument one.
 */
@SuppressLint("ValidFragment")
/**
 * A simple [Fragment] subclass.
 */
class AddMachineFragment() : BaseFragment() {
    var cuId: String = ""
    constructor(cuId: String) : this() {
        arguments = Bundle().apply { putString("cuId", cuId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when no arguments were set, so a fragment made directly with the empty
        // constructor fails here.
        cuId = arguments!!.getString("cuId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_add_machine, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // The view passed in is ignored; this.view is the same layout returned by onCreateView.
        this.view!!.findViewById<Button>(R.id.add_machine).setOnClickListener {
            showSelectItem()
        }
    }

    fun showSelectItem() {
        // The cast fails if any other activity hosts this fragment.
        val activity = activity as AddMachineActivity
        val selectDialog = CustomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_select, null)
        val item1 = view.findViewById<Button>(R.id.item1)
        item1.setOnClickListener {
            selectDialog.dismiss()
            activity.nextFragment(VerificationWifiFragment.newInstance(cuId, 1))
        }
        val item2 = view.findViewById<Button>(R.id.item2)
        item2.setOnClickListener {
            selectDialog.dismiss()
            activity.nextFragment(VerificationWifiFragment.newInstance(cuId, 2))
        }
        val sure = view.findViewById<Button>(R.id.sure)
        sure.setOnClickListener {
            selectDialog.dismiss()
        }

        selectDialog.setContentView(view)
        // Touching outside closes the sheet without a choice, as the sure button does.
        selectDialog.setCanceledOnTouchOutside(true)
        selectDialog.show()
    }

}
