// Stand-in for QMUI's QMUIEmptyView (com.qmuiteam.qmui): a centred empty/failure state with an
// optional loading spinner, a title, a detail text and a button. Only the members the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends FrameLayout {
    private ProgressBar loadingView;
    private TextView titleView;
    private TextView detailView;
    private Button button;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        box.setPadding(pad, pad, pad, pad);

        // The spinner here is a plain ProgressBar, where QMUI uses its own QMUILoadingView.
        loadingView = new ProgressBar(context);
        box.addView(loadingView, new LinearLayout.LayoutParams(dp(32), dp(32)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView, textParams());

        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        detailView.setTextColor(Color.parseColor("#999999"));
        detailView.setGravity(Gravity.CENTER);
        box.addView(detailView, textParams());

        button = new Button(context);
        box.addView(button, textParams());

        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleView.setVisibility(GONE);
        detailView.setVisibility(GONE);
        button.setVisibility(GONE);
    }

    private LinearLayout.LayoutParams textParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        return lp;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the view with a spinner (if loading) and whichever of the texts are not null. */
    public void show(boolean loading, String titleText, String detailText, String buttonText,
                     View.OnClickListener onButtonClickListener) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        titleView.setText(titleText);
        titleView.setVisibility(titleText != null ? VISIBLE : GONE);
        detailView.setText(detailText);
        detailView.setVisibility(detailText != null ? VISIBLE : GONE);
        button.setText(buttonText);
        button.setOnClickListener(onButtonClickListener);
        button.setVisibility(buttonText != null && onButtonClickListener != null ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
