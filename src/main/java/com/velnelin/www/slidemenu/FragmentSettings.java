/*
 * Backs the settings page: it inflates the layout, fills its controls from the app-wide setup info
 * and login result, and sends every click through one shared listener. Each on/off switch keeps
 * its state in its view tag (0 or 1), and the gender and map choices live in man_woman and
 * baidu_google. None of these reach the setup info until Save gets a 200 reply. Saving posts the
 * user edit to the server, then copies the tags and map flag into the setup info and the name and
 * sex into the login result. Logout asks for confirmation and posts to the server; on success it
 * clears setup data, starts UserManagerActivity and finishes all activities.
 */
package com.velnelin.www.slidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.act.MainActivity;
import com.velnelin.www.act.ModifyUserPassActivity;
import com.velnelin.www.act.OfflineMapBaidu;
import com.velnelin.www.act.UserManagerActivity;

import constant.Constants;

import org.apache.http.Header;

public class FragmentSettings extends Fragment {

	/**
	 * Root of the inflated layout. InitView looks up every control in it, so it must be assigned
	 * before InitView runs.
	 */
	private View parentView;
	ImageView imageview_photo;
	EditText edittext_name;
	TextView textview_man;
	TextView textview_woman;
	ImageView textview_notificationmsg;
	ImageView textview_audio;
	ImageView textview_vibration;
	TextView textview_map_google;
	TextView textview_map_baidu;
	Button button_offlinemap;
	Button button_save;
	Button button_modifypass;
	Button button_logout;

	String tag = FragmentSettings.class.getSimpleName();
	/**
	 * Sent to the server as userSex "1" when true and "2" when false. InitView sets it from the
	 * login result, and updateManWomanFlag rewrites it on each choice.
	 */
	boolean man_woman = true;// true:men  false:woman
	/**
	 * Read from the setup info's map type in InitView and written back by saveParam.
	 * gotoOfflineMapManager opens the offline map screen only while it is true.
	 */
	boolean baidu_google = true; //true:baidu  false:google;

