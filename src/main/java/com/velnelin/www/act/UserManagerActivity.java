/*
 * UserManagerActivity keeps a stack of forms, and the top one's view is the whole content.
 * showFormLayer pushes a form and shows its view. PopView drops the top form and shows the one
 * beneath it again, using that form's existing view, so its typed text remains.
 */
package com.velnelin.www.act;

import android.os.Bundle;

import com.velnelin.www.ActivityBase;
import com.velnelin.www.IformBase;
import com.velnelin.www.form.UserManager_FormMain;

import java.util.Stack;

/**
 * The login screen: shows UserManager_FormMain, and the forms opened over it one above the other.
 */
public class UserManagerActivity extends ActivityBase {
	private Stack<IformBase> forms = new Stack<IformBase>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFormLayer(new UserManager_FormMain(this, 1));
	}

	/** true when started after a logout: the login form then starts empty. */
	public boolean getLoginFlag() {
		return getIntent().getBooleanExtra("LOGIN_FLAG", false);
	}

	public void showFormLayer(IformBase form) {
		forms.push(form);
		setContentView(form.getLayoutView());
	}

	/** Closes the top form and shows the one beneath it again. */
	public void PopView() {
		forms.pop();
		// This needs a form beneath the top one. If only the login form is on the stack, peek on
		// the emptied stack throws EmptyStackException.
		setContentView(forms.peek().getLayoutView());
	}
}
