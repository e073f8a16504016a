// Plain stand-in for the Baidu map SDK's offline-map screen.
package com.velnelin.www.act;

import com.velnelin.www.ActivityBase;

/**
 * This activity adds nothing beyond what ActivityBase gives every screen.
 */
public class OfflineMapBaidu extends ActivityBase {
}
