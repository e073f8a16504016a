/*
 * A row view for one watch. The constructor inflates the row into this layout and finds its two
 * views, and setContent fills them from a WatchListEntity.
 */
package com.velnelin.www.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.bean.WatchListEntity;

/**
 * A row of the right menu: a watch's head image and id.
 */
public class MainActivity_FormDeviceMgr_Item extends LinearLayout {
	private ImageView imageview_head;
	private TextView textview_watchid;

	public MainActivity_FormDeviceMgr_Item(Context context) {
		super(context);
		// Passing this with attachToRoot true adds the inflated children directly under this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.mainactivity_formdevicemgr_item, this, true);
		imageview_head = (ImageView) findViewById(R.id.imageview_head);
		textview_watchid = (TextView) findViewById(R.id.textview_watchid);
	}

	public void setContent(WatchListEntity obj) {
		textview_watchid.setText(obj.getWatchId());
		// The concatenation turns a null headImage into the text "null", so new File never
		// receives null, which would throw NullPointerException.
		WatchPhoneApp.getInstance().DisplayImage("" + obj.getHeadImage(), imageview_head,
				R.drawable.main_default_head1, 0);
	}
}
