/*
 * A see-through overlay for banner content: it shows a logo in the top-right corner, tints green
 * while pressed, and holds a dark panel with a close button that starts out GONE. Taps on the
 * frame go to FrameClickListener and taps on the close button go to FrameCloseListener. Both read
 * bannerInfo, panel and clickAction from this view. Only the Context constructor calls init and
 * builds these children.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyneza.credit.MyResourceManager;
import net.cyneza.credit.model.FormInfo;

public class FrameView extends RelativeLayout{
	
	private final static String TAG = "------------->";
    
    /**
     * Field initialisers run before any constructor body, so both listeners exist when init
     * registers them.
     */
    private OnClickListener mainClickListener = new FrameClickListener(this);
    private OnClickListener closeClickListener = new FrameCloseListener(this);
    
    
    private ImageButton closeButton;
	private ImageView logo;
	/**
	 * Package-visible so the two listeners can switch its visibility.
	 */
	RelativeLayout panel;
	public Runnable clickAction;
	FormInfo bannerInfo;
	public FrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameView(Context context) {
		super(context);
		init(context);
	}
	
	private void setupBackground() {
		//设置背景色
		StateListDrawable drawableSelector = new StateListDrawable(); 
		
		int w = 1;
		int h = 1;
		Bitmap b1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cb = new Canvas(b1); 

		cb.save(); 
		cb.drawColor(Color.argb(0x44,0,0xff,0));
		cb.save(); 

		int pressedColor = Color.argb(0x44,0,0xff,0);
		int normalColor = Color.argb(0x00,0,0,0);

		// Pressed-and-enabled gives translucent green (alpha 0x44); the empty state set matches
		// every other state and must be added last, because StateListDrawable uses the first entry
		// that matches.
		drawableSelector.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, new ColorDrawable(pressedColor)); 
		drawableSelector.addState(new int[] {}, new ColorDrawable(normalColor)); 
		
		setBackgroundDrawable(drawableSelector);
	}

	private void init(Context context) {	
		
		setupBackground();
		
		initLogo(context);
		
		setEnabled(true);
		// Being clickable lets the frame take taps above the content layer.
		setClickable(true);
		
		initPanel(context);
		

		setOnClickListener(mainClickListener);
	}

	private void initLogo(Context context) {
		logo = new ImageView(context);
		logo.setScaleType(ImageView.ScaleType.CENTER);
		// The image comes from MyResourceManager by file name and is centred without scaling.
		logo.setImageBitmap(MyResourceManager.getInstance().loadBitmap("logo_2.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(logo, params);
	}

	private void initPanel(Context context) {
		panel = new RelativeLayout(context);
		LayoutParams pl = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		panel.setLayoutParams(pl);
		
		// Black at alpha 0xb4 (180 of 255) dims the banner underneath while the panel shows.
		panel.setBackgroundColor(Color.argb(0xb4, 0x00, 0x00, 0x00));
		
		closeButton = new ImageButton(context);
		Bitmap bmpClose = MyResourceManager.getInstance().loadBitmap("down.png");

		closeButton.setBackgroundDrawable(new BitmapDrawable(bmpClose));
		
		closeButton.setOnClickListener(closeClickListener);
		
		// A fixed 220-by-50-pixel button on the right edge, centred vertically.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(220,50);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.bottomMargin = 20;
		closeButton.setLayoutParams(rl);
		
		// It starts GONE; FrameClickListener toggles it between VISIBLE and INVISIBLE, and the
		// close button and setEnabled(false) set it to INVISIBLE.
		panel.setVisibility(View.GONE);
		panel.addView(closeButton);
		addView(panel);
		
	}


	public void setBannerVO(FormInfo bannerVO) {
		// Only stored; the listeners read it when a tap arrives.
		this.bannerInfo = bannerVO;		
	}



	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// init calls this with true before initPanel has run, which does not touch panel because
		// only false reaches it.
		if(!enabled) {
			panel.setVisibility(View.INVISIBLE);
		}
	}
}
