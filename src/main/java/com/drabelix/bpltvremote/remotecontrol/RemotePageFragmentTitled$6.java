package com.drabelix.bpltvremote.remotecontrol;

import android.util.Log;
import android.view.View;

class RemotePageFragmentTitled$6 implements View.OnClickListener {
   final RemotePageFragmentTitled fragment;

   RemotePageFragmentTitled$6(RemotePageFragmentTitled fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      try {
         // The column is decremented before the check, so from 1 it becomes 0, and the else branch
         // sends column 0 and pins it there.
         this.fragment.columnIndex--;
         // Only indices 1..3 are sent as they are; 0 and anything outside that range map to column
         // 0.
         if (this.fragment.columnIndex <= 3 && this.fragment.columnIndex > 0) {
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
            buttons[0].getName();
            new IrSender(this.fragment.getActivity(), frequency, pattern).send();
            Log.v("freqancy>>>>>>>", ">>>>>>" + frequency);
            Log.v("freqancy>>>>>>>", ">>>>>>" + pattern);
            this.fragment.columnIndex = 0;
         }
      } catch (Exception e) {
         // Any failure above, such as an empty row or an out-of-range rowIndex, falls back to rows
         // from restoreFromDatabase.
         this.fragment.restoreFromDatabase();
         if (this.fragment.cursor.getCount() > 0) {
            while (this.fragment.cursor.moveToNext()) {
               this.fragment.frequency = Integer.parseInt(this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("frequency")));
               this.fragment.mainFrame = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("main_frame"));
               if (this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("button_fragment")).equals("FAN_LOW")) {
                  new IrSender(this.fragment.getActivity(), this.fragment.frequency, this.fragment.mainFrame).send();
               }
            }
         }
      }
   }
}
