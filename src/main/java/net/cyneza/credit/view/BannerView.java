/*
 * Hosts one banner as two full-size layers: a content layout underneath and a FrameView added
 * after it, so the frame is drawn on top and gets taps first. create fills the content according
 * to showType: 0 gives an image banner, 1 a text banner, and 2 a WebView loading fullUrl with the
 * frame removed.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.cyneza.credit.IAdViewNotifier;
import net.cyneza.credit.model.FormInfo;

public class BannerView extends RelativeLayout {
	private FrameView frameView;
	private FormInfo bannerInfo;
	private RelativeLayout contentLayout;

	public BannerView(Context context) {
		super(context);
		initLayout(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initLayout(context);
	}
    
	public static BannerView create(Context context, FormInfo bannerVO, IAdViewNotifier adViewNotifier) {
		BannerView bvw = new BannerView(context);
		// A null FormInfo returns a banner with no content and a frame with no data, and that
		// frame's click listener then returns at once.
		if (bannerVO != null) {
			bvw.setData(bannerVO);
			//根据不同的banner显示类型去添加不同的banner布局元素
			View bannerElement = null;
			switch (bannerVO.showType) {
			case 0:
				bannerElement = ImageAdView.create(context, bannerVO);
				break;
			
			case 1:
				bannerElement = TextAdView.create(context, bannerVO);
				break;
			
			case 2:
				// GONE takes the overlay out of layout, so taps reach the WebView directly.
				bvw.frameView.setVisibility(View.GONE);
				bannerElement = new WebView(context);
				((WebView)bannerElement).loadUrl(bannerVO.fullUrl);
			}
			// A showType outside 0 to 2 leaves this null, and no content is added.
			if (bannerElement != null) {
				bvw.addContent(bannerElement);
			}
		}
		return bvw;
	}

	private void initLayout(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout = new RelativeLayout(context);
		addView(contentLayout, params);
		frameView = new FrameView(context);
		addView(frameView, params);
	}

	public void addContent(View contentView) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		contentLayout.addView(contentView, params);
	}

	public void setClickRunnable(Runnable clickRunnable) {
		// FrameView posts this runnable for taps whose clickEffect scheme is not mcpa, and again
		// from its close button.
		frameView.clickAction = clickRunnable;
	}

	public void setData(FormInfo bannerVO) {
		this.bannerInfo = bannerVO;
		// The frame needs the same FormInfo because its click listener reads clickEffect and
		// packageName from it.
		frameView.setBannerVO(bannerVO);
		
	}
}
