package com.dorvoza.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording progress bar that shrinks from both ends towards the centre; it turns red while the
 * recording is about to be cancelled. Reaching MAX_PROGRESS calls the listener once.
 */
public class BothWayProgressBar extends View {

    /** 500 steps, i.e. 20 seconds at VideoActivity's one step per 40 ms. */
    private static final int MAX_PROGRESS = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private boolean mCancel;
    private OnProgressEndListener mListener;

    public BothWayProgressBar(Context context) {
        super(context);
    }

    public BothWayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Checked before clamping so the listener fires only when progress crosses MAX_PROGRESS; a
        // lower value re-arms it.
        boolean ended = mProgress < MAX_PROGRESS && progress >= MAX_PROGRESS;
        // Clamped to 0..MAX_PROGRESS so the drawn width never goes negative or past the view.
        mProgress = Math.min(Math.max(progress, 0), MAX_PROGRESS);
        invalidate();
        if (ended && mListener != null) {
            mListener.onProgressEndListener();
        }
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
        invalidate();
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half-width of the remaining bar, e.g. width 1000 and progress 250 give half 375, drawn
        // from 125 to 875.
        float half = getWidth() / 2f * (MAX_PROGRESS - mProgress) / MAX_PROGRESS;
        // Green normally, red while the recording is marked for cancelling.
        mPaint.setColor(mCancel ? Color.RED : Color.GREEN);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }

    public interface OnProgressEndListener {
        void onProgressEndListener();
    }
}
