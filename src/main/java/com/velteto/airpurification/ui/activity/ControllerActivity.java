/*
 * Picker for the wind level. It starts from the "windLevel" extra and tracks the tapped segment.
 * On confirm it returns the level as "WINDLEVEL" with RESULT_OK; tapping the background closes
 * without a result.
 */
package com.velteto.airpurification.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.widget.SegmentControl;

public class ControllerActivity extends Activity {


    @InjectView(R.id.segmentControl)
    SegmentControl segmentControl;


    private int windLevel = 0;

    @OnClick(R.id.sure)
    void doSure() {
        Intent intent = new Intent();
        intent.putExtra("WINDLEVEL", windLevel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back_ground)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            windLevel=data.getInt("windLevel");
        }
        setContentView(R.layout.activity_controller);
        ButterKnife.inject(this);
        // Levels are 1-based and segments 0-based, so level 3 selects segment 2; with no extra,
        // level 0 gives index -1.
        segmentControl.setSelectedIndex(windLevel-1);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                windLevel=index+1;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from back() and doSure(), plays the bottom-close
        // animation.
        overridePendingTransition(0,R.anim.dialog_bottom_close);
    }
}
