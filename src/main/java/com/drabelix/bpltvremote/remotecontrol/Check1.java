/*
 * Sets no layout and at once starts FragmentLoadTempleteActivity from onCreate, so it only passes
 * control on from Check.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Check1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this,FragmentLoadTempleteActivity.class));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
