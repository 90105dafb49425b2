/*
 * Makes a held view click repeatedly. ACTION_DOWN fires the click listener once right away and
 * schedules repeatRunnable after initialDelay. repeatRunnable then re-posts itself every interval
 * until ACTION_UP or ACTION_CANCEL removes it, or until the view becomes disabled. pressedView is
 * the state shared by the touch callback and the runnable, and the view's pressed state is kept in
 * step with it.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {
    private final int interval;
    private final View.OnClickListener clickListener;
    /**
     * Bound to the Looper of the thread that constructs the listener, so the listener must be
     * built on a thread that has one, normally the UI thread.
     */
    private Handler handler = new Handler();
    private int initialDelay;
    private View pressedView;
    private Runnable repeatRunnable = new Runnable() {

        @Override
        public void run() {
            if (pressedView.isEnabled()) {
                // Posting the next run before calling the listener keeps the cadence. With
                // initialDelay 400 and interval 100, a one-second hold clicks at 0, 400, 500 and
                // so on up to 1000 ms.
                handler.postDelayed(this, interval);
                clickListener.onClick(pressedView);
            } else {
                // just in case if handler still there
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
            }
        }
    };

    RepeatTouchListener(int initialDelay, int intervalDelay, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || intervalDelay < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.interval = intervalDelay;
        this.clickListener = clickListener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for ACTION_DOWN keeps the later UP or CANCEL events of the same gesture
        // coming to this listener; other actions such as moves fall through and return false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);

                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }

        return false;
    }
}
