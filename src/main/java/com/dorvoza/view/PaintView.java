/*
 * A signature pad. Each stroke builds up in a Path while the finger moves and is painted into an
 * off-screen bitmap when the finger lifts. onDraw shows the bitmap with the current stroke on top.
 * clear repaints the bitmap white, and getCachebBitmap writes it to a PNG file.
 */
package com.dorvoza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws black strokes into a bitmap the size of the window. The tip view
 * is hidden while something is drawn and shown again by clear().
 */
public class PaintView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final TextView mTip;
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private boolean mDrawn;

    /**
     * p gives only the bitmap size; the view itself is not resized to match.
     */
    public PaintView(Context context, WindowManager.LayoutParams p, TextView tip) {
        super(context);
        mTip = tip;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // A stroke width of 6 dp, converted to pixels.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        // Math.max(1, ...) is needed because createBitmap rejects non-positive sizes, and p.width
        // or p.height can be MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        mCacheBitmap = Bitmap.createBitmap(Math.max(1, p.width), Math.max(1, p.height), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        // The white fill keeps the saved PNG from being transparent.
        mCacheCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Finished strokes come from the bitmap; the stroke in progress is drawn on top.
        canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new stroke at the touch point.
                mPath.moveTo(x, y);
                if (mTip != null) {
                    mTip.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                // mDrawn is set on the first move, or on the release for a bare tap.
                mDrawn = true;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // The finished stroke is painted into the bitmap and the path reset, so the path
                // only ever holds the stroke in progress.
                mCacheCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                mDrawn = true;
                break;
        }
        invalidate();
        // Returning true for every action keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    public void clear() {
        mPath.reset();
        // Painting white over the bitmap erases all strokes.
        mCacheCanvas.drawColor(Color.WHITE);
        mDrawn = false;
        if (mTip != null) {
            mTip.setVisibility(VISIBLE);
        }
        invalidate();
    }

    /**
     * True once a stroke has been drawn since creation or the last clear().
     */
    public boolean getDrawStatus() {
        return mDrawn;
    }

    /**
     * Saves the drawing as a PNG in the app's files directory and returns the file's path.
     */
    public String getCachebBitmap() throws IOException {
        // The name includes the current time in milliseconds, so a new file is written on each
        // call.
        File file = new File(getContext().getFilesDir(), "sign_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            mCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed in finally, even if compress throws.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
