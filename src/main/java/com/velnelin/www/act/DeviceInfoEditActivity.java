/*
 * The screen shows one watch, read from the NORMAL_OBJ extra, along with its id and whether the
 * user is its administrator. A tap on the picture goes through ActivityBase.showPicSelDialog with
 * the watch's id. The saved picture comes back through onHeadImageSaved, which updates this screen
 * and hands the path on to MainActivity.
 */
package com.velnelin.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.www.ActivityBase;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.bean.WatchListEntity;

/**
 * Details of a bound watch: NORMAL_OBJ is the watch, BIND_AUTHORITY its owner flag. A tap on its
 * picture chooses a new one, shown here and on its row of the right menu.
 */
public class DeviceInfoEditActivity extends ActivityBase {
	WatchListEntity watch;
	String bindAuthority;
	ImageView imageview_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NORMAL_OBJ must be present, because watch is dereferenced straight away by setTitle.
		watch = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		bindAuthority = getIntent().getStringExtra("BIND_AUTHORITY");
		setTitle(watch.getWatchId());
		setContentView(R.layout.deviceinfoedit);
		imageview_head = (ImageView) findViewById(R.id.imageview_head);
		WatchPhoneApp.getInstance().DisplayImage(getLocalWatchImg(watch.getWatchId()), imageview_head,
				R.drawable.main_default_head1, 0);
		imageview_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing the watch's id makes the chosen picture be saved as that watch's file
				// rather than the user's.
				showPicSelDialog(v, watch.getWatchId());
			}
		});
		((TextView) findViewById(R.id.textview_watchid)).setText(watch.getWatchId());
		((TextView) findViewById(R.id.textview_authority)).setText("1".equals(bindAuthority)
				? R.string.str_watch_admin : R.string.str_watch_not_admin);
	}

	@Override
	protected void onHeadImageSaved(String watchId, String path) {
		WatchPhoneApp.getInstance().DisplayImage(path, imageview_head, R.drawable.main_default_head1, 0);
		// MainActivity refreshes the watch's row in the right menu. This relies on its static
		// instance having been set.
		MainActivity.getInstance().onHeadImageSaved(watchId, path);
	}
}
