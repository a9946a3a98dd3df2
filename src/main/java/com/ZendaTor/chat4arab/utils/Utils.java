package com.ZendaTor.chat4arab.utils;

import android.app.AlertDialog;
import android.content.Context;

public class Utils {

	/** Shows the message in a dialog. */
	public static void showDialog(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setMessage(msg).show();
	}
}
