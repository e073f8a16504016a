package com.velnelin.www.act;

import android.os.Bundle;

import com.velnelin.www.ActivityBase;
import com.velnelin.www.bean.WatchListEntity;

/**
 * Details of a bound watch: NORMAL_OBJ is the watch, BIND_AUTHORITY its owner flag.
 */
public class DeviceInfoEditActivity extends ActivityBase {
	WatchListEntity watch;
	String bindAuthority;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		watch = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		bindAuthority = getIntent().getStringExtra("BIND_AUTHORITY");
		setTitle(watch.getWatchId());
	}
}
