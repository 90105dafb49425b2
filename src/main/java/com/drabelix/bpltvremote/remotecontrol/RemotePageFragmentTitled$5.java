package com.drabelix.bpltvremote.remotecontrol;

import android.util.Log;
import android.view.View;

class RemotePageFragmentTitled$5 implements View.OnClickListener {
   final RemotePageFragmentTitled fragment;

   RemotePageFragmentTitled$5(RemotePageFragmentTitled fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      try {
         // The column is incremented before the check, so from 3 it becomes 4, and the else branch
         // sends column 3 and pins it there. Every row needs at least four buttons.
         this.fragment.columnIndex++;
         // Column 0 is excluded, so an index that has just risen from -1 is sent as column 3.
         if (this.fragment.columnIndex <= 3 && this.fragment.columnIndex > 0) {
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
            this.fragment.columnIndex = 3;
         }
      } catch (Exception e) {
         // Any failure above, such as a short row or an out-of-range rowIndex, falls back to rows
         // from restoreFromDatabase.
         this.fragment.restoreFromDatabase();
         if (this.fragment.cursor.getCount() > 0) {
            while (this.fragment.cursor.moveToNext()) {
               this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
               this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
               if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("FAN_HIGH")) {
                  new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
               }
            }
         }
      }
   }
}
