// Stand-in for the log helper of an outside tool library: hands on to android.util.Log.
package com.tcyicheng.mytools.utils;

import android.util.Log;

public class TcLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
