/*
 * Base for registration-flow fragments. Each inflates a subclass layout, injects its views with
 * ButterKnife, calls initView, and builds its own MiotlinkPlatform and ColoudController. The host
 * activity is cast to RegistFragmentController on attach. It receives the subclass's title and
 * offers fragment switching, a progress dialog and toasts.
 */
package com.velteto.airpurification.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.modle.ColoudController;

public abstract class BaseRegistFragment extends Fragment {
	
	protected abstract int setFragmentLayout();
	protected abstract void initView(View view);
	protected abstract String setActivityLable();
	RegistFragmentController controller = null; 
	MiotlinkPlatform sdk = null;
	ColoudController coloudController = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // In the fragment lifecycle onAttach runs before onCreate, so controller is normally set
	    // by now; the null check just skips the title if it is not.
	    if(controller != null)
	    controller.setActivityLable(setActivityLable());
	    sdk = new MiotlinkPlatform(getActivity());
	    coloudController = new ColoudController(sdk);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(setFragmentLayout(), null);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}
	
	 public  interface RegistFragmentController{
		    void setActivityLable(String text);
		    void goNextFragment(Fragment fragment);
		    void showProgressDialog(String message);
		    void dismissDialogByController();
		    void showToastByController(String text);
	    }
	
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement RegistFragmentController, or this cast throws
		// ClassCastException.
		controller = (RegistFragmentController) activity;
	}

}
