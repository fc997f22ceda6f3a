/*
 * Holds a horizontal and a vertical scale factor, both starting at 1, together with the animator
 * update listener given at construction; subclasses in the package can change the protected scale
 * fields.
 */
package animation;

import android.animation.ValueAnimator;

public class ScaleState {
    private static final float INITIAL_SCALE_X = 1.0f;
    private static final float INITIAL_SCALE_Y = 1.0f;
    protected float scaleX = INITIAL_SCALE_X;
    protected float scaleY = INITIAL_SCALE_Y;
    private ValueAnimator.AnimatorUpdateListener listener;

    public ScaleState(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }
}
