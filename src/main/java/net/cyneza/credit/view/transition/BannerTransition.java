package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * A banner switch animation: puts both views into root and animates from one to the other.
 */
public interface BannerTransition {

	void startTransition(ViewGroup root, View from, View to, int duration);
}
