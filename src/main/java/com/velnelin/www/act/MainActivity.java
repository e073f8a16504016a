/*
 * After login, this activity places the left and right menu fragments and fetches the user's watch
 * list from the server. It keeps the decoded list with each watch's headImage pointing at its
 * local picture file, then has the right menu refresh. Pages register themselves through the
 * setters and are shown with switchContent. A static instance lets DeviceInfoEditActivity reach it
 * when a picture is saved.
 */
package com.velnelin.www.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.StringUtils;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.ActivityBase;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.bean.WatchListEntity;
import com.velnelin.www.slidemenu.FragmentAbout;
import com.velnelin.www.slidemenu.FragmentDevices;
import com.velnelin.www.slidemenu.FragmentHelps;
import com.velnelin.www.slidemenu.FragmentMessage;
import com.velnelin.www.slidemenu.FragmentSettings;
import com.velnelin.www.slidemenu.LeftSlidingMenuFragment;
import com.velnelin.www.slidemenu.RightSlidingMenuFragment;

import constant.Constants;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.apache.http.Header;

/**
 * The main screen after login: the left menu of pages, the page content and the right menu of
 * bound watches, side by side.
 */
public class MainActivity extends ActivityBase {
	/**
	 * This is the latest MainActivity created. DeviceInfoEditActivity reaches the right menu
	 * through it.
	 */
	private static MainActivity instance;

	String tag = MainActivity.class.getSimpleName();
	private LeftSlidingMenuFragment leftMenu;
	private RightSlidingMenuFragment rightMenu;
	private FragmentDevices fragmentMyDevice;
	private FragmentMessage fragmentMessage;
	private FragmentSettings fragmentSetting;
	private FragmentHelps fragmentHelps;
	private FragmentAbout fragmentAbout;
	/**
	 * It stays null until the first watch-list answer decodes. A later failed decode leaves the
	 * previous array in place.
	 */
	private WatchListEntity[] watchListEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		setInstance(this);
		leftMenu = new LeftSlidingMenuFragment();
		rightMenu = new RightSlidingMenuFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu, leftMenu)
				.replace(R.id.right_menu, rightMenu)
				.commit();
		// The first fetch shows the progress dialog. Callers can refresh quietly by passing false.
		DoRequestGetwatchList(true);
	}

	public static void setInstance(MainActivity activity) {
		instance = activity;
	}

	public FragmentDevices getFragmentMyDevice() {
		return fragmentMyDevice;
	}

	public void setFragmentMyDevice(FragmentDevices fragment) {
		fragmentMyDevice = fragment;
	}

	public FragmentMessage getFragmentMessage() {
		return fragmentMessage;
	}

	public void setFragmentMessage(FragmentMessage fragment) {
		fragmentMessage = fragment;
	}

	public FragmentSettings getFragmentSetting() {
		return fragmentSetting;
	}

	public void setFragmentSetting(FragmentSettings fragment) {
		fragmentSetting = fragment;
	}

	public FragmentHelps getFragmentHelps() {
		return fragmentHelps;
	}

	public void setFragmentHelps(FragmentHelps fragment) {
		fragmentHelps = fragment;
	}

	public FragmentAbout getFragmentAbout() {
		return fragmentAbout;
	}

	public void setFragmentAbout(FragmentAbout fragment) {
		fragmentAbout = fragment;
	}

	/** Puts fragment into the content and shows title in the action bar. */
	public void switchContent(Fragment fragment, String title) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		// The title is set immediately, while the fragment replacement is committed
		// asynchronously.
		setTitle(title);
	}

	public static MainActivity getInstance() {
		return instance;
	}

	/** Shows the picture saved by showPicSelDialog: the user's own when watchId is null, else that watch's row. */
	@Override
	protected void onHeadImageSaved(String watchId, String path) {
		// A watch's picture only touches that watch's row, and the user's own picture is left
		// alone.
		if (watchId != null) {
			rightMenu.updateHeadImage(watchId, path);
			return;
		}
		leftMenu.updateHeadImage(path);
		// The settings page is updated only when it exists and has a view, since it may never have
		// been shown or may have been destroyed.
		if (fragmentSetting != null && fragmentSetting.getView() != null) {
			fragmentSetting.updateHeadImage(path);
		}
	}

	public WatchListEntity[] getWatchListEntity() {
		return watchListEntity;
	}

	/** Fetches the user's watches and shows them in the right menu. */
	public void DoRequestGetwatchList(final boolean showProgress) {
		RequestParams params = new RequestParams();
		// The user id comes from the stored login result, so it is "" if no login result was set.
		params.add("userid", WatchPhoneApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getwatchlist.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// loopj calls onStart before the request is sent and onFinish after either
						// outcome, so each dialog shown here is closed by onFinish.
						if (showProgress) {
							startProgressDialog("");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A non-200 status or a blank body is ignored, and the right menu is not
						// refreshed.
						if (statusCode != 200 || StringUtils.isBlank(responseString)) {
							return;
						}
						try {
							watchListEntity = JSON.decode(responseString, WatchListEntity[].class);
							for (WatchListEntity watch : watchListEntity) {
								// The server list has no picture paths, so each watch gets the
								// path of its local file, such as head_watch_123.jpg for watchId
								// "123".
								watch.setHeadImage(getLocalWatchImg(watch.getWatchId()));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs even when decoding threw, so the menu then shows the previous
						// array.
						rightMenu.updateDeviceList();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						TcLog.d(tag, "getwatchlist onFailure " + responseString);
					}

					@Override
					public void onFinish() {
						// stopProgressDialog does nothing when no dialog was ever created, so a
						// quiet fetch can end here too.
						stopProgressDialog();
					}
				});
	}
}
