package com.velnelin.www.slidemenu;

import android.support.v4.app.Fragment;

/**
 * The "Messages" page of the left menu.
 */
public class FragmentMessage extends Fragment {
}
