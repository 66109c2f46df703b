/*
 * Wraps a content view in a square frame over the photo, with a white border, a delete control at
 * the top left and a resize handle at the bottom right. Dragging the body moves it by translation,
 * and dragging the handle changes its layout size. Both work from the change in raw screen
 * position since the last event, kept in lastX and lastY. On each touch down the listener hides
 * the controls, and then this sticker shows its own. A touch that stays within the touch slop
 * counts as a click.
 */
package fantasy.sevenwonder.TextStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fantasy.sevenwonder.R;

/**
 * A sticker over the editor's photo: the user drags it to move it, sizes it with the handle at its
 * lower right and removes it with the control at its upper left. Touching it asks the listener to
 * hide every sticker's controls, then shows its own.
 */
public abstract class DemoStickerView extends FrameLayout {

    /**
     * Called on each touch down before this sticker shows its controls again, so an implementation
     * may hide every sticker's controls, this one's included.
     */
    public interface ControlListener {
        void onHideControls();
    }

    private final ControlListener listener;
    private final View mainView;
    private final View border;
    private final ImageView scaleControl;
    private final ImageView deleteControl;
    /**
     * Twice the control size, so the two corner controls never overlap however small the sticker
     * is made.
     */
    private final int minSize;
    /**
     * These are raw screen coordinates, which stay steady while the sticker itself moves under the
     * finger; view-relative coordinates would shift with it.
     */
    private float lastX, lastY, downX, downY;

    protected DemoStickerView(Context context, ControlListener listener, View mainView) {
        super(context);
        this.listener = listener;
        this.mainView = mainView;
        int control = getResources().getDimensionPixelSize(R.dimen.sticker_control);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        minSize = 2 * control;
        // Gravity.CENTER places a new sticker in the middle of its frame parent.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The half-control margins let each corner control straddle the border, half inside it and
        // half outside.
        inner.setMargins(control / 2, control / 2, control / 2, control / 2);
        // The content gets a copy of the params, and the border below takes the original, so each
        // child has its own params object.
        addView(mainView, new LayoutParams(inner));
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(2, Color.WHITE);
        border = new View(context);
        border.setBackground(outline);
        // Added after the content, so the border draws on top of it.
        addView(border, inner);

        deleteControl = control(context, R.drawable.sticker_delete, control, Gravity.TOP | Gravity.START);
        // Delete removes the sticker from whatever parent holds it.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        scaleControl = control(context, R.drawable.sticker_scale, control, Gravity.BOTTOM | Gravity.END);
        scaleControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only moves resize. Down and up just record the position, so the first move
                // measures from where the finger landed.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The size grows by the finger's travel since the last event and never falls
                    // below minSize. A 300 px sticker dragged 40 px right becomes 340, and a drag
                    // that would bring it below minSize stops there.
                    params.width = Math.max(minSize, params.width + (int) (event.getRawX() - lastX));
                    params.height = Math.max(minSize, params.height + (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consuming every event keeps it from reaching the sticker body, so resizing does
                // not also drag the sticker.
                return true;
            }
        });
    }

    private ImageView control(Context context, int drawable, int size, int gravity) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawable);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    protected View getMainView() {
        return mainView;
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        scaleControl.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener goes first because it may hide this sticker's controls too; they
                // are shown again right after.
                listener.onHideControls();
                setControlItemsHidden(false);
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Translation moves the drawn sticker without a new layout. The shift is the
                // finger's travel since the previous event.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A release within the touch slop of the down point is a tap, and performClick
                // runs any click listener set on the sticker.
                if (Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Recorded after every event, so the next move measures from here.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
