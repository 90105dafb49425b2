package com.drabelix.bpltvremote.remotecontrol;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * One saved remote's page: its buttons from the remote table, four to a row, each sending its code
 * while held, and four arrows that step a selection over the rows (RemotePageFragmentTitled$3..$6).
 * The arrow classes are written by hand under javac's names, so this class may hold at most two
 * anonymous classes.
 */
public class RemotePageFragmentTitled extends Fragment {
    ArrayList<IrButton[]> rows = new ArrayList<>();
    int rowIndex;
    int columnIndex;
    Cursor cursor;
    int frequency;
    String mainFrame;
    private int position;
    private String title;
    private String frequencies;
    private String pattern;
    private String model;
    private String device;
    private int totalSize;

    /**
     * Same argument keys as RemoteControlFragment.newInstance; onCreate reads them back.
     */
    public static RemotePageFragmentTitled newInstance(int i, String title, String frequencies, String pattern, String model, String device, int total) {
        RemotePageFragmentTitled fragment = new RemotePageFragmentTitled();
        Bundle args = new Bundle();
        args.putInt("someInt", i);
        args.putString("someTitle", title);
        args.putString("someFreq", frequencies);
        args.putString("somePat", pattern);
        args.putString("someModel", model);
        args.putString("someDevice", device);
        args.putInt("someTotalSize", total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("someInt");
        title = getArguments().getString("someTitle");
        frequencies = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize = getArguments().getInt("someTotalSize");
    }

    /**
     * Puts into cursor this remote's rows of the remote table, in stored order.
     */
    void restoreFromDatabase() {
        SQLiteDatabase database = new DatabaseHelper(getActivity()).getReadableDatabase();
        cursor = database.query("remote", new String[]{"button_fragment", "frequency", "main_frame"},
                "fragment = ?", new String[]{title}, null, null, "_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_page, container, false);
        LinearLayout buttonRows = rootView.findViewById(R.id.button_rows);

        rows.clear();
        restoreFromDatabase();
        ArrayList<IrButton> buttons = new ArrayList<>();
        while (cursor.moveToNext()) {
            buttons.add(new IrButton(cursor.getString(cursor.getColumnIndex("button_fragment")),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("frequency"))),
                    cursor.getString(cursor.getColumnIndex("main_frame"))));
        }
        cursor.close();

        for (int start = 0; start < buttons.size(); start += 4) {
            IrButton[] row = buttons.subList(start, Math.min(start + 4, buttons.size())).toArray(new IrButton[0]);
            rows.add(row);
            LinearLayout rowView = new LinearLayout(getActivity());
            for (IrButton irButton : row) {
                Button button = new Button(getActivity());
                button.setText(irButton.getName());
                button.setOnTouchListener(new RepeatTouchListener(400, 100,
                        new IrSender(getActivity(), irButton.getFrequency(), irButton.getPattern())));
                rowView.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            buttonRows.addView(rowView);
        }

        rootView.findViewById(R.id.up).setOnClickListener(new RemotePageFragmentTitled$3(this));
        rootView.findViewById(R.id.down).setOnClickListener(new RemotePageFragmentTitled$4(this));
        rootView.findViewById(R.id.right).setOnClickListener(new RemotePageFragmentTitled$5(this));
        rootView.findViewById(R.id.left).setOnClickListener(new RemotePageFragmentTitled$6(this));
        return rootView;
    }
}
