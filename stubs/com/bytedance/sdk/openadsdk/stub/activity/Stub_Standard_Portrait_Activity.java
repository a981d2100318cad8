package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

/**
 * Stands in for Pangle's proxy activity for full-screen and reward ads. The app only compares
 * activity names with it; the stand-in plays its ads over the calling activity instead.
 */
public class Stub_Standard_Portrait_Activity extends Activity {
}
