/*
 * Lets a user change the password: phone_num takes the current password, while new_pwd and
 * confirm_pass_word take the new one. Three buttons each toggle one field between masked and
 * visible text. Text watchers on new_pwd and confirm_pass_word enable the next button only while
 * the two entries match. doNext checks the current password against the one in sharedPreferendces
 * and enforces a 6 to 16 character length, then calls WebService.ModifyPWD. On success the new
 * password is saved locally and the activity finishes with RESULT_OK.
 */
package com.velteto.airpurification.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.ModleResult;
import com.velteto.airpurification.modle.ColoudController;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.modle.WebService;
import com.velteto.airpurification.ui.activity.base.BaseActivity;

public class ModifyPassWordActivity extends BaseActivity {
    @InjectView(R.id.next)
    Button next;
    @InjectView(R.id.phone_num)
    EditText phone_num;
    @InjectView(R.id.new_pwd)
    EditText new_pwd;
    @InjectView(R.id.confirm_pass_word)
    EditText confirm_pass_word;
    @InjectView(R.id.show_old_pwd)
    Button show_old_pwd;
    @InjectView(R.id.show_new_pwd)
    Button show_new_pwd;
    @InjectView(R.id.show_confirm_pwd)
    Button show_confirm_pwd;

    /**
     * The button's selected state records whether the text is visible, so each tap flips both the
     * selected flag and the input type of confirm_pass_word.
     */
    @OnClick(R.id.show_confirm_pwd)
    void show_confirm_pwd() {
        if (show_confirm_pwd.isSelected()) {
            show_confirm_pwd.setSelected(false);
            confirm_pass_word.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            show_confirm_pwd.setSelected(true);
            confirm_pass_word.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Same toggle as show_confirm_pwd, applied to new_pwd.
     */
    @OnClick(R.id.show_new_pwd)
    void show_new_pwd() {
        if (show_new_pwd.isSelected()) {
            show_new_pwd.setSelected(false);
            new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            show_new_pwd.setSelected(true);
            new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Same toggle, applied to phone_num, the field that holds the current password.
     */
    @OnClick(R.id.show_old_pwd)
    void show_old_pwd() {
        if (show_old_pwd.isSelected()) {
            show_old_pwd.setSelected(false);
            phone_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            show_old_pwd.setSelected(true);
            phone_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    @OnClick(R.id.next)
    void doNext() {
        // The trimmed phone_num text must equal the stored password exactly; otherwise only a
        // toast is shown and no request is made.
        if (sharedPreferendces.getPwd().equals(phone_num.getText().toString().trim())) {
            // Length is measured on the trimmed confirm_pass_word text: a 5-character entry is
            // rejected, entries of 6 to 16 characters pass, and 17 is rejected.
            if (confirm_pass_word.getText().toString().trim().length() < 6) {
                Toast.makeText(this, "密码不能小于六位", Toast.LENGTH_SHORT).show();
            } else if (confirm_pass_word.getText().toString().trim().length() > 16) {
                Toast.makeText(this, "密码不能大于十六位", Toast.LENGTH_SHORT).show();
            } else {
                showLoading("修改密码中...");
                //从新修改密码了
                WebService.ModifyPWD(getMobilePhone(),phone_num.getText().toString().trim(),confirm_pass_word.getText().toString().trim(),new TaskListener<ModleResult>() {
                    @Override
                    public void taskFinish(ModleResult modleResult) {
                        if(modleResult.bSuccess){
                            dismissDialog();
                            //保存密码
                            sharedPreferendces.savePwd(confirm_pass_word.getText().toString().trim());
                            showToast(modleResult.strMsg);
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            dismissDialog();
                            showToast(modleResult.strMsg);
                        }

                    }
                });

            }
        } else {
            Toast.makeText(this, "密码输入错误", Toast.LENGTH_SHORT).show();
        }
    }

    private ColoudController coloudController = null;
    MiotlinkPlatform sdk = null;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_mofify_pwd;
    }

    @Override
    protected void initView() {
        sdk = new MiotlinkPlatform(this);
        coloudController = new ColoudController(sdk);
        // next starts disabled until the watchers below see matching entries.
        next.setClickable(false);
        //密码
        confirm_pass_word.addTextChangedListener(new TextWatcher() {
            CharSequence c = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                c = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next only when confirm_pass_word is non-empty after trimming and equals
                // the trimmed new_pwd; for example "abc123" in both fields turns the button green
                // and clickable.
                if (confirm_pass_word.getText().toString().trim().length() > 0 && new_pwd.getText().toString().trim().equals(confirm_pass_word.getText().toString().trim())) {
                    next.setBackgroundResource(R.drawable.green_btn_selector);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.gray_corner_bg);
                    next.setClickable(false);
                }
            }
        });
        //密码
        new_pwd.addTextChangedListener(new TextWatcher() {
            CharSequence c = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                c = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks whether the trimmed entries match whenever new_pwd changes, so editing
                // either field updates next.
                if (new_pwd.getText().toString().trim().equals(confirm_pass_word.getText().toString().trim())) {
                    next.setBackgroundResource(R.drawable.green_btn_selector);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.gray_corner_bg);
                    next.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onNetWorkChangeed(boolean isConnect) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void getBundle(Bundle extras) {

    }

    @Override
    protected View getTargetView() {
        return null;
    }
}
