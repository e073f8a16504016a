package com.velnelin.www.slidemenu;

import android.support.v4.app.Fragment;

/**
 * The "Help" page of the left menu.
 */
public class FragmentHelps extends Fragment {
}
