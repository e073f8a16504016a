package com.velnelin.www.act;

import com.velnelin.www.ActivityBase;

/**
 * Changing the user's password.
 */
public class ModifyUserPassActivity extends ActivityBase {
}
