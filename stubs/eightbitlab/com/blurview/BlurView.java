// Stand-in for BlurView: a FrameLayout that holds and draws its children; with no blur engine here, the
// frame-clear drawable (a copy) stands behind them in place of the blurred backdrop.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup rootView, RenderScriptBlur algorithm) {
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        Drawable.ConstantState state = frameClearDrawable == null ? null : frameClearDrawable.getConstantState();
        setBackground(state == null ? null : state.newDrawable());
        return this;
    }

    /** No blur is computed, so the radius changes nothing. */
    public BlurView setBlurRadius(float radius) {
        return this;
    }
}
