/*
 * A ListView fixed at 50 dp tall that hosts rotating native ads without letting the user scroll
 * it. Its touch handling drops move events. It also cancels a tap whose finger lifts over a
 * different row than it went down on, so only a press and release on the same row reaches the
 * list.
 */
package com.lordaren.advertising.mobilecore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView to put as an element inside the xml view. It will contain mobilecore ads inside.
 */
public class TMEMobilecoreBannerView extends ListView{

	/** Default size of the element to be displayed. */
    private static final int AD_SIZE = 50;
    
    /**
     * Row under the last ACTION_DOWN, compared against the row on ACTION_UP.
     */
    private int mPosition;
    
    public TMEMobilecoreBannerView(Context context) {
        super(context);
        init();
    }

    public TMEMobilecoreBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TMEMobilecoreBannerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDivider(new ColorDrawable(0xffffff));
        setDividerHeight(0);
        setFocusable(false); 
        // A fully transparent selector hides the pressed highlight.
        setSelector(new ColorDrawable(0x00000000));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts the dp size to pixels, so at density 2.0 this is 100 px; the height spec given
        // by the parent is ignored.
        int heightInPixels = (int)(AD_SIZE * scale);
        setMeasuredDimension(width, heightInPixels);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = true;
        int action = event.getActionMasked() & MotionEvent.ACTION_MASK;
        // Move events are consumed without being passed on, which blocks scrolling.
        if (action == MotionEvent.ACTION_MOVE) {

        }else if (action == MotionEvent.ACTION_DOWN) {
            mPosition = pointToPosition((int) event.getX(), (int) event.getY());
            result = super.dispatchTouchEvent(event);
        }
        else if (action == MotionEvent.ACTION_UP){

            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // Releasing over another row clears the pressed state and returns without dispatching,
            // so no click fires.
            if (position != mPosition) {

                setPressed(false);
                invalidate();
                return result;
            }
            result = super.dispatchTouchEvent(event);
        }
        else {

            result = super.dispatchTouchEvent(event);
        }

        return result;
    }


}
