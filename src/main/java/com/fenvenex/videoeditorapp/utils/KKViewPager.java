/*
 * The page transformer is installed once at construction and reads the fade fields on every scroll
 * frame, so the setters take effect on the next frame without reinstalling it.
 */
package com.fenvenex.videoeditorapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages fade by fadeFactor as they move off centre, and whose page changes
 * scroll smoothly only while animation is enabled.
 */
public class KKViewPager extends ViewPager {
    private boolean fadeEnabled;
    private boolean animationEnabled = true;
    private float fadeFactor = 1f;

    public KKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // false keeps pages in their natural drawing order.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and ±1 one page away; with fadeFactor 2, a
                // page half off centre gets 1 − 0.5·2 = 0, and max keeps larger offsets from going
                // negative.
                page.setAlpha(fadeEnabled ? Math.max(0f, 1f - Math.abs(position) * fadeFactor) : 1f);
            }
        });
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A caller asking for a smooth scroll still jumps straight to the page while animation is
        // off.
        super.setCurrentItem(item, smoothScroll && animationEnabled);
    }
}
