package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

/**
 * A cross-fade: the old view fades out while the new one fades in.
 */
public class FadeTransition implements BannerTransition {

	@Override
	public void startTransition(ViewGroup root, View fromView, View toView,
			int duration) {
		if (fromView == null || toView == null)
			return;

		SlideTransition.attachViews(root, fromView, toView);
		PushUpTransition.play(fromView, new AlphaAnimation(1.0f, 0.0f), duration);
		PushUpTransition.play(toView, new AlphaAnimation(0.0f, 1.0f), duration);
	}
}
