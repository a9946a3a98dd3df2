/*
 * Shows and sends one-to-one messages between the logged-in user and the buddy named in the "u"
 * extra. onCreate wires a send button that saves a Chat row and appends it to the list at once. It
 * then runs an OR query covering both directions, sorted by createdAt, and adds the results to the
 * same adapter. Both paths format rows through line, as "sender: message".
 */
package com.ZendaTor.chat4arab;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ZendaTor.chat4arab.custom.CustomActivity;
import com.ZendaTor.chat4arab.utils.Utils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

/** The chat with the user in the extra "u", oldest first. Messages are rows of the class "Chat". */
public class Chat extends CustomActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		String me = ChatAppGlobal.user.getUsername(), buddy = getIntent().getStringExtra("u");
		setTitle(buddy);
		ArrayAdapter<String> adp = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adp);
		EditText txt = findViewById(R.id.txt);
		findViewById(R.id.btnSend).setOnClickListener(v -> {
			String msg = txt.getText().toString();
			// Blank or whitespace-only text is ignored, so " " sends nothing; when text is sent,
			// it is saved untrimmed.
			if (msg.trim().isEmpty())
				return;
			ParseObject po = new ParseObject("Chat");
			po.put("sender", me);
			po.put("receiver", buddy);
			po.put("message", msg);
			// saveEventually queues the save, and the next line shows the message straight away,
			// before the server has confirmed it.
			po.saveEventually();
			adp.add(line(po));
			txt.setText(null);
		});

		ParseQuery.or(Arrays.asList(
				new ParseQuery<ParseObject>("Chat").whereEqualTo("sender", me).whereEqualTo("receiver", buddy),
				new ParseQuery<ParseObject>("Chat").whereEqualTo("sender", buddy).whereEqualTo("receiver", me)))
				.orderByAscending("createdAt").findInBackground((li, e) -> {
					// A null list means the query failed, and e then holds the reason.
					if (li == null) {
						Utils.showDialog(this, e.getMessage());
						return;
					}
					for (ParseObject po : li)
						adp.add(line(po));
				});
	}

	private static String line(ParseObject po) {
		return po.getString("sender") + ": " + po.getString("message");
	}
}
