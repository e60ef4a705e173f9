/*
 * Attaches both views to root through SlideTransition, then over duration milliseconds fades the
 * old view out while the new one scales from zero to full size about its own centre, both with
 * PushUpTransition's easing and end state kept.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The new view grows from its centre while the old one fades out.
 */
public class ExpandTransition implements BannerTransition {

	@Override
	public void startTransition(ViewGroup root, View fromView, View toView,
			int duration) {
		if (fromView == null || toView == null)
			return;

		SlideTransition.attachViews(root, fromView, toView);
		PushUpTransition.play(fromView, new AlphaAnimation(1.0f, 0.0f), duration);
		PushUpTransition.play(toView, new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), duration);
	}
}
