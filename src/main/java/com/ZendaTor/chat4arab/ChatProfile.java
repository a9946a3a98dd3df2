/*
 * Lets the user pick an image and stores it as the "displayImage" file on their row of
 * Constant.pObjectName. The button launches a content picker. onActivityResult reads the chosen
 * bytes, looks up the row by username, creates one if none exists, and saves it in the background.
 * Errors at each step show in a dialog.
 */
package com.ZendaTor.chat4arab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ZendaTor.chat4arab.custom.CustomActivity;
import com.ZendaTor.chat4arab.utils.Constant;
import com.ZendaTor.chat4arab.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Saves the picture the user picks as "displayImage" on their row of Constant.pObjectName. */
public class ChatProfile extends CustomActivity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		((TextView) findViewById(R.id.txt)).setText(ChatAppGlobal.user.getUsername());
		findViewById(R.id.btnPick).setOnClickListener(v -> startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Skips other request codes and cancelled picks, where data may be absent.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK)
			return;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			byte[] buf = new byte[8192];
			// Copies the stream in 8 KB chunks and stops when read returns -1 at the end, or 0.
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
		} catch (IOException e) {
			Utils.showDialog(this, e.getMessage());
			return;
		}
		String me = ChatAppGlobal.user.getUsername();
		ParseFile file = new ParseFile("displayImage.png", bytes.toByteArray());
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(Constant.pObjectName);
		query.whereEqualTo("username", me);
		query.getFirstInBackground((row, e) -> {
			// OBJECT_NOT_FOUND is not treated as an error here: it means there is no row yet, so
			// row is null and a new one is made below.
			if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
				Utils.showDialog(this, e.getMessage());
				return;
			}
			if (row == null) {
				row = new ParseObject(Constant.pObjectName);
				row.put("username", me);
			}
			row.put("displayImage", file);
			row.saveInBackground((ParseException e2) -> {
				if (e2 != null)
					Utils.showDialog(this, e2.getMessage());
			});
		});
	}
}
