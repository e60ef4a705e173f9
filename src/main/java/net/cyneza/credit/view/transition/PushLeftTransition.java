package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * The new view slides in from the right while the old one slides out to the left; both fade.
 */
public class PushLeftTransition implements BannerTransition {

	@Override
	public void startTransition(ViewGroup root, View fromView, View toView,
			int duration) {
		PushUpTransition.push(root, fromView, toView, duration, 1.0f, 0.0f);
	}
}
