/*
 * The login button logs in through Parse in the background. On success it stores the user
 * globally, saves the username to shared preferences and starts ChatUserList; on failure it shows
 * the error in a dialog.
 */
package com.ZendaTor.chat4arab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ZendaTor.chat4arab.custom.CustomActivity;
import com.ZendaTor.chat4arab.utils.SharedPref;
import com.ZendaTor.chat4arab.utils.Utils;
import com.parse.ParseUser;

/** The launcher: logs in and opens the user list, which comes back here. */
public class ChatLogin extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		EditText user = findViewById(R.id.user);
		EditText pwd = findViewById(R.id.pwd);
		findViewById(R.id.btnLogin).setOnClickListener(v -> ParseUser.logInInBackground(
				user.getText().toString(), pwd.getText().toString(), (pu, e) -> {
					if (pu != null) {
						// This is set before the list starts, because later screens read
						// ChatAppGlobal.user.
						ChatAppGlobal.user = pu;
						new SharedPref(this).saveSharedPref("username", pu.getUsername());
						startActivity(new Intent(this, ChatUserList.class));
					} else {
						Utils.showDialog(this, e.getMessage());
					}
				}));
	}
}
