package com.velnelin.www.form;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.velnelin.www.ActivityBase;
import com.velnelin.www.IformBase;
import com.velnelin.www.R;
import com.velnelin.www.act.UserManagerActivity;

/**
 * Forgotten password, opened from the login form; its back button returns to it.
 */
public class UserManager_FormFindpass1 extends IformBase {

	Button button_left;
	UserManager_FormMain formMain;

	public UserManager_FormFindpass1(ActivityBase active, int moduleType,
			UserManager_FormMain formMain) {
		this.mainActivity = active;
		this.mModuleType = moduleType;
		this.formMain = formMain;
		createLayoutView();
	}

	@Override
	public View getLayoutView() {
		return this.mView;
	}

	@Override
	public void InitForm() {
	}

	@Override
	public void UnInitForm() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onMenuItemSelected(int vItemID, MenuItem vev) {
	}

	@Override
	public void createLayoutMenu(Menu menu) {
	}

	@Override
	public void createLayoutView() {
		this.mView = LayoutInflater.from(mainActivity).inflate(
				R.layout.usermanager_formfindpass1, null);
		button_left = (Button) mView.findViewById(R.id.button_left);
		button_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((UserManagerActivity) mainActivity).PopView();
			}
		});
	}

	@Override
	public void onOrientedChanged(int norient) {
	}
}
