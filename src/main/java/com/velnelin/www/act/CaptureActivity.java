// Plain stand-in for the camera QR code scanner.
package com.velnelin.www.act;

import com.velnelin.www.ActivityBase;

/**
 * This activity adds nothing beyond what ActivityBase gives every screen.
 */
public class CaptureActivity extends ActivityBase {
}
