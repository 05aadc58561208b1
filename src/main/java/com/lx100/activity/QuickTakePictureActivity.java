package com.lx100.activity;

import android.app.Activity;

/**
 * PLACEHOLDER for the local build of branch my only: the real barcode scan screen comes with the
 * My LX100 tab (branch mylx), which replaces this file at the merge.
 */
public class QuickTakePictureActivity extends Activity {
}
