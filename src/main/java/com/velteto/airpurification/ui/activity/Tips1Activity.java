/*
 * Shows a full-screen, two-page ViewPager of tip images. The page with the start button records
 * that first use is done and closes the activity. onCreate sets the fullscreen flags before the
 * layout, injects the pager, creates the shared preferences helper, then attaches the adapter.
 * TipsAdapter maps each position to a page type, and TipFragment picks its image and button from
 * that type.
 */
package com.velteto.airpurification.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.utils.LoginSharedPreferendces;

public class Tips1Activity extends AppCompatActivity {

	/**
	 * Static so the static TipFragment can reach it; it is assigned only in onCreate, so the start
	 * button needs onCreate to have run first.
	 */
	static LoginSharedPreferendces sharedPreferendces = null;
	@InjectView(R.id.tip_viewpager)
	ViewPager container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Window flags are set before setContentView so the layout is shown full screen.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tip_layout);
		ButterKnife.inject(this);
		sharedPreferendces = new LoginSharedPreferendces(this);
		container.setAdapter(new TipsAdapter(getSupportFragmentManager()));
	}

	@Override
	public void finish() {
		super.finish();
		// Each exit fades out using an animation from the swipe library's resources.
		overridePendingTransition(0, akiyama.swipe.R.anim.abc_fade_out);
	}

	public static class TipFragment extends Fragment {
		private int type = 0;

		/**
		 * The type goes into the arguments bundle, so a recreated fragment reads the same value in
		 * onCreate.
		 */
		public static TipFragment getInstence(int type) {
			TipFragment fragment = new TipFragment();
			Bundle args = new Bundle();
			args.putInt("type", type);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle args = getArguments();
			// Without arguments, type stays 0, which shows the button page.
			if (args != null) {
				type = args.getInt("type");
			}
		}

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.tip_item, null);
			ImageView logoImg = (ImageView) view.findViewById(R.id.tip_image);
			Button startBtn = (Button) view.findViewById(R.id.start_btn);
			// Type 1 shows tips2 with no button; any other type shows tips1 with the start button.
			if (type == 1) {
				logoImg.setImageResource(R.drawable.tips2);
				startBtn.setVisibility(View.GONE);
			} else {
				logoImg.setImageResource(R.drawable.tips1);
				startBtn.setVisibility(View.VISIBLE);
				startBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the first-use flag before closing the host activity.
						sharedPreferendces.setFirstUse(false);
						getActivity().finish();
					}
				});
			}
			return view;
		}
	}


	class TipsAdapter extends FragmentStatePagerAdapter {

		public TipsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only the last page shows the start button
			if (position == 0) {
				// Position 0 gives type 1 (tips2) and position 1 gives type 2 (tips1 with the
				// button).
				return TipFragment.getInstence(1);
			} else {
				return TipFragment.getInstence(2);
			}
		}

		@Override
		public int getCount() {
			// The count must match the two positions handled in getItem.
			return 2;
		}
	}
}
