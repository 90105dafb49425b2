package com.drabelix.bpltvremote.remotecontrol;

import android.util.Log;
import android.view.View;

/**
 * Moves the selection back one row and transmits the button at the current column.
 */
class RemotePageFragmentTitled$4 implements View.OnClickListener {
   final RemotePageFragmentTitled fragment;

   RemotePageFragmentTitled$4(RemotePageFragmentTitled fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      try {
         // The move applies only while rowIndex is in 1..size-1, so rowIndex - 1 stays in range.
         // Otherwise row 0, column 0 is sent, whatever columnIndex is, and rowIndex is reset to 0.
         if (this.fragment.rowIndex <= this.fragment.rows.size() - 1 && this.fragment.rowIndex > 0) {
            IrButton[] buttons = this.fragment.rows.get(this.fragment.rowIndex - 1);
            int frequency = buttons[this.fragment.columnIndex].getFrequency();
            String pattern = buttons[this.fragment.columnIndex].getPattern();
            String name = buttons[this.fragment.columnIndex].getName();
            new IrSender(this.fragment.getActivity(), frequency, pattern).send();
            Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
            Log.v("freqancy>>>>>>>", ">>>>>>" + name);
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
               if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("Navigate_Down")) {
                  new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
               }
            }
         }
      }
   }
}
