package com.netease.nim.uikit.common.activity;

import android.app.Activity;

/**
 * Stand-in for the NIM UIKit's base Activity, which is not served: a plain Activity.
 */
public class UI extends Activity {
}
