package com.qq.e.ads;

import android.app.Activity;

/**
 * Stands in for Tencent GDT's PortraitADActivity, one of the SDK's ad activities. The app only compares
 * activity names with it; the stand-in plays its ads over the calling activity instead.
 */
public class PortraitADActivity extends Activity {
}
