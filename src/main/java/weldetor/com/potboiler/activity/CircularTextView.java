/*
 * Draws a TextView over a filled ring, drawing an outer circle in strokeColor, then an inner
 * circle in solidColor inset by strokeWidth, then the text. It makes itself square using the
 * larger side. Colors are given as strings and the stroke width in dp; both colors stay
 * transparent until set.
 */
package weldetor.com.potboiler.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
    private float strokeWidth;
    int solidColor, strokeColor;


    public CircularTextView(final Context context) {
        super(context);
    }

    public CircularTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(final Canvas canvas) {

        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(strokeColor);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        final int h = this.getHeight();
        final int w = this.getWidth();

        // The diameter is the larger side, for example h=40 and w=60 give a diameter of 60 and
        // circles centred at (30,30) with radius 30.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        // Each call asks for a new layout and draw, so they are made only while the view is not square.
        if (h != w) {
            this.setHeight(diameter);
            this.setWidth(diameter);
        }

        canvas.drawCircle(radius, radius, radius, backgroundPaint);
        // The inner circle is inset by strokeWidth pixels, so a 3px stroke on radius 30 leaves a
        // solid circle of radius 27.
        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels using the screen density, for example 2dp at density 1.5 gives
        // 3px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on unknown text.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }
}
