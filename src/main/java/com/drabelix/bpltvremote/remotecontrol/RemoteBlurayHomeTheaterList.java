/*
 * Lists Blu-ray home theater brands with a search box, and a tap immediately opens the screen tied
 * to that brand with the brand name and the "BlurayHomeTheater" tag as extras. onCreate fills
 * items in display order and then calls setupListView. setupListView builds the adapter over
 * items, links the search text to the adapter's filter and installs the tap handler. No ads are
 * used here, so each intent stays local to the tap and is started at once.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;

import java.util.ArrayList;

public class RemoteBlurayHomeTheaterList extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Built in onCreate before setupListView; the tap handler reads entries by index.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;

    /**
     * Needs the layout set and items filled, since it finds views and wraps the list.
     */
    private void setupListView() {
        adapter = new NavItemAdapter(this, items, R.layout.remote_list_item);
        ListView list = (ListView) findViewById(R.id.list_product);
        EditText etSearch = (EditText) findViewById(R.id.etSearch);

        list.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each change sends the full current search text to NavItemAdapter's filter.
                RemoteBlurayHomeTheaterList.this.adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                    long id) {


                // The tapped row's text is the brand name; it drives both the lookup below and the
                // extra.
                TextView tv = (TextView)arg1.findViewById(R.id.txt_pdt_name);
                String brand = tv.getText().toString();

                // When the shown row lines up with items at pos, pos indexes the tapped brand
                // directly.
                if (tv.getText().toString().equals(items.get(pos).getName())) {

                    Intent intent = new Intent(RemoteBlurayHomeTheaterList.this,
                            items.get(pos).getTarget());
                    intent.putExtra("STRING_I_NEED", brand);
                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", "BlurayHomeTheater");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(pos).getTarget());
                    // Started right away; this list has no ad step in front of the target.
                    startActivity(intent);
                } else {
                    // walk on from the tapped position until the tapped name is reached
                    int j = pos;
                    // Example: if only Vizio is shown after filtering, pos is 0 and items.get(0)
                    // is Sony, so j goes from 0 to 3, where Vizio sits. The search runs forward
                    // from pos only.
                    while (!tv.getText().toString().equals(items.get(j).getName())) {
                        j++;
                    }
                    Intent intent = new Intent(RemoteBlurayHomeTheaterList.this,
                            items.get(j).getTarget());
                    intent.putExtra("STRING_I_NEED", brand);
                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", "BlurayHomeTheater");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(j).getTarget());
                    startActivity(intent);
                }

            }
        });

    }


    @Override
    public void onBackPressed() {
        // Default back handling runs first, then MainActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);

        // Only Sony and Philips target LocalPowerActivity; the rest use FragmentMyActivity. Names
        // do not repeat.
        items = new ArrayList<NavItem>();
        items.add(new NavItem("Sony", LocalPowerActivity.class));
        items.add(new NavItem("Philips", LocalPowerActivity.class));
        items.add(new NavItem("Panasonic", FragmentMyActivity.class));
        items.add(new NavItem("Vizio", FragmentMyActivity.class));
        items.add(new NavItem("Samsung", FragmentMyActivity.class));
        items.add(new NavItem("Sharp", FragmentMyActivity.class));
        items.add(new NavItem("LG", FragmentMyActivity.class));
        items.add(new NavItem("Haier", FragmentMyActivity.class));
        items.add(new NavItem("TCL", FragmentMyActivity.class));
        items.add(new NavItem("Toshiba", FragmentMyActivity.class));

        // Must follow the adds because the adapter is built over this list.
        setupListView();


    }

}
