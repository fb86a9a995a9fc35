/*
 * An Activity subclass that adds nothing to its parent.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;

public class BaseActivity extends Activity {
}
