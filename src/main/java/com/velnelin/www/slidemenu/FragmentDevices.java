package com.velnelin.www.slidemenu;

import android.support.v4.app.Fragment;

/**
 * The "My devices" page of the left menu.
 */
public class FragmentDevices extends Fragment {
}
