/*
 * Hands out banner transitions in a fixed round-robin order. The static list is shared by every
 * rotator, and each instance keeps its own position in it.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cyneza.credit.view.transition.BannerTransition;
import net.cyneza.credit.view.transition.SlideTransition;
import net.cyneza.credit.view.transition.ExpandTransition;
import net.cyneza.credit.view.transition.FadeTransition;
import net.cyneza.credit.view.transition.PushLeftTransition;
import net.cyneza.credit.view.transition.PushUpTransition;

// 一个控制器 决定了动画版本 隐藏掉内部实现
class AdViewRotator {
    // 在此添加动画
    private static final List transitions = new ArrayList(Arrays.asList(
            new PushUpTransition(),
            new PushLeftTransition(),
            new ExpandTransition(),
            new FadeTransition(),
            new SlideTransition(516),
            new SlideTransition(515),
            new SlideTransition(513),
            new SlideTransition(514)
    ));
	private int index = 0;
	/**
	 * index keeps growing and the modulo wraps it. With the eight transitions listed, the ninth
	 * call returns PushUpTransition again.
	 */
	public BannerTransition next() {
		return (BannerTransition)transitions.get(index++ % transitions.size());
	}
}
