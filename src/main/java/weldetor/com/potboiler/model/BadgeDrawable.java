package weldetor.com.potboiler.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Badge for the cart icon: a filled circle in the top right corner with the count in it. Nothing
 * is drawn while the count is empty or "0".
 */
public class BadgeDrawable extends Drawable {

    private Paint badgePaint;
    private Paint textPaint;
    private Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw;

    public BadgeDrawable(Context context) {
        // 10sp converted to pixels for this display, so the text follows the user's font size
        // setting.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics());

        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The diameter is half the larger side, and the circle touches the top and right edges:
        // for 48×48 bounds, the radius is 12 and the centre is (right - 12, top + 12).
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        // Centres the text vertically on the circle: its bounds run from top (negative) to bottom.
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // For text bounds with top -7 and bottom 0, the baseline sits 3.5 below the circle's
        // centre.
        float textY = centerY + (textRect.bottom - textRect.top) / 2f - textRect.bottom;
        canvas.drawText(count, centerX, textY, textPaint);
    }

    /**
     * Sets the count to show; "0" or an empty count hides the badge.
     */
    public void setCount(String count) {
        this.count = count;
        // count must not be null, since isEmpty is called on it.
        willDraw = !count.isEmpty() && !count.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the circle is painted; the rest of the bounds stays
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
