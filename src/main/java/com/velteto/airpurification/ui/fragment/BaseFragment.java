/*
 * Base for fragments that inflate a layout chosen by the subclass, inject its views with
 * ButterKnife and then let the subclass set them up. In onCreate each instance builds its own
 * MiotlinkPlatform and a ColoudController over it. In onAttach it casts the host activity to
 * FragmentController, so subclasses can ask the host to open another screen.
 */
package com.velteto.airpurification.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.modle.ColoudController;

public abstract class BaseFragment extends Fragment {

	protected abstract int setFragmentLayout();
	protected abstract void initView(View view);
	protected FragmentController controller = null;
	protected MiotlinkPlatform sdk = null;
	protected ColoudController coloudController = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = new MiotlinkPlatform(getActivity());
		coloudController = new ColoudController(sdk);
		
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(setFragmentLayout(), null);
		// Injection runs before initView, so annotated fields are already set when subclasses use
		// them there.
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentController, or this cast throws
		// ClassCastException.
		controller = (FragmentController) activity;
	}

	public interface FragmentController{
	    void doNextActivity(Class<?> clazz);
	}
	
}
