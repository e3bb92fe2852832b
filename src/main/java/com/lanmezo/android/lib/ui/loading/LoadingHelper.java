/*
 * Builds the overlay in code: a frame with a wrap-sized spinner at its center, hidden until show;
 * getView returns the root to add to a page, and show and hide only switch its visibility.
 */
package com.lanmezo.android.lib.ui.loading;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A page's loading overlay: a spinner in the middle. It starts hidden.
 */
public class LoadingHelper {
    private final FrameLayout view;

    public LoadingHelper(Context context) {
        view = new FrameLayout(context);
        view.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setVisibility(View.GONE);
    }

    public LoadingHelper(Fragment fragment) {
        // requireContext throws if the fragment is not attached yet.
        this(fragment.requireContext());
    }

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
