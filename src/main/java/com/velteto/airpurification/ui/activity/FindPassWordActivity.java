/*
 * Hosts the password recovery steps as fragments in one container. initView adds the phone-entry
 * fragment. Each fragment moves on through the RegistFragmentController interface by calling
 * goNextFragment, which replaces the current fragment with a slide animation. The other interface
 * methods let fragments set the action bar title and use the activity's loading dialog and toasts.
 */
package com.velteto.airpurification.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.base.BaseActivity;
import com.velteto.airpurification.ui.fragment.BaseRegistFragment;
import com.velteto.airpurification.ui.fragment.FindPwdPhoneFragment;

public class FindPassWordActivity extends BaseActivity implements BaseRegistFragment.RegistFragmentController{

    /**
     * Holds only the latest transaction; each call starts and commits a new one.
     */
    private FragmentTransaction transaction = null;

    @Override
    protected void getBundle(Bundle bundle) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this,R.id.container);
    }

    @Override
    protected void onNetWorkChangeed(boolean isOnLine) {

    }

    protected void addFragment(Fragment fragment) {
        // Uses add, so a second call would place another fragment in the container on top of the
        // first.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void initView() {
        addFragment(new FindPwdPhoneFragment());
    }

    @Override
    public void goNextFragment(Fragment mFragment) {
        // Hides the soft keyboard using the window's token before the fragment is swapped.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slid_right_in, R.anim.slid_left_out);
        // No back-stack entry is added, so the back key does not return to the previous step.
        transaction.replace(R.id.container, mFragment);
        transaction.commit();
    }

    @Override
    public void setActivityLable(String lable) {
        getSupportActionBar().setTitle(lable);
    }

    @Override
    public void showProgressDialog(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissDialogByController() {
        dismissDialog();
    }

    @Override
    public void showToastByController(String msg) {
        showToast(msg);
    }

}
