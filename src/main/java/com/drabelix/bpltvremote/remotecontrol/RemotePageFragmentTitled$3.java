package com.drabelix.bpltvremote.remotecontrol;

import android.util.Log;
import android.view.View;

/**
 * Moves the selection forward one row and transmits the button at the current column.
 */
class RemotePageFragmentTitled$3 implements View.OnClickListener {
   final RemotePageFragmentTitled fragment;

   RemotePageFragmentTitled$3(RemotePageFragmentTitled fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      try {
         // The move applies only while rowIndex is in 0..size-2, so rowIndex + 1 stays in range;
         // with 5 rows, that is 0..3. Otherwise the last row is sent and rowIndex is pinned to
         // size - 1, which also resets a negative index.
         if (this.fragment.rowIndex <= this.fragment.rows.size() - 2 && this.fragment.rowIndex >= 0) {
            IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex + 1);
            int frequency = buttons[this.fragment.columnIndex].getFrequency();
            String pattern = buttons[this.fragment.columnIndex].getPattern();
            buttons[this.fragment.columnIndex].getName();
            new IrSender(this.fragment.getActivity(), frequency, pattern).send();
            Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0]);
            Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0].getName());
            Log.v("freqancy>>>>>>>", ">>>>>>" + buttons[0].getPattern());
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
         // Any failure above, such as an empty rows list or a column past the array end, falls
         // back to the rows restoreFromDatabase loads. A non-numeric frequency in those rows makes
         // this handler throw too.
         this.fragment.restoreFromDatabase();
         if (this.fragment.cursor.getCount() > 0) {
            while (this.fragment.cursor.moveToNext()) {
               this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
               this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
               if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("Navigate_Up")) {
                  new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
               }
            }
         }
      }
   }
}
