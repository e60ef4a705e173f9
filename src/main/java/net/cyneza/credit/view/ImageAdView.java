/*
 * Image banner whose picture is decoded in setData and painted in onLayout, so nothing shows until
 * the view has a width and height. Each layout pass with a non-empty size builds a fresh bitmap of
 * exactly the view's size and sets it as the background.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

import net.cyneza.credit.model.FormInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.CynezaLog;

/**
 * Image banner. The picture is read from an app-private file named by imageFileName and stretched to
 * fill the view.
 */
public class ImageAdView extends RelativeLayout{

	private final static String TAG = "------------->";

	private Bitmap bitmap;

	private FormInfo bannerInfo;


	public ImageAdView(Context context) {
		super(context);
	}

	public static ImageAdView create(Context context, FormInfo bannerVO) {
		ImageAdView adView = null;
		// A null FormInfo returns null, and BannerView then adds nothing.
		if (bannerVO != null) {
			adView = new ImageAdView(context);
			adView.setData(bannerVO);
		}
		return adView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// a view with no area yet has nothing to draw
		if (bitmap != null && r > l && b > t) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.WHITE);
			Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect desRect = new Rect(0, 0, r - l, b - t);
			// For example, laid out from l=0, t=0 to r=480, b=75, the mask is 480 by 75 and the
			// whole source picture is scaled into that rectangle.
			Bitmap mask = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mask); 

			c.save(); 
			// A white rectangle with zero corner radius makes the whole mask opaque; with SRC_IN
			// the picture is then kept wherever the mask is opaque, which here is everywhere.
			c.drawRoundRect(new RectF(desRect), 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			c.drawBitmap(bitmap, srcRect, desRect, paint);
			c.restore(); 
			setBackgroundDrawable(new BitmapDrawable(mask));
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setData(FormInfo adv) {
		this.bannerInfo = adv;
		// The file is read only while no bitmap is held, so a second setData on the same view
		// keeps the first picture.
		if (bannerInfo.imageFileName != null && bannerInfo.imageFileName.length() > 0 
				&& bitmap == null) {
			try {
				FileInputStream fis = CreditManager.getInstance().getAppContext().openFileInput(bannerInfo.imageFileName);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (Exception e) {
				CynezaLog.logError(TAG,
						"[ImageAdView] setData() failed! bannerPicUrl=" + bannerInfo.imageFileName + " !" + e);
			}
		}

		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

	}

}
