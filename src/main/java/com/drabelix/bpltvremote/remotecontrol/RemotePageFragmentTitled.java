/*
 * Builds one remote page from the remote table and wires its buttons to IR transmission.
 * onCreateView queries the rows whose fragment column equals the title argument and turns each row
 * into an IrButton. It groups them in fours into rows and gives each a Button that repeats an
 * IrSender while held. The four arrow listeners share rowIndex and columnIndex on the fragment;
 * both start at 0, and each press moves the selection and sends the button it lands on. When an
 * arrow's lookup throws, the listener queries the table again and sends the rows whose button name
 * matches a fixed name.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
 * while held, and four arrows that step a selection over the rows (the click listeners below).
 */
public class RemotePageFragmentTitled extends Fragment {
    /**
     * Rebuilt by each onCreateView. Every entry holds at most four buttons, and only the last
     * entry can hold fewer.
     */
    ArrayList<IrButton[]> rows = new ArrayList<>();
    /**
     * Row of the current selection, shared by all four arrow listeners. It starts at 0, so with
     * two or more rows the first Up press sends row 1 and sets it to 1.
     */
    int rowIndex;
    /**
     * Column of the current selection. A Left or Right press that completes without throwing
     * leaves it in 0..3; a press that throws keeps the value it was stepped to.
     */
    int columnIndex;
    /**
     * Replaced by each restoreFromDatabase call; onCreateView and the arrow fallbacks read it
     * through this field.
     */
    Cursor cursor;
    /**
     * frequency and mainFrame are scratch values that the arrow fallbacks overwrite from each
     * cursor row before they decide whether to send.
     */
    int frequency;
    String mainFrame;
    private int position;
    /**
     * Names the remote: restoreFromDatabase selects the rows whose fragment column equals this
     * value.
     */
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
        // The values travel in an arguments Bundle rather than constructor fields, so they come
        // back when the system recreates the fragment.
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
        // getArguments is null unless setArguments ran, as newInstance does; a fragment created
        // any other way throws here.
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
        // Each call opens a new helper and a readable database. The _id ordering gives
        // onCreateView and the fallbacks the same button order every time.
        SQLiteDatabase database = new DatabaseHelper(getActivity()).getReadableDatabase();
        cursor = database.query("remote", new String[]{"button_fragment", "frequency", "main_frame"},
                "fragment = ?", new String[]{title}, null, null, "_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_remote_page, container, false);
        LinearLayout buttonRows = rootView.findViewById(R.id.button_rows);

        // rows is a field that outlives the view, so without clearing it a recreated view would
        // append a second copy of every row.
        rows.clear();
        restoreFromDatabase();
        ArrayList<IrButton> buttons = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The frequency column is read as text and parsed, so a value that is not a decimal
            // integer throws NumberFormatException and the page is not built.
            buttons.add(new IrButton(cursor.getString(cursor.getColumnIndex("button_fragment")),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("frequency"))),
                    cursor.getString(cursor.getColumnIndex("main_frame"))));
        }
        // All rows are copied into buttons before the close, so nothing later in this method reads
        // the cursor.
        cursor.close();

        // Splits buttons into fours: 10 buttons give rows of 4, 4 and 2, because the last subList
        // ends at buttons.size().
        for (int start = 0; start < buttons.size(); start += 4) {
            // toArray copies the sublist into a new array, so each row is independent of the
            // buttons list.
            IrButton[] row = buttons.subList(start, Math.min(start + 4, buttons.size())).toArray(new IrButton[0]);
            rows.add(row);
            LinearLayout rowView = new LinearLayout(getActivity());
            for (IrButton irButton : row) {
                Button button = new Button(getActivity());
                button.setText(irButton.getName());
                // Each Button gets its own IrSender, created once here and bound to that button's
                // frequency and pattern.
                button.setOnTouchListener(new RepeatTouchListener(400, 100,
                        new IrSender(getActivity(), irButton.getFrequency(), irButton.getPattern())));
                // Width 0 with weight 1 gives every button in a row an equal share, so the two
                // buttons of a short last row each take half the width.
                rowView.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            buttonRows.addView(rowView);
        }

        // Each listener keeps the fragment and reads rows, rowIndex and columnIndex when clicked,
        // so it sees the rows built above.
        rootView.findViewById(R.id.up).setOnClickListener(new UpClickListener(this));
        rootView.findViewById(R.id.down).setOnClickListener(new DownClickListener(this));
        rootView.findViewById(R.id.right).setOnClickListener(new RightClickListener(this));
        rootView.findViewById(R.id.left).setOnClickListener(new LeftClickListener(this));
        return rootView;
    }

    /**
     * Moves the selection forward one row and transmits the button at the current column.
     */
    static class UpClickListener implements View.OnClickListener {
        /**
         * The fields are package-visible so these static nested listeners can read and update the
         * selection through this reference.
         */
        final RemotePageFragmentTitled fragment;

        UpClickListener(RemotePageFragmentTitled fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            try {
                // The move applies only while rowIndex is in 0..size-2, so rowIndex + 1 stays in
                // range; with 5 rows, that is 0..3. Otherwise the last row is sent and rowIndex is
                // pinned to size - 1, which also resets a negative index.
                if (this.fragment.rowIndex <= this.fragment.rows.size() - 2 && this.fragment.rowIndex >= 0) {
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex + 1);
                    // columnIndex is whatever Left and Right last left it at, so a target row
                    // shorter than columnIndex + 1 throws ArrayIndexOutOfBoundsException here and
                    // the catch runs.
                    int frequency = buttons[this.fragment.columnIndex].getFrequency();
                    String pattern = buttons[this.fragment.columnIndex].getPattern();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0]);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0].getName());
                    Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0].getPattern());
                    // rowIndex moves only after the lookups and send above complete; if any of
                    // them throws, the catch runs and rowIndex keeps its old value.
                    this.fragment.rowIndex++;
                } else {
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rows.size() - 1);
                    int frequency = buttons[this.fragment.columnIndex].getFrequency();
                    String pattern = buttons[this.fragment.columnIndex].getPattern();
                    String name = buttons[this.fragment.columnIndex].getName();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                    this.fragment.rowIndex = this.fragment.rows.size() - 1;
                }
            } catch (Exception e) {
                // Any failure above, such as an empty rows list or a column past the array end,
                // falls back to the rows restoreFromDatabase loads. A non-numeric frequency in
                // those rows makes this handler throw too.
                this.fragment.restoreFromDatabase();
                if (this.fragment.cursor.getCount() > 0) {
                    while (this.fragment.cursor.moveToNext()) {
                        // Every row of this remote is parsed, not only the matching ones, so
                        // frequency and mainFrame end up holding the last row's values.
                        this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
                        this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
                        // Every row named Navigate_Up is sent, in _id order: with none the press
                        // sends nothing, with two both are sent. button_fragment must be non-null
                        // in every row because equals is called on it.
                        if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("Navigate_Up")) {
                            new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the selection back one row and transmits the button at the current column.
     */
    static class DownClickListener implements View.OnClickListener {
        final RemotePageFragmentTitled fragment;

        DownClickListener(RemotePageFragmentTitled fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            try {
                // The move applies only while rowIndex is in 1..size-1, so rowIndex - 1 stays in
                // range. Otherwise row 0, column 0 is sent, whatever columnIndex is, and rowIndex
                // is reset to 0.
                if (this.fragment.rowIndex <= this.fragment.rows.size() - 1 && this.fragment.rowIndex > 0) {
                    // This uses the same lookup as Up: a columnIndex beyond the end of the target
                    // row throws before rowIndex changes.
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex - 1);
                    int frequency = buttons[this.fragment.columnIndex].getFrequency();
                    String pattern = buttons[this.fragment.columnIndex].getPattern();
                    String name = buttons[this.fragment.columnIndex].getName();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                    // Example: with rowIndex 2 and columnIndex 1, this press sends rows.get(1)[1]
                    // and leaves rowIndex at 1.
                    this.fragment.rowIndex--;
                } else {
                    IrButton[] buttons = this.fragment.rows.get(0);
                    int frequency = buttons[0].getFrequency();
                    String pattern = buttons[0].getPattern();
                    String name = buttons[0].getName();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                    this.fragment.rowIndex = 0;
                }
            } catch (Exception e) {
                // Any failure above, e.g. an empty rows list, falls back to rows from
                // restoreFromDatabase. The frequency text in those rows must parse as an int.
                this.fragment.restoreFromDatabase();
                if (this.fragment.cursor.getCount() > 0) {
                    while (this.fragment.cursor.moveToNext()) {
                        this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
                        this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
                        // Every row named Navigate_Down is sent; the match is exact and
                        // case-sensitive.
                        if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("Navigate_Down")) {
                            new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps the selection one column right within the current row and sends the button it lands
     * on, without changing rowIndex.
     */
    static class RightClickListener implements View.OnClickListener {
        final RemotePageFragmentTitled fragment;

        RightClickListener(RemotePageFragmentTitled fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            try {
                // The column is incremented before the check, so from 3 it becomes 4, and the else
                // branch sends column 3 and pins it there. Every row needs at least four buttons.
                this.fragment.columnIndex++;
                // Column 0 is excluded, so an index that has just risen from -1 is sent as column
                // 3.
                if (this.fragment.columnIndex <= 3 && this.fragment.columnIndex > 0) {
                    // Example: from column 1 a press makes it 2 and sends rows.get(rowIndex)[2];
                    // from column 3 it becomes 4 and goes to the else branch.
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex);
                    int frequency = buttons[this.fragment.columnIndex].getFrequency();
                    String pattern = buttons[this.fragment.columnIndex].getPattern();
                    String name = buttons[this.fragment.columnIndex].getName();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                } else {
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex);
                    int frequency = buttons[3].getFrequency();
                    String pattern = buttons[3].getPattern();
                    String name = buttons[3].getName();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                    // Pinning at 3 means repeated presses at the right edge keep resending column
                    // 3.
                    this.fragment.columnIndex = 3;
                }
            } catch (Exception e) {
                // Any failure above, such as a short row or an out-of-range rowIndex, falls back to
                // rows from restoreFromDatabase.
                this.fragment.restoreFromDatabase();
                // columnIndex was incremented before the throw and keeps that value; for example,
                // a press from 3 leaves it at 4. The next Right press that completes brings it
                // back to 3.
                if (this.fragment.cursor.getCount() > 0) {
                    while (this.fragment.cursor.moveToNext()) {
                        this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
                        this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
                        // This fallback sends the rows named FAN_HIGH rather than a navigation
                        // name.
                        if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("FAN_HIGH")) {
                            new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps the selection one column left within the current row and sends the button it lands on,
     * without changing rowIndex.
     */
    static class LeftClickListener implements View.OnClickListener {
        final RemotePageFragmentTitled fragment;

        LeftClickListener(RemotePageFragmentTitled fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            try {
                // The column is decremented before the check, so from 1 it becomes 0, and the else
                // branch sends column 0 and pins it there.
                this.fragment.columnIndex--;
                // Only indices 1..3 are sent as they are; 0 and anything outside that range map to
                // column 0.
                if (this.fragment.columnIndex <= 3 && this.fragment.columnIndex > 0) {
                    // Example: from column 3 a press makes it 2 and sends rows.get(rowIndex)[2];
                    // from column 1 it becomes 0 and goes to the else branch.
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex);
                    int frequency = buttons[this.fragment.columnIndex].getFrequency();
                    String pattern = buttons[this.fragment.columnIndex].getPattern();
                    String name = buttons[this.fragment.columnIndex].getName();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + name);
                } else {
                    IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex);
                    int frequency = buttons[0].getFrequency();
                    String pattern = buttons[0].getPattern();
                    new IrSender(this.fragment.getActivity(), frequency, pattern).send();
                    Log.v("freqancy>>>>>>>", ">>>>>>" + frequency);
                    Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
                    // Pinning at 0 means repeated presses at the left edge keep resending column
                    // 0.
                    this.fragment.columnIndex = 0;
                }
            } catch (Exception e) {
                // Any failure above, such as an empty row or an out-of-range rowIndex, falls back
                // to rows from restoreFromDatabase.
                this.fragment.restoreFromDatabase();
                // columnIndex keeps its decremented value when the lookup throws. The next Left or
                // Right press that completes puts it back in 0..3.
                if (this.fragment.cursor.getCount() > 0) {
                    while (this.fragment.cursor.moveToNext()) {
                        this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
                        this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
                        // This fallback sends the rows named FAN_LOW.
                        if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("FAN_LOW")) {
                            new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
                        }
                    }
                }
            }
        }
    }
}
