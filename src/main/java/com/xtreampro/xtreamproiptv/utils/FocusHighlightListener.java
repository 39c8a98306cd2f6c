package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Highlights a view while it has focus, and gives it back its own background when focus leaves.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {

    private final View view;
    private final Drawable background;
    private final int highlight;

    public FocusHighlightListener(View view, Context context) {
        this.view = view;
        this.background = view.getBackground();
        this.highlight = context.getColor(android.R.color.holo_orange_dark);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) view.setBackgroundColor(highlight); else view.setBackground(background);
    }
}
