/*
 * Handles the close button on a FrameView's panel: if a clickAction is set, it hides the panel and
 * posts the action, and otherwise the tap does nothing.
 */
package net.cyneza.credit.view;

import android.view.View;

class FrameCloseListener implements View.OnClickListener {
	final FrameView frameView;

	FrameCloseListener(FrameView frameView) {
		this.frameView = frameView;
	}

	@Override
	public void onClick(View view) {
		if (frameView.clickAction != null) {
			frameView.panel.setVisibility(View.INVISIBLE);
			frameView.post(frameView.clickAction);
		}
	}
}
