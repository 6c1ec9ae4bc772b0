/*
 * TextView whose text grows with a two-finger pinch. Each touch goes both to normal TextView
 * handling and to a ScaleGestureDetector. The detector's listener multiplies a running scale
 * factor and clamps it between 1 and the zoom limit. It then sets the text size to the size
 * captured at construction times that factor, so text never drops below its starting size.
 */
package weldetor.com.potboiler.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

/**
 * TextView whose text can be pinch-zoomed.
 * mScaleFactor starts at 1 and is capped at zoomLimit (3 by default).
 */

public class ZoomTextView extends TextView {
    private static final String TAG ="ZoomTextView";
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    private float zoomLimit = 3;
    private float defaultSize;



    public ZoomTextView(Context context) {
        super(context);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Read once, in pixels; a later outside setTextSize is replaced on the next pinch, because
        // each step recomputes from this value.
        defaultSize = getTextSize();
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * A limit below 1 leaves the factor at 1, since max(1, …) is applied after min, so pinching
     * then has no effect.
     */
    public void setZoomLimit(float limit){
        this.zoomLimit = limit;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        // Returning true keeps the rest of the gesture's events coming to this view, which the
        // detector needs in order to track both pointers.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: a factor of 2.5 and a pinch step of 1.5 give 3.75, clamped to 3, so the
            // text becomes 3 × defaultSize. A factor of 1 and a step of 0.8 give 0.8, raised back
            // to 1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1, Math.min(mScaleFactor, zoomLimit));

            // Pixel units match getTextSize; the default sp unit would apply display scaling on
            // top of an already scaled size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * mScaleFactor);
            Log.e(TAG, String.valueOf(mScaleFactor));
            return true;
        }
    }
}
