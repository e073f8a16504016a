package com.velnelin.www.slidemenu;

import android.support.v4.app.Fragment;

/**
 * The "About" page of the left menu.
 */
public class FragmentAbout extends Fragment {
}
