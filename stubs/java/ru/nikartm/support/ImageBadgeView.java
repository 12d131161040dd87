// Stand-in for the ImageBadgeView library (not served here): an image with a count drawn in a small circle at its top right when above 0.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {

    private static final int MAX_SHOWN = 99;

    private int badgeValue;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(10 * density);
    }

    /**
     * Keeps the count and redraws; 0 or less hides the badge, above 99 shows "99+".
     */
    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue <= 0) {
            return;
        }
        String text = badgeValue > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(badgeValue);
        float radius = Math.max(textPaint.getTextSize() * 0.9f, textPaint.measureText(text) / 2 + textPaint.getTextSize() * 0.3f);
        radius = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Centre the text vertically on the circle.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, cx, textY, textPaint);
    }
}
