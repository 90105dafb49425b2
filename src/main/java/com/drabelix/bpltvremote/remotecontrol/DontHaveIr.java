/*
 * Screen for a phone without an IR blaster. Its email button builds a message holding the phone's
 * maker and model, from getDeviceName and toTitleCase, plus the TV model typed by the user. It
 * hands that message to an email app through a chooser. Two other buttons each open a plain dialog
 * with fixed help text.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;

public class DontHaveIr extends AppCompatActivity {

    /**
     * Uppercases the first letter at the start and the first letter after each whitespace, and
     * copies every other character unchanged. Non-letters before that letter keep the flag set, so
     * "1abc def" becomes "1Abc Def". Letters that are already uppercase stay as they are, and null
     * or empty input is returned as given.
     */
    private static String toTitleCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        final char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        final StringBuilder phrase = new StringBuilder();

        for (final char c : arr) {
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

    /**
     * The check is case-sensitive. When the model already starts with the manufacturer, only the
     * title-cased model is returned, so the name is not repeated. Otherwise the manufacturer is
     * title-cased and the model is appended as is, so manufacturer "maker" and model "x1 pro" give
     * "Maker x1 pro".
     */
    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        } else {
            return toTitleCase(manufacturer) + " " + model;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ir_activity);

        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is read when the button is clicked, so the current text is used; an
                // empty field gives an empty TV model line.
                EditText text = findViewById(R.id.modelNo);

                String s = text.getText().toString();

                String deviceName = getDeviceName();

                String body = String.format("Device Name : %s\n\nTv Model : %s",
                        deviceName, s);

                String subject = getString(R.string.email_title);

                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                // recipient address comes from a string resource.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.donothaveiremail), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                // resolveActivity returns null when no installed app can handle the mailto intent,
                // so the chooser is started only when some app can send the message; otherwise a
                // toast is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    Toast.makeText(DontHaveIr.this,"You do not have any Email Configured"
                            ,Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.whatisirblaster).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds a new dialog and view tree on every click; setPadding takes pixels, so
                // the 114 padding is not scaled for screen density.
                Dialog dialog = new Dialog(DontHaveIr.this);

                LinearLayout linearLayout = new LinearLayout(DontHaveIr.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                TextView textView = new TextView(DontHaveIr.this);
                textView.setText("What is IR Blaster:\n\n----------------------\n\nIR Blaster known as Infrared Blaster is a built in component in Phone.\n\nThis Component is used to control devices having Infrared Receiver. \n\nIR Blaster is Installed in Traditional Remotes as well\n\nThey are Multiple Supported Phones having IR Blaster you can check online\n\nWe have option of External IR Blaster as well, check out second option\n\nFor any enquiry feel free to Contact Us.");

                textView.setPadding(114,114,114,114);
                linearLayout.addView(textView);

                dialog.setContentView(linearLayout);

                dialog.show();
            }
        });

        findViewById(R.id.externalir).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same construction as the IR blaster help dialog, differing only in the text.
                Dialog dialog = new Dialog(DontHaveIr.this);

                LinearLayout linearLayout = new LinearLayout(DontHaveIr.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                TextView textView = new TextView(DontHaveIr.this);
                textView.setText("External IR Blaster:\n\n----------------------\n\nExternal IR Blaster is a small component which is easily Installed on phone. \n\nEasily available in market.\n\nAfter you have bought and connected.\n\nPlease contact us and we will guide you further.\n\n");

                textView.setPadding(114,114,114,114);
                linearLayout.addView(textView);

                dialog.setContentView(linearLayout);

                dialog.show();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
