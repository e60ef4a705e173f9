package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * The new view slides in from below while the old one slides out upwards; both fade.
 */
public class PushUpTransition implements BannerTransition {

	@Override
	public void startTransition(ViewGroup root, View fromView, View toView,
			int duration) {
		push(root, fromView, toView, duration, 0.0f, 1.0f);
	}

	/**
	 * toView comes in from (dx, dy), fractions of the parent size, to 0 and fades in; fromView
	 * leaves from 0 to (-dx, -dy) and fades out.
	 */
	static void push(ViewGroup root, View fromView, View toView, int duration,
			float dx, float dy) {
		if (fromView == null || toView == null)
			return;

		SlideTransition.attachViews(root, fromView, toView);
		play(fromView, slideFade(0.0f, -dx, 0.0f, -dy, 1.0f, 0.0f), duration);
		play(toView, slideFade(dx, 0.0f, dy, 0.0f, 0.0f, 1.0f), duration);
	}

	private static Animation slideFade(float xFrom, float xTo, float yFrom,
			float yTo, float alphaFrom, float alphaTo) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, xFrom,
				Animation.RELATIVE_TO_PARENT, xTo,
				Animation.RELATIVE_TO_PARENT, yFrom,
				Animation.RELATIVE_TO_PARENT, yTo));
		set.addAnimation(new AlphaAnimation(alphaFrom, alphaTo));
		return set;
	}

	/**
	 * Runs the animation on view as SlideTransition does: the given duration, ease in and out,
	 * and the end state kept.
	 */
	static void play(View view, Animation animation, int duration) {
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		view.setAnimation(animation);
		animation.start();
	}
}
