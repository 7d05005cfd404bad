package com.dorvoza.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables a button and counts down on it, e.g. "重新发送(59s)", then restores its text and
 * enables it again.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView mView;
    private final CountDownTimer mTimer;
    private OnFinishListener mListener;

    /**
     * @param defaultText text shown when the count down ends
     * @param tickText    text shown before the remaining seconds
     * @param max         seconds to count
     * @param interval    seconds between updates
     */
    public CountDownButtonHelper(final TextView view, final String defaultText, final String tickText, int max, int interval) {
        mView = view;
        // Built once, so every start() counts again from max seconds.
        mTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive slightly under a whole second, e.g. 58990 ms left; adding 999
                // rounds up so it reads 59s, not 58s.
                view.setText(tickText + "(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(defaultText);
                // Read when the timer finishes, so a listener set after start() is still called.
                if (mListener != null) {
                    mListener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void start() {
        mView.setEnabled(false);
        mTimer.start();
    }

    public void cancel() {
        // Stops without onFinish, so the view stays disabled and keeps its last count text.
        mTimer.cancel();
    }
}