	//这里添加点击事件
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch covers the twelve controls registered in InitView and dispatches on view
			// id. Any other id matches no case and does nothing.
			switch (v.getId()) {
			// Photo selection is passed to the host activity, so the host must be a MainActivity
			// or the cast throws ClassCastException.
			case R.id.imageview_photo:
				 //拍照或手机相册显示
	            ((MainActivity)getActivity()).showPicSelDialog(v,null);
				break;
			case R.id.button_modifypass:
				gotoModifyUserPassAct();
				break;
			case R.id.textview_man:
				updateManWomanFlag(true);
				break;
			case R.id.textview_woman:
				updateManWomanFlag(false);
				break;
			case R.id.textview_notificationmsg:
				// Flips the switch: tag 0 becomes 1 with the main_so image, and any other tag
				// becomes 0 with main_sc. For example, two taps starting from 0 end at 0 again.
				// The new value is stored only when saveParam reads the tag after a successful
				// save.
				if(Integer.parseInt(""+textview_notificationmsg.getTag()) == 0)
				{
					textview_notificationmsg.setTag(1);
					textview_notificationmsg.setImageResource(R.drawable.main_so);
				}else{
					textview_notificationmsg.setTag(0);
					textview_notificationmsg.setImageResource(R.drawable.main_sc);
				}
				break;
			case R.id.textview_audio:
				// Same tag flip as the notification switch, applied to the audio switch.
				if(Integer.parseInt(""+textview_audio.getTag()) == 0)
				{
					textview_audio.setTag(1);
					textview_audio.setImageResource(R.drawable.main_so);
				}else{
					textview_audio.setTag(0);
					textview_audio.setImageResource(R.drawable.main_sc);
				}
				break;
			case R.id.textview_vibration:
				// Same tag flip, applied to the vibration switch.
				if(Integer.parseInt(""+textview_vibration.getTag()) == 0)
				{
					textview_vibration.setTag(1);
					textview_vibration.setImageResource(R.drawable.main_so);
				}else{
					textview_vibration.setTag(0);
					textview_vibration.setImageResource(R.drawable.main_sc);
				}
				break;
			case R.id.textview_map_google:
				// The Google map option is selectable only when Google Play services reports
				// SUCCESS. Any other result shows a toast and leaves the current map choice
				// unchanged.
				int isGooglePlayServiceSupport =
		                GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
				if(isGooglePlayServiceSupport != ConnectionResult.SUCCESS)
				{
					Toast.makeText(getActivity(), getString(R.string.str_not_support_google_map), Toast.LENGTH_SHORT).show();
				}else{
					updateMapFlag(false);
				}
				break;
			case R.id.textview_map_baidu:
				updateMapFlag(true);
				break;
			case R.id.button_offlinemap:
				gotoOfflineMapManager();
				break;
			case R.id.button_save:
				// Nothing is stored locally here; the local settings change only inside the
				// request's success handler.
				DoRequestUserEdit();
				break;
			case R.id.button_logout:
				// Logout runs only from the positive button. The negative button has an empty
				// listener, so it only closes the dialog.
				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.str_is_exit_login))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(getString(R.string.str_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										DoRequestLogout();
									}
								})
						.setNegativeButton(getString(R.string.str_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the returned view is attached to the container by the
		// fragment manager, not by the inflater.
		parentView = inflater.inflate(R.layout.reside_settings, container, false);
		// InitView reads parentView, so it has to run after the inflate.
		InitView();
		return parentView;
	}

	/**
	 * Binds each control, registers the shared listener and loads the saved state. It reads
	 * WatchPhoneApp's setup info and login result directly, so both must already be set when the
	 * view is created.
	 */
	public void InitView()
	{
		imageview_photo = ((ImageView) parentView.findViewById(R.id.imageview_photo));
		edittext_name = ((EditText) parentView.findViewById(R.id.edittext_name));
		textview_man = (TextView) parentView.findViewById(R.id.textview_man);
		textview_woman = ((TextView) parentView.findViewById(R.id.textview_woman));
		textview_notificationmsg = (ImageView) parentView.findViewById(R.id.textview_notificationmsg);
		textview_audio = (ImageView) parentView.findViewById(R.id.textview_audio);
		textview_vibration = ((ImageView) parentView.findViewById(R.id.textview_vibration));
		textview_map_google = (TextView) parentView.findViewById(R.id.textview_map_google);
		textview_map_baidu = (TextView) parentView.findViewById(R.id.textview_map_baidu);
		button_offlinemap = ((Button) parentView.findViewById(R.id.button_offlinemap));
		button_save = (Button) parentView.findViewById(R.id.button_save);
		button_modifypass = (Button) parentView.findViewById(R.id.button_modifypass);
		button_logout = ((Button) parentView.findViewById(R.id.button_logout));
		
		imageview_photo.setOnClickListener(mClickListener);
		textview_man.setOnClickListener(mClickListener);
		textview_woman.setOnClickListener(mClickListener);
		textview_notificationmsg.setOnClickListener(mClickListener);
		textview_audio.setOnClickListener(mClickListener);
		textview_vibration.setOnClickListener(mClickListener);
		textview_map_google.setOnClickListener(mClickListener);
		textview_map_baidu.setOnClickListener(mClickListener);
		button_offlinemap.setOnClickListener(mClickListener);
		button_save.setOnClickListener(mClickListener);
		button_modifypass.setOnClickListener(mClickListener);
		button_logout.setOnClickListener(mClickListener);
		
		// All three switches start at tag 0, which keeps the parseInt calls in the click handler
		// and in saveParam working on a number. Each tag is raised to 1 with the on image only
		// where the setup info says that feature is enabled; otherwise the layout's own image is
		// kept.
		textview_notificationmsg.setTag(0);
		textview_audio.setTag(0);
		textview_vibration.setTag(0);
		if(WatchPhoneApp.getInstance().getSetupInfo().isNotificationmsg())
		{
			textview_notificationmsg.setTag(1);
			textview_notificationmsg.setImageResource(R.drawable.main_so);
		}
		
		if(WatchPhoneApp.getInstance().getSetupInfo().isAudio())
		{
			textview_audio.setTag(1);
			textview_audio.setImageResource(R.drawable.main_so);
		}
		
		if(WatchPhoneApp.getInstance().getSetupInfo().isVibration())
		{
			textview_vibration.setTag(1);
			textview_vibration.setImageResource(R.drawable.main_so);
		}
		
		// compareTo returns 0 only on an exact match, so "1" selects man and any other string,
		// such as "2", selects woman. The stored sex must not be null, because compareTo(null)
		// throws.
		if("1".compareTo(WatchPhoneApp.getInstance().getLoginResult().getUserSex()) == 0)
		{
			man_woman = true;
		}else{
			man_woman = false;
		}
		baidu_google = WatchPhoneApp.getInstance().getSetupInfo().isMap_type();
		// Prefixing "" turns a null user name into the text "null" instead of passing null.
		edittext_name.setText("" + WatchPhoneApp.getInstance().getLoginResult().getUserName());
		// Repaints both choice pairs from the loaded values. The update methods also reassign
		// man_woman and baidu_google.
		updateManWomanFlag(man_woman);
		updateMapFlag(baidu_google);

		// The head image path comes from MainActivity and is keyed by the setup info's user name.
		// It is looked up only when the activity and setup info are present; otherwise the missing
		// piece is logged and no image is loaded.
		if (getActivity() == null) {
			TcLog.d(tag,"getActivity() == null");
		} else if (WatchPhoneApp.getInstance() == null) {
			TcLog.d(tag,"WatchPhoneApp.getInstance() == null");
		} else if (WatchPhoneApp.getInstance().getSetupInfo() == null) {
			TcLog.d(tag,"WatchPhoneApp.getInstance().getSetupInfo() == null");
		} else {
			String imgUrl = ((MainActivity)getActivity()).getLocalHeadImg(WatchPhoneApp.getInstance().getSetupInfo().getUserName());
			updateHeadImage(imgUrl);
		}
		
	}

	/** 
	  * 更新头像 
	  */  
   public void updateHeadImage(String filePath) {
       // Concatenating with "" passes the text "null" rather than null when no path exists.
       // main_default_head1 is passed as the drawable resource argument.
       WatchPhoneApp.getInstance().DisplayImage(""+filePath, imageview_photo, R.drawable.main_default_head1,0);
   }  
	
	/**
	 * Radio-style gender choice: the chosen side gets main_xza and the other side gets main_xz,
	 * each drawn to the left of its text. For example, passing false puts main_xza on
	 * textview_woman and main_xz on textview_man, and sets man_woman to false.
	 */
	private void updateManWomanFlag(boolean b)
	{
		if(b)
		{
			Drawable drawable= getResources().getDrawable(R.drawable.main_xza);
			// setCompoundDrawables draws each drawable with its existing bounds, so the bounds are
			// set to the drawable's minimum size first. Without this step the icon would have no
			// size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_man.setCompoundDrawables(drawable, null, null, null);
			drawable= getResources().getDrawable(R.drawable.main_xz);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_woman.setCompoundDrawables(drawable, null, null, null);
			man_woman = true;
		}else{
			Drawable drawable= getResources().getDrawable(R.drawable.main_xz);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_man.setCompoundDrawables(drawable, null, null, null);
			drawable= getResources().getDrawable(R.drawable.main_xza);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_woman.setCompoundDrawables(drawable, null, null, null);
			man_woman = false;
		}
	}
	
	/**
	 * Same pattern as the gender pair, but with the flag reversed: false marks textview_map_google
	 * with main_xza, and true marks textview_map_baidu.
	 */
	private void updateMapFlag(boolean b)
	{
		if(!b)
		{
			Drawable drawable= getResources().getDrawable(R.drawable.main_xza);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_map_google.setCompoundDrawables(drawable, null, null, null);
			drawable= getResources().getDrawable(R.drawable.main_xz);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_map_baidu.setCompoundDrawables(drawable, null, null, null);
			baidu_google = false;
		}else{
			Drawable drawable= getResources().getDrawable(R.drawable.main_xz);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_map_google.setCompoundDrawables(drawable, null, null, null);
			drawable= getResources().getDrawable(R.drawable.main_xza);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview_map_baidu.setCompoundDrawables(drawable, null, null, null);
			baidu_google = true;
		}
	}
	
	/**
	 * Opens ModifyUserPassActivity with an empty extras bundle. The result is not awaited.
	 */
	private void gotoModifyUserPassAct()
	{
		//跳转到修改密码界面
        Intent myIntent= new Intent(getActivity(),ModifyUserPassActivity.class);
        Bundle bundle = new Bundle();
        myIntent.putExtras(bundle);
        startActivity(myIntent);
	}
	
	/**
	 * Posts the userid, the current name text, userSex "1" or "2" from man_woman, and the stored
	 * birth year to /user/edit.gz. The progress dialog brackets the request through onStart and
	 * onFinish.
	 */
	private void DoRequestUserEdit() {
        RequestParams params = new RequestParams();
        params.add("userid",WatchPhoneApp.getInstance().getLoginResult().getUserid());
        params.add("userName",""+edittext_name.getText().toString());
        if(man_woman)
        {
        	params.add("userSex","1");
        }else{
        	params.add("userSex","2");
        }
        params.add("birth",""+WatchPhoneApp.getInstance().getLoginResult().getBirthYear());
        params.add("token","");

        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/edit.gz","",
        		"", params, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    	// The dialog is shown only while the fragment is attached; onFinish hides
                    	// it under the same check.
                    	if(getActivity() == null) return;
                        // called before request is started
                    	((MainActivity)getActivity()).startProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // called when response HTTP status is "200 OK"
                    	// Once the page has left its activity, only the toasts are skipped.
                    	if(statusCode != 200)
                    	{
                    		if(getActivity() != null) Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_fail), Toast.LENGTH_SHORT).show();
                    	}else{
                        	if(getActivity() != null) Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_succ), Toast.LENGTH_SHORT).show();
                    	    // On a 200 reply, saveParam first stores the switches and map choice
                    	    // in the setup info. Then the name and sex are copied into the login
                    	    // result, so the next InitView shows the saved values.
                    	    saveParam();
                    		WatchPhoneApp.getInstance().getLoginResult().setUserName(""+edittext_name.getText().toString());
                    		if(man_woman)
                    		{
                    			WatchPhoneApp.getInstance().getLoginResult().setUserSex("1");
                    		}else{
                    			WatchPhoneApp.getInstance().getLoginResult().setUserSex("2");
                    		}
                    	}
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    	// Reached on a non-2xx status or a network error. Only a log line and a
                    	// toast follow, so no local state changes.
                    	if(getActivity() == null) return;
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    	TcLog.d(tag, "test onFailure"+responseString);
                    	Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                    	// onFinish runs after either outcome, so the progress dialog started in
                    	// onStart is always stopped here while the fragment is attached.
                    	if(getActivity() == null) return;
                        // called when request is finished
                    	((MainActivity)getActivity()).stopProgressDialog();
                    }
                });
	}
	
	/**
	 * Converts each switch tag to a boolean (0 gives false, any other value gives true) and stores
	 * the map choice. setSetupParam is called only after all four values have been set on the
	 * setup info.
	 */
	private void saveParam()
	{
	     if(Integer.parseInt(""+textview_notificationmsg.getTag()) == 0)
	     {
	    	 WatchPhoneApp.getInstance().getSetupInfo().setNotificationmsg(false);
	     }else{
	    	 WatchPhoneApp.getInstance().getSetupInfo().setNotificationmsg(true);
	     }
	     
	     if(Integer.parseInt(""+textview_audio.getTag()) == 0)
	     {
	    	 WatchPhoneApp.getInstance().getSetupInfo().setAudio(false);
	     }else{
	    	 WatchPhoneApp.getInstance().getSetupInfo().setAudio(true);
	     }
	     
	     if(Integer.parseInt(""+textview_vibration.getTag()) == 0)
	     {
	    	 WatchPhoneApp.getInstance().getSetupInfo().setVibration(false);
	     }else{
	    	 WatchPhoneApp.getInstance().getSetupInfo().setVibration(true);
	     }
	     
	     WatchPhoneApp.getInstance().getSetupInfo().setMap_type(baidu_google);
	     WatchPhoneApp.getInstance().setSetupParam();
	}
	
	/**
	 * Posts only the userid and an empty token to /user/logout.gz. Local data is cleared only when
	 * the reply has status 200.
	 */
	public void DoRequestLogout() {
        RequestParams params = new RequestParams();
        params.add("userid",WatchPhoneApp.getInstance().getLoginResult().getUserid());
        params.add("token","");

        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/logout.gz","",
        		"", params, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    	if(getActivity() == null) return;
                        // called before request is started
                    	((MainActivity)getActivity()).startProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    	// Unlike the edit handler, this one returns early when detached, so a
                    	// logout reply arriving after the page has left its activity changes
                    	// nothing locally.
                    	if(getActivity() == null) return;
                        // called when response HTTP status is "200 OK"
                    	if(statusCode != 200)
                    	{
                    		Toast.makeText(getActivity(), getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
                    	}else{
                        	Toast.makeText(getActivity(), getString(R.string.str_logout_succ), Toast.LENGTH_SHORT).show();
                        	// The setup data is cleared before the next screen is started.
                        	WatchPhoneApp.getInstance().clearSetupParam();
                        	
                        	Intent myIntent= new Intent(getActivity(),UserManagerActivity.class);
                        	Bundle bundle = new Bundle();
                        	bundle.putBoolean("LOGIN_FLAG", true);
                        	myIntent.putExtras(bundle);
                 	        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                 	        // UserManagerActivity in the task, and LOGIN_FLAG true travels in its
                 	        // extras. finishAllActivity is called only after startActivity has
                 	        // been issued.
                 	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        	getActivity().startActivity(myIntent);
                        	
                    		WatchPhoneApp.getInstance().finishAllActivity();
                    	}
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    	if(getActivity() == null) return;
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    	TcLog.d(tag, "test onFailure"+responseString);
                    	Toast.makeText(getActivity(), getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                    	// Logs the finish and stops the progress dialog after either outcome, as
                    	// long as the fragment is still attached.
                    	if(getActivity() == null) return;
                        // called when request is finished
                    	TcLog.d("test onFinish", "");
                    	((MainActivity)getActivity()).stopProgressDialog();
                    }
                });
	}
	
	/**
	 * Offline maps are offered only while baidu_google is true; otherwise a toast reports that the
	 * option is not supported.
	 */
	private void gotoOfflineMapManager()
	{
		if(baidu_google)
		{
	        Intent intent = new Intent(getActivity(), OfflineMapBaidu.class);
	        startActivity(intent);
		}else{
			Toast.makeText(getActivity(), getString(R.string.str_notsupport_google), Toast.LENGTH_SHORT).show();
		}
	}

}
