/*
 * Slides one view out of a parent container while sliding another in, along the axis picked by a
 * numeric direction code. startTransition first calls attachViews so both views are full-size
 * children of the root, then builds two TranslateAnimations in parent-relative units that share
 * one duration and an accelerate-decelerate curve.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 滑动式切换动画封装类. 被用做在切换发生时, 视图对象的动画效果.
 * 
 * <p>
 * 滑动式切换动画分为: 左滑, 右滑, 上滑及下滑.
 */
public class SlideTransition implements BannerTransition {

	private int direction;

	/**
	 * 构造函数.
	 * 
	 * <p>
	 * 滑动式切换动画分为: 左滑, 右滑, 上滑及下滑.
	 * 
	 * @param direction
	 *            可选值[513 左滑, 514 右滑, 515 上滑, 516 下滑], 其它值不产生位移
	 */
	public SlideTransition(int direction) {
		this.direction = direction;
	}

	/**
	 * 将两个视图都添加到父容器中.
	 * 
	 * @param root
	 *            父容器
	 * @param fromView
	 *            初始视图
	 * @param toView
	 *            目标视图
	 */
	static void attachViews(ViewGroup root, View fromView, final View toView) {
		if (fromView == null || toView == null)
			return;

		// Clearing the root first leaves only these two views; toView is added after fromView, so
		// it is drawn above it.
		root.removeAllViews();
		fromView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// After removeAllViews only a parent other than root can remain, so the view is detached
		// from it before being added here.
		if (fromView.getParent() != null && fromView.getParent() != root) {
			((ViewGroup) fromView.getParent()).removeView(fromView);
		}
		if (fromView.getParent() == null) {
			root.addView(fromView);
		}
		toView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		if (toView.getParent() != null && toView.getParent() != root) {
			((ViewGroup) toView.getParent()).removeView(toView);
		}
		if (toView.getParent() == null) {
			root.addView(toView);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startTransition(ViewGroup root, View fromView, View toView,
			int duration) {
		if (fromView == null || toView == null)
			return;

		attachViews(root, fromView, toView);

		float fromXFrom = 0.0f;
		float fromXTo = 0.0f;
		float fromYFrom = 0.0f;
		float fromYTo = 0.0f;
		float toXFrom = 0.0f;
		float toXTo = 0.0f;
		float toYFrom = 0.0f;
		float toYTo = 0.0f;

		// Offsets are fractions of the parent's size. For 513 the outgoing view moves from 0 to -1
		// (one full width left) while the incoming view moves from +1 to 0; any unlisted code
		// keeps every offset at zero, so both animations run without moving anything.
		switch (direction) {
		case 513: // 向左滑
			fromXFrom = 0.0f;
			fromXTo = -1.0f;
			toXFrom = 1.0f;
			toXTo = 0.0f;
			break;
		case 514: // 向右滑
			fromXFrom = 0.0f;
			fromXTo = 1.0f;
			toXFrom = -1.0f;
			toXTo = 0.0f;

			break;
		case 515: // 向上滑
			fromYFrom = 0.0f;
			fromYTo = -1.0f;
			toYFrom = 1.0f;
			toYTo = 0.0f;
			break;
		case 516: // 向下滑
			fromYFrom = 0.0f;
			fromYTo = 1.0f;
			toYFrom = -1.0f;
			toYTo = 0.0f;
			break;
		}

		TranslateAnimation tfrom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXFrom,
				Animation.RELATIVE_TO_PARENT, fromXTo,
				Animation.RELATIVE_TO_PARENT, fromYFrom,
				Animation.RELATIVE_TO_PARENT, fromYTo);
		tfrom.setDuration(duration);
		tfrom.setInterpolator(new AccelerateDecelerateInterpolator());
		// Fill-after keeps the outgoing view at its off-screen end position once the animation
		// finishes.
		tfrom.setFillAfter(true);
		fromView.setAnimation(tfrom);
		tfrom.start();

		TranslateAnimation tto = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, toXFrom,
				Animation.RELATIVE_TO_PARENT, toXTo, Animation.RELATIVE_TO_PARENT,
				toYFrom, Animation.RELATIVE_TO_PARENT, toYTo);
		tto.setDuration(duration);
		tto.setInterpolator(new AccelerateDecelerateInterpolator());
		tto.setFillAfter(true);
		toView.setAnimation(tto);
		tto.start();
	}
}
