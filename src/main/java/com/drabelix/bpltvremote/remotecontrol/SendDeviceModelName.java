/*
 * Opens an email to the address in the email string resource, with the typed model number and this
 * phone's name in the body. getDeviceName builds the name from Build.MANUFACTURER and Build.MODEL,
 * using toTitleCase to capitalise word starts.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;

public class SendDeviceModelName extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_device_model_name);
		findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText editdes = (EditText) findViewById(R.id.modelNo);
				String mod = editdes.getText().toString();
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null));
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
				i.putExtra(Intent.EXTRA_TEXT, "Device Name : " + getDeviceName() + "\n\nTv Model : " + mod);
				// Without an email app, startActivity would throw, so a toast is shown instead.
				if (i.resolveActivity(getPackageManager()) != null) {
					startActivity(Intent.createChooser(i, "Send email..."));
				} else {
					Toast.makeText(SendDeviceModelName.this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Capitalises the first letter after each whitespace and leaves every other character as it
	 * is; a leading non-letter keeps the flag set, so "4k tv" becomes "4K Tv". Null or empty input
	 * is returned unchanged.
	 */
	private static String toTitleCase(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		char[] arr = str.toCharArray();
		boolean capitalizeNext = true;
		StringBuilder phrase = new StringBuilder();
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase.append(Character.toUpperCase(c));
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase.append(c);
		}
		return phrase.toString();
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The prefix check is case-sensitive. With manufacturer "acme", model "acme x1" is
		// title-cased alone to "Acme X1", while model "x1" gives "Acme x1", since the model part
		// is appended as it is.
		if (model.startsWith(manufacturer)) {
			return toTitleCase(model);
		} else {
			return toTitleCase(manufacturer) + " " + model;
		}
	}


}
