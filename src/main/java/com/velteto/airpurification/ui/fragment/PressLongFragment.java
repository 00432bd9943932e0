/*
 * Collects purifier registration details in six text fields and packs five of them, with the
 * current user id, into a Bundle when next is tapped. initView reads the user id from the login
 * preferences. setDriver_code and setMacr_code fill fields from outside, and bindData fills type,
 * name, model and address from a Data object.
 */
package com.velteto.airpurification.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.utils.LoginSharedPreferendces;

public class PressLongFragment extends BaseFragment {
    @InjectView(R.id.driver_code)
    EditText driver_code;
    @InjectView(R.id.mac_code)
    EditText mac_code;
    @InjectView(R.id.drivertype)
    EditText drivertype;
    @InjectView(R.id.drivername)
    EditText drivername;
    @InjectView(R.id.driverid)
    EditText driverid;
    @InjectView(R.id.address)
    EditText address;
    /**
     * Null until initView runs; nextClick puts it into the bundle as it is.
     */
    private String cuId = null;

    public static PressLongFragment getInstence() {
        return new PressLongFragment();
    }

    @OnClick(R.id.next)
    void nextClick() {
        // The keys hold the trimmed text of the mac, type, name, model id and address fields;
        // driver_code is not included.
        Bundle bundle = new Bundle();
        bundle.putString("cuId", cuId);
        bundle.putString("macCode", mac_code.getText().toString().trim());
        bundle.putString("puType", drivertype.getText().toString().trim());
        bundle.putString("puNickname", drivername.getText().toString().trim());
        bundle.putString("modelId", driverid.getText().toString().trim());
        bundle.putString("location", address.getText().toString().trim());
    }

    @OnClick(R.id.get_mac)
    void getMac() {

    }

    private void bindData(Data data) {
        drivertype.setText(data.kindId);
        drivername.setText(data.kindName);
        driverid.setText(data.modelId);
        // The address is always set to the same fixed text, whatever the Data holds.
        address.setText("北京市朝阳区那那那");
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_press_long;
    }

    @Override
    protected void initView(View view) {
        LoginSharedPreferendces sharedPreferendces = new LoginSharedPreferendces(getActivity());
        cuId = sharedPreferendces.getOprationUserId();
        // Shows the id in a short toast; a null id shows as "cuId=null".
        Toast.makeText(getActivity(), "cuId=" + cuId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like setMacr_code, this needs the views injected, since there is no null check.
     */
    public void setDriver_code(String driver_code) {
        this.driver_code.setText(driver_code);
    }

    public void setMacr_code(String mac_code) {
        this.mac_code.setText(mac_code);
    }
}
