/*
 * Runs the left slide-out menu, where five rows each switch the main content area and a header
 * shows the user's avatar and nickname. onCreateView inflates the layout, registers this fragment
 * as click listener on the rows and the head image, and fills the header from the app's setup info
 * when it is available. onClick creates the fragment for the tapped row the first time, stores it
 * on MainActivity and reuses it after that. It then marks that row as the selected one and passes
 * the fragment and its title to MainActivity.switchContent. switchMessage drives the same path
 * from code, so it works only after onCreateView has set the row fields.
 */
package com.velnelin.www.slidemenu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.act.MainActivity;

public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * The five row views are kept as fields because every click updates the selected state and
	 * background of all five.
	 */
	private View  mydeviceLayout;
	private View messageLayout;
	private View settingLayout;
	private View helpsLayout;
	private View aboutLayout;
	private ImageView mImageView;
	private TextView nickNameTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	}

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	    Bundle savedInstanceState) {  
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.slm_main_left_fragment, container, false);
		mydeviceLayout = view.findViewById(R.id.mydeviceLayout);
		mydeviceLayout.setOnClickListener(this);
		
		settingLayout = view.findViewById(R.id.settingLayout);
		settingLayout.setOnClickListener(this);	
		
		messageLayout = view.findViewById(R.id.messageLayout);
		messageLayout.setOnClickListener(this);		
		
		aboutLayout = view.findViewById(R.id.aboutLayout);
		aboutLayout.setOnClickListener(this);	
		
		helpsLayout = view.findViewById(R.id.helpsLayout);
		helpsLayout.setOnClickListener(this);
		
		mImageView = (ImageView) view.findViewById(R.id.headImageView);
		nickNameTextView = (TextView) view.findViewById(R.id.nickNameTextView);
		mImageView.setOnClickListener(this);
		
		// The header is filled only when the fragment is attached and the app has setup info;
		// otherwise the avatar and nickname keep whatever the layout defines.
		if( getActivity() != null && WatchPhoneApp.getInstance()!=null && WatchPhoneApp.getInstance().getSetupInfo()!=null) {
			// The cast assumes the host activity is MainActivity; the local avatar path is looked
			// up by the setup user name.
			String imgUrl = ((MainActivity)getActivity()).getLocalHeadImg(WatchPhoneApp.getInstance().getSetupInfo().getUserName());
			updateHeadImage(imgUrl);
			setnickNameTextView(""+WatchPhoneApp.getInstance().getSetupInfo().getUserName());
		}
	    return view;  
	}
	
	/**
	 * Going through onClick gives exactly the effect of a tap on the message row: lazy creation,
	 * highlighting and the content switch.
	 */
	public void switchMessage() {
		onClick(messageLayout);
	}
	
	/**
	 * Concatenating with an empty string always hands DisplayImage a String, with the default head
	 * drawable passed alongside it.
	 */
	public void updateHeadImage(String filePath) {
		WatchPhoneApp.getInstance().DisplayImage(""+filePath, mImageView, R.drawable.main_default_head1, 0);
    }
	
	@Override
	public void onClick(View v) {
		Fragment newContent =null;
		String title = "";			
		MainActivity ra = (MainActivity) getActivity();
		// The host is registered as MainActivity's static instance on every click, before any
		// branch runs, including clicks on the head image.
		MainActivity.setInstance(ra);
		
		switch (v.getId()) {
	    case R.id.mydeviceLayout:
	    	//我的设备页面
	    	TcLog.d("LeftSlidingMenuFragment", "mydeviceLayout userid is "+WatchPhoneApp.getInstance().getLoginResult().getUserid());
	    	// The fragment is created only when MainActivity has none, so repeated taps reuse the
	    	// same instance and whatever state it holds.
	    	if(ra.getFragmentMyDevice()==null) {
	    		ra.setFragmentMyDevice(new FragmentDevices());
	    	}	    		    	
	    	newContent = ra.getFragmentMyDevice();	    	
	    	title = this.getString(R.string.string_138);		
	    	
	    	// Selected state and background are both set on all five rows, so exactly one row ends
	    	// up highlighted whichever row was active before.
	    	mydeviceLayout.setSelected(true);
			messageLayout.setSelected(false);
			settingLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
			break;
	    case R.id.messageLayout:
	    	//消息中心页面
	    	TcLog.d("LeftSlidingMenuFragment", "messageLayout userid is "+WatchPhoneApp.getInstance().getLoginResult().getUserid());
	    	if(ra.getFragmentMessage()==null) {
	    		ra.setFragmentMessage(new FragmentMessage());
	    	}	    		    	
	    	newContent = ra.getFragmentMessage();	    				
	    	title = this.getString(R.string.string_137);		
	    	
	    	mydeviceLayout.setSelected(false);
			messageLayout.setSelected(true);
			settingLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
			break;
	    case R.id.settingLayout:
	    	//设置页面
	    	TcLog.d("LeftSlidingMenuFragment", "settingLayout userid is "+WatchPhoneApp.getInstance().getLoginResult().getUserid());
	    	if(ra.getFragmentSetting()==null) {
	    		ra.setFragmentSetting(new FragmentSettings());
	    	}	    		    	
	    	newContent = ra.getFragmentSetting();	    			    	
	    	title = this.getString(R.string.string_139);		
	    	
	    	settingLayout.setSelected(true);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
			break;	    
	    case R.id.helpsLayout:
	    	//帮助页面
	    	TcLog.d("LeftSlidingMenuFragment", "helpstLayout userid is "+WatchPhoneApp.getInstance().getLoginResult().getUserid());
	    	if(ra.getFragmentHelps()==null) {
	    		ra.setFragmentHelps(new FragmentHelps());
	    	}	    		    	
	    	newContent = ra.getFragmentHelps();	    			    	
	    	title = this.getString(R.string.string_190);			
	    	
	    	settingLayout.setSelected(false);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(true);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			break;	    
	    case R.id.aboutLayout:
	    	//关于我们页面
	    	TcLog.d("LeftSlidingMenuFragment", "aboutLayout userid is "+WatchPhoneApp.getInstance().getLoginResult().getUserid());
	    	if(ra.getFragmentAbout()==null) {
	    		ra.setFragmentAbout(new FragmentAbout());
	    	}	    		    	
	    	newContent = ra.getFragmentAbout();	    			    	
	    	title = this.getString(R.string.string_136);			
	    	
	    	settingLayout.setSelected(false);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(true);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
			break;	    
	    // The head image and any other id leave newContent null, so the click changes nothing on
	    // screen.
	    case R.id.headImageView:
		default:
	    	break;	
		}					
		
		//switch content  
		if (newContent != null) {  
			// The same null check also covers a click on a view this switch does not handle.
			switchFragment(newContent,title);
		}		
	}
	
	private void switchFragment(Fragment fragment,String title) {
		// When the fragment is detached there is no MainActivity to switch, so the request is
		// dropped.
		if (getActivity() == null) {
			return;
		}
		MainActivity ra = (MainActivity) getActivity();
		ra.switchContent(fragment,title);
	}
	
	private void setnickNameTextView(String text) {
		nickNameTextView.setText(text);
	}
}
