/*
 * Auto-fitting image view that dims itself while pressed, using pressedAlpha while the pressed
 * state is on and full opacity otherwise.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoPressImageView extends AutoImageView {

    //按下时的透明度 1完全显示,0完全隐藏
    public float pressedAlpha = 0.3f;

    public AutoPressImageView(Context context) {
        super(context);
    }

    public AutoPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AutoPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Runs on each drawable state change, so alpha follows press and release: 0.3 while held
        // and 1 after release.
        setAlpha(isPressed() ? pressedAlpha : 1f);
    }

}
