package com.ZendaTor.chat4arab.custom;

import android.app.Activity;

/** The base class of the app's activities. */
public class CustomActivity extends Activity {
}
