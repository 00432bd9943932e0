/*
 * Shows a single text field for editing one value and hands the trimmed text back to the caller as
 * the "result" extra. getBundle reads the "defult", "hint" and "lines" extras before initView
 * applies them to the injected input field. The save menu item then ends the activity with
 * RESULT_OK.
 */
package com.velteto.airpurification.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.base.BaseActivity;

public class InputActivity extends BaseActivity {
    private String hint = "";
    private String defult = "";
    private int lines = 2;

    @InjectView(R.id.input_et)
    EditText input;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_in_put;
    }

    @Override
    protected void initView() {
        // A non-empty default is shown as editable text; otherwise the field starts empty and only
        // the hint appears.
        if (defult.equals("")) {
            input.setHint(hint);
        } else {
            input.setText(defult);
        }
        input.setLines(lines);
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
        // With null extras the field defaults stay: an empty hint, empty default text and two
        // lines.
        if (extras != null) {
            defult = extras.getString("defult");
            hint = extras.getString("hint");
            lines = extras.getInt("lines");
        }
    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this, R.id.container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.input_save) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller reads the trimmed text under the "result" key, and RESULT_OK is set before
        // finish so it reaches the caller's onActivityResult.
        intent.putExtra("result", input.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }


}
