/*
 * Every screen of the app derives from this activity, which registers itself with WatchPhoneApp
 * when created and unregisters when destroyed. showPicSelDialog records in picWatchId whose
 * picture is wanted, then starts the camera or the gallery. onActivityResult turns the answer into
 * a JPEG under the files directory and passes its path to onHeadImageSaved for subclasses.
 * picWatchId survives recreation through the saved state, and one ProgressDialog is created lazily
 * and shared by every start and stop call.
 */
package com.velnelin.www;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the app's activities: toasts, the progress dialog, the choice of a head image, and
 * registration with WatchPhoneApp so that finishAllActivity can finish it.
 */
public class ActivityBase extends FragmentActivity {
	/**
	 * These request codes tell onActivityResult whether the answer carries a camera Bitmap or a
	 * gallery content Uri.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_CHOOSE_PHOTO = 2;
	private ProgressDialog progressDialog;
	/**
	 * null means the picture is the logged-in user's own. showPicSelDialog sets it and
	 * onActivityResult reads it when the answer comes back.
	 */
	private String picWatchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WatchPhoneApp.getInstance().addActivity(this);
		// The activity can be recreated while the camera or gallery is in front, so restoring the
		// value keeps the answer going to the right file.
		if (savedInstanceState != null) {
			picWatchId = savedInstanceState.getString("picWatchId");
		}
	}

	/** Keeps whose picture is being chosen while the camera or gallery is open. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picWatchId", picWatchId);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so that its window does not outlive the
		// activity.
		stopProgressDialog();
		// Once removed, finishAllActivity no longer reaches this activity.
		WatchPhoneApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** Where the head image of userName is kept. */
	public String getLocalHeadImg(String userName) {
		// For userName "u1" this gives <files dir>/head_u1.jpg. The same name always maps to the
		// same file, so a new picture overwrites the old one.
		return new File(getFilesDir(), "head_" + userName + ".jpg").getPath();
	}

	/** Where the picture of the watch watchId is kept. */
	public String getLocalWatchImg(String watchId) {
		// This reuses the user naming with a prefix, so watchId "123" gives head_watch_123.jpg.
		return getLocalHeadImg("watch_" + watchId);
	}

	/**
	 * Asks for a new head image: a photo taken now, or one chosen from the phone. It is the
	 * picture of the watch watchId, or the user's own when watchId is null (the settings page).
	 */
	public void showPicSelDialog(View v, String watchId) {
		picWatchId = watchId;
		new AlertDialog.Builder(this).setItems(R.array.pic_sel_items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 of pic_sel_items takes a photo, and any other item opens the
						// gallery.
						if (which == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
									REQUEST_TAKE_PHOTO);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or an answer with no Intent, changes nothing and skips
		// onHeadImageSaved.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bitmap;
			if (requestCode == REQUEST_TAKE_PHOTO) {
				// With no output Uri in the request, the camera returns only a small Bitmap in the
				// "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			String path = picWatchId != null ? getLocalWatchImg(picWatchId)
					: getLocalHeadImg(WatchPhoneApp.getInstance().getSetupInfo().getUserName());
			FileOutputStream out = new FileOutputStream(path);
			// The picture is written as JPEG at quality 90, replacing any earlier file at path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// This is reached only after the file is closed. An IOException on the way skips the
			// callback and only prints the trace.
			onHeadImageSaved(picWatchId, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The picture chosen through showPicSelDialog is saved at path. */
	protected void onHeadImageSaved(String watchId, String path) {
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startProgressDialog(String text) {
		// One dialog is kept and reused, and its message is replaced on each call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
