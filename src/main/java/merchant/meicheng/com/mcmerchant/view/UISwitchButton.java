/*
 * Draws a self-measured on/off switch and reports taps through a listener without changing its own
 * state. The opened field changes only through setOpened; onDraw paints from it. A tap that ends
 * in ACTION_UP goes to performClick, which calls toggleToOff when opened and toggleToOn otherwise,
 * leaving the caller to call setOpened.
 */
package merchant.meicheng.com.mcmerchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track (the open colour when on, grey when off) with a white thumb at
 * the right or left end. A tap reports toggleToOn or toggleToOff; the listener sets the new state.
 */
public class UISwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Default track colour when on; setOpenColor replaces it, and closeColor has no setter.
     */
    private int openColor = Color.parseColor("#4CD964");
    private int closeColor = Color.parseColor("#DDDDDD");
    /**
     * Starts false, so a new switch draws off until setOpened(true).
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view clickable so performClick and accessibility clicks treat it as a button.
        setClickable(true);
    }

    public void setOpenColor(int openColor) {
        this.openColor = openColor;
        invalidate();
    }

    /**
     * invalidate schedules onDraw, so the track colour and thumb side follow the new state.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 50 by 30 dp; at density 2 that is 100 by 60 pixels. resolveSize keeps an EXACTLY
        // spec and caps the size at an AT_MOST spec.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes the track's ends semicircles and gives the thumb its full size; at
        // height 60 the radius is 30.
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(opened ? openColor : closeColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        // Leaves a border of track around the thumb: at height 60 the inset is 4, so the thumb's
        // radius is 26.
        float inset = height / 15;
        paint.setColor(Color.WHITE);
        // The thumb's centre is radius from the right edge when on, 70 for width 100, and radius
        // from the left when off.
        canvas.drawCircle(opened ? width - radius : radius, radius, radius - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch declines the event, so it falls through to the views beneath.
        if (!isEnabled()) {
            return false;
        }
        // Only the finger's lift counts as a tap; DOWN and MOVE are consumed and ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for ACTION_DOWN is what makes the rest of the gesture, and so the
        // ACTION_UP, arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        // Runs any OnClickListener and the click sound and accessibility event before the listener
        // is told.
        super.performClick();
        if (listener != null) {
            // Picks the callback from the state before the tap; opened itself is left as it was.
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        return true;
    }
}
