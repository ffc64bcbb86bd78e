/*
 * Draws a dark grey ring, a white arc that starts at twelve o'clock for the level, and white
 * centred text. Setters store a value and invalidate, and onDraw redraws everything from the
 * fields. The blink runnable flips the arc's alpha and reposts itself, so it keeps running until
 * stopChargingAnimation removes it.
 */
package com.fast.charger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery gauge: the level as an arc over a ring, with a title in the centre.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progressValue;
    private String centerTitle = "";

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp: at a density of 2 the stroke is 24 pixels wide.
        ringPaint.setStrokeWidth(12 * density);
        ringPaint.setColor(Color.DKGRAY);
        // The arc copies the ring's style and width and changes only its colour, so both strokes
        // stay the same thickness.
        arcPaint.set(ringPaint);
        arcPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(36 * density);
    }

    /**
     * The level, 0 to 100.
     */
    public void setProgressValue(int value) {
        progressValue = value;
        invalidate();
    }

    /**
     * Drawn in the centre, and read out by accessibility services.
     */
    public void setCenterTitle(String title) {
        centerTitle = title;
        setContentDescription(title);
        invalidate();
    }

    /**
     * Blinks the arc every half second until stopChargingAnimation.
     */
    public void startChargingAnimation() {
        // Removing any pending blink first keeps a second start from running two loops, which
        // would flip the alpha twice every half second.
        removeCallbacks(blink);
        post(blink);
    }

    public void stopChargingAnimation() {
        removeCallbacks(blink);
        arcPaint.setAlpha(255);
        invalidate();
    }

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            arcPaint.setAlpha(arcPaint.getAlpha() == 255 ? 96 : 255);
            invalidate();
            postDelayed(this, 500);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // The sweep is 3.6 degrees per percent, clockwise from -90 (the top): a level of 25 sweeps
        // 90 degrees, to three o'clock.
        canvas.drawArc(bounds, -90, 360f * progressValue / 100, false, arcPaint);
        // Shifting by half of descent plus ascent puts the text's vertical middle on the centre
        // line. Ascent is negative, so an ascent of -30 and a descent of 8 put the baseline 11
        // pixels below the centre.
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2;
        canvas.drawText(centerTitle, getWidth() / 2f, baseline, titlePaint);
    }
}
