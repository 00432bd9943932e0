package com.velteto.airpurification.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.velteto.airpurification.activity.R
import com.velteto.airpurification.utils.general.Preference

/**
 * The first-start tip over HomeActivity. However it is closed (its button, Back, a tap outside),
 * it saves "isShowedTip" = true, so HomeActivity.checkIfShowTip does not show it again.
 */
class TipFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_tip, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<Button>(R.id.tip_ok)!!.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The dialog's context, as the fragment may already be detached (e.g. after a rotation).
        Preference((dialog as Dialog).context, "isShowedTip", false).putValue(true)
        super.onDismiss(dialog)
    }
}
