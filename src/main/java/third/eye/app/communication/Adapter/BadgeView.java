package third.eye.app.communication.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a corner of a target view. It starts hidden. The first time it is
 * shown, the target is moved into a new FrameLayout that takes the target's place (same index and
 * layout params) in its parent, and the badge is added to that FrameLayout at the chosen corner.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private final View target;
    private FrameLayout container;
    private int badgePosition = POSITION_TOP_RIGHT;
    // Margins from the chosen corner, in dp.
    private int horizontalMargin = 5;
    private int verticalMargin = 5;
    private int badgeColor = Color.RED;
    private boolean isShown = false;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int padH = dp(6), padV = dp(2);
        setPadding(padH, padV, padH, padV);
        setMinWidth(dp(20));
        setBackground(makeBackground());
        setVisibility(View.GONE);
    }

    /** One of the POSITION_ constants; any other value counts as top right. */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    /** Distances in dp from the left or right edge and from the top or bottom edge. */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
        setBackground(makeBackground());
    }

    private void show(Animation animation) {
        wrapTarget();
        setVisibility(View.VISIBLE);
        isShown = true;
        if (animation != null) {
            startAnimation(animation);
        }
    }

    private void hide(Animation animation) {
        setVisibility(View.GONE);
        isShown = false;
        if (animation != null) {
            startAnimation(animation);
        }
    }

    /** Shows the badge with animIn if it is hidden, hides it with animOut if it is shown. */
    public void toggle(Animation animIn, Animation animOut) {
        if (isShown) {
            hide(animOut);
        } else {
            show(animIn);
        }
    }

    /** Whether the badge is shown (set by toggle). */
    @Override
    public boolean isShown() {
        return isShown;
    }

    /**
     * Puts the target in a FrameLayout at its place in its parent, once. A target without a
     * ViewGroup parent cannot be wrapped; the badge then only keeps its state.
     */
    private void wrapTarget() {
        if (container != null || target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();

        container = new FrameLayout(getContext());
        group.removeView(target);
        if (targetParams != null) {
            group.addView(container, index, targetParams);
        } else {
            group.addView(container, index);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, makeLayoutParams());
    }

    private void applyLayoutParams() {
        if (container != null) {
            setLayoutParams(makeLayoutParams());
        }
    }

    private FrameLayout.LayoutParams makeLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int h = dp(horizontalMargin), v = dp(verticalMargin);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(h, v, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(h, 0, 0, v);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, h, v);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, v, h, 0);
                break;
        }
        return lp;
    }

    private GradientDrawable makeBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(dp(10));
        shape.setColor(badgeColor);
        return shape;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
