/*
 * Builds the overlay in code: a centered vertical column on a light gray background with the
 * message above the retry button, hidden until show. getView returns the root to add to a page;
 * setMessage and setOnRetry fill it in, and show and hide only switch its visibility.
 */
package com.lanmezo.android.lib.ui.error;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's error overlay: a message and a retry button. It starts hidden.
 */
public class ErrorHelper {
    private final LinearLayout view;
    private final TextView message;
    private final Button retry;

    public ErrorHelper(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        // Takes the taps, so the page under it does not react.
        view.setClickable(true);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        view.addView(message);
        retry = new Button(context);
        retry.setText("重试");
        view.addView(retry);
        view.setVisibility(View.GONE);
    }

    public ErrorHelper(Fragment fragment) {
        // requireContext throws if the fragment is not attached, so build this only from an
        // attached fragment.
        this(fragment.requireContext());
    }

    public View getView() {
        return view;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOnRetry(Runnable action) {
        // Each call replaces the last action; the tapped view is not passed on.
        retry.setOnClickListener(v -> action.run());
    }

    public void setOnRetryAction(Runnable action) {
        setOnRetry(action);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
