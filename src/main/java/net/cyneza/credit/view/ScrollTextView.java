/*
 * Scrolls one line of white text by putting the same string in two overlapping TextViews.
 * startScrolling slides the first copy from its place to one parent width left and the second from
 * one parent width right into place, so the text appears to pass across. Clipping of children and
 * padding is switched off so the moving copies can draw beyond this view's own bounds.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ScrollTextView extends RelativeLayout {
    private TextView titleView;
    private TextView subtitleView;

    private int delay = 2000;
    /**
     * Length of one pass, 8000 ms.
     */
    private int duration = 8 * 1000;

    private String text;

    public ScrollTextView(Context context) {
        super(context);

        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setClipToPadding(false);
        setClipChildren(false);

        // 左边的文字
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, lp);

        // 右边的文字
        subtitleView = new TextView(getContext());
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(15);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(subtitleView, lp2);
    }

    /**
     * 文字开始滚动
     */
    public void startScrolling() {
        // X runs from 0 to -1 times the parent's width: under a 300-pixel-wide parent the title
        // ends 300 pixels left of where it started.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f
        );

        anim.setDuration(duration);
        // fillBefore applies the start position during the 10000 ms offset, so the second copy
        // waits off to the right while the first sits in place; fillAfter holds the end position
        // once all passes finish.
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        // A repeat count of 30 means 31 passes in all.
        anim.setRepeatCount(30);
        anim.setStartOffset(10000);

        titleView.startAnimation(anim);

        TranslateAnimation anim2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f
        );
        anim2.setDuration(duration);
        anim2.setFillBefore(true);
        anim2.setFillAfter(true);
        anim2.setRepeatCount(30);
        anim2.setStartOffset(10000);

        subtitleView.startAnimation(anim2);
    }

    /**
     * Both copies get the same string so that the hand-over from one to the other reads as one
     * continuous line.
     */
    public void setText(String value) {
        text = value;

        titleView.setText(value);
        subtitleView.setText(value);
    }
}
