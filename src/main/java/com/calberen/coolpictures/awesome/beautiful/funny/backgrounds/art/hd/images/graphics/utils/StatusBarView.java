/*
 * A view whose height equals the top system window inset, reserving space for the status bar. From
 * Lollipop it asks to be laid out under the status bar so insets reach it, then records the top
 * inset. onMeasure uses the recorded value, which stays 0 below Lollipop or before insets arrive.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {

    private int statusBarHeight;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Laying out behind the status bar makes the system send the insets this view measures
            // itself by.
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            // The system window insets are returned consumed, so the inset is not applied a second
            // time elsewhere.
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes whatever width the parent offers, whatever the spec mode.
        setMeasuredDimension(width, statusBarHeight);
    }
}
