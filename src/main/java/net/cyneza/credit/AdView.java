/*
 * Banner container that shows a new banner each time loadAd gets a form, unless the stored score
 * has reached the configured limit; in that case it hides itself instead. It keeps the outgoing
 * banner in previousView and builds the new one into currentView. It then posts a show runnable
 * using the next transition from a rotator shared by every instance. Measure and layout both take
 * their size from FormSizes and center the view in its parent, and window visibility starts or
 * pauses the schedule.
 */
package net.cyneza.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.FormSizes;
import net.cyneza.credit.model.FormInfo;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.ScoreStore;
import net.cyneza.credit.view.BannerView;
import net.cyneza.credit.view.transition.BannerTransition;

public class AdView extends RelativeLayout {
	private static final String logTag = "------------->";
	/**
	 * Static, so loads across all AdView instances draw their transitions from one shared
	 * sequence.
	 */
	private static AdViewRotator transitionRotator = new AdViewRotator();

	public AdView(Context context) {
		super(context);
		initViews(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		schedule = new AdViewSchedule(this);
		currentView = new ImageView(context);

	}

	/**
	 * Hides only when the erase switch is on and the score is at or above the limit; with limit
	 * 100, a score of 100 hides the view and 99 shows it.
	 */
	private boolean shouldHideAd() {
		boolean eraseMe = false;
		if (ClientConfig.eraseAdSwitch) {
			int score = ScoreStore.getScores(getContext());

			if (score >= ClientConfig.eraseAdLimit) {
				eraseMe = true;
			}
		}
		return eraseMe;
	}

	public IAdViewNotifier getAdViewListener() {
		return adViewListener;
	}

	public void loadAd(AdForm adForm) {
		if (this.shouldHideAd()) {
			this.setVisibility(View.GONE);
		} else {
			FormInfo formInfo = FormInfo.fromForm(adForm);
			if (null != formInfo) {
				previousView = currentView;
				currentView = BannerView.create(this.getContext(), formInfo,
						this.adViewListener);
				currentView.setEnabled(true);
				currentView.setClickable(true);

				((BannerView) currentView)
						.setClickRunnable(new AdClickRunnable(this, formInfo));

				// 广告数据和点击处理都完毕，现在显示该广告
				if (currentView != null) {
					BannerTransition transition = transitionRotator.next();
					// Posting defers the transition to the view's message queue, so it runs after
					// the banner fields above have been set.
					post(new BannerShowRunnable(this, transition, this));

					try {
						// A listener exception is swallowed so a faulty callback cannot abort
						// loadAd.
						if (null != adViewListener) {
							adViewListener.onSwitchAdCb(this);
						}
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
	}

	public int getAdViewHeight() {
		return FormSizes.getDensityDimension();
	}

	public int getAdViewWidth() {
		return FormSizes.getMinSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int height = FormSizes.getDensityDimension();
		final int width = FormSizes.getMinSize();
		// 在父视图中水平居中
		final int parentWidth = ((ViewGroup) this.getParent()).getWidth();
		// Centering example: parent width 480 and banner width 320 give left 80 and right 400; the
		// incoming l, r and b are ignored and only t is kept.
		final int left = (parentWidth - width) / 2;
		final int top = t;
		final int right = left + width;
		final int bottom = top + height;
		super.onLayout(true, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int height = FormSizes.getDensityDimension();
		// AT_MOST with the FormSizes values caps the view at that width and height whatever specs
		// the parent passed.
		final int mode = View.MeasureSpec.AT_MOST;
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(FormSizes.getMinSize(), mode),
				View.MeasureSpec.makeMeasureSpec(height, mode));
	}

	View currentView;

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		case View.VISIBLE:
			// The schedule runs only while the window is visible, and is paused when the window
			// becomes invisible or gone.
			schedule.start();
			break;
		case View.INVISIBLE:
		case View.GONE:
			schedule.pause();
			break;
		}
	}

	private AdViewSchedule schedule;

	View previousView;

	IAdViewNotifier adViewListener;

	/**
	 * 广告加载及展示后回调。
	 * 
	 * @param listener
	 */
	public void setAdViewListener(IAdViewNotifier listener) {
		this.adViewListener = listener;
	}
}
