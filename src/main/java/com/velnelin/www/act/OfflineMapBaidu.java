package com.velnelin.www.act;

import com.velnelin.www.ActivityBase;

/**
 * Plain stand-in for the Baidu map SDK's offline-map screen.
 */
public class OfflineMapBaidu extends ActivityBase {
}
