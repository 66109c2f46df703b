/*
 * Moves and scales the view it is attached to, using only its touch events and three fields that
 * carry state from one event to the next. A one-finger move adds the finger's screen movement to
 * the view's translation. A move with two or more fingers multiplies the view's scale by the ratio
 * of the new finger spacing to the last one. Every event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The editor photo's touch listener: one finger drags the photo, two fingers pinch it larger or
 * smaller.
 */
public class GalleryTouchListener implements View.OnTouchListener {

    /**
     * NaN means no drag start is known. The first one-finger move after a down that was missed, or
     * after a finger lifts, then only records its position and does not jump the view.
     */
    private float lastX = Float.NaN;
    private float lastY;
    private float lastSpacing;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the spacing as the second finger lands, so the first pinch move has a
                // base to divide by.
                lastSpacing = spacing(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays may not be the first one: the next move starts the drag
                // anew from wherever it is.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(view, event);
                    // The spacing stays 0 until a second finger lands, and is 0 when both fingers
                    // touch one point; skipping the step avoids dividing by zero.
                    if (lastSpacing > 0) {
                        // Example: scale 1 with the spacing going from 100 to 200 screen pixels
                        // gives scale 2. Both axes get the same value, so the view keeps its
                        // proportions.
                        float scale = view.getScaleX() * spacing / lastSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastSpacing = spacing;
                } else {
                    if (!Float.isNaN(lastX)) {
                        // Raw screen coordinates are used because view-local ones shift as the
                        // view itself moves, which would shrink each step.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the moves and the up of a gesture coming to this view once it has
        // taken the down.
        return true;
    }

    /**
     * The distance between the first two fingers on screen: the event's coordinates are the
     * view's own, which shrink as the view is scaled up.
     */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }
}
