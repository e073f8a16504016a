package com.velnelin.www.act;

import com.velnelin.www.ActivityBase;

/**
 * Plain stand-in for the camera QR code scanner.
 */
public class CaptureActivity extends ActivityBase {
}
