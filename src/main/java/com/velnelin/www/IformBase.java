/*
 * A form is built by a subclass, which sets mainActivity and mModuleType and inflates mView.
 * getLayoutView then returns that view so the activity can set it as its content. The remaining
 * abstract methods are the key, menu and orientation hooks that each form must implement, even as
 * empty bodies.
 */
package com.velnelin.www;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * A form: one screen's view and its handlers, shown by an activity (see
 * UserManagerActivity.showFormLayer).
 */
public abstract class IformBase {
	public ActivityBase mainActivity;
	public int mModuleType;
	public View mView;

	public abstract View getLayoutView();

	public abstract void InitForm();

	public abstract void UnInitForm();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void onMenuItemSelected(int vItemID, MenuItem vev);

	public abstract void createLayoutMenu(Menu menu);

	public abstract void createLayoutView();

	public abstract void onOrientedChanged(int norient);
}
