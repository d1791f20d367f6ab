// Stand-in for QMUI's QMUIRoundButton (com.qmuiteam.qmui): a Button whose solid colour
// background (android:background="#RRGGBB" in the layout) is drawn with fully rounded ends.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {
    private GradientDrawable roundBg;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only a plain colour background is rounded here; this stub ignores the qmui_ radius,
        // border and colour attributes that QMUI reads.
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            roundBg = new GradientDrawable();
            roundBg.setColor(((ColorDrawable) bg).getColor());
            setBackground(roundBg);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (roundBg != null) {
            roundBg.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
