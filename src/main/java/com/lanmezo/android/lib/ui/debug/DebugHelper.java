package com.lanmezo.android.lib.ui.debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The debug overlay of a non-official build: a badge at the top that tells that the page has debug
 * messages. It starts hidden.
 */
public class DebugHelper {
    private final TextView view;

    public DebugHelper(Context context) {
        view = new TextView(context);
        view.setText("DEBUG");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.YELLOW);
        view.setPadding(16, 8, 16, 8);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }
}
