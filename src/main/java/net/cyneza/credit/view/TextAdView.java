/*
 * Text banner on a grey vertical gradient, with a 50-by-50 icon at the left, a scrolling title
 * beside it and a light-grey message below the title. setData reads the icon from an app-private
 * file named by iconUrl and fills the title and message from name and descr. create then starts
 * the title scrolling. The children are linked through ids 257 to 259.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;

import net.cyneza.credit.model.FormInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.CynezaLog;

public class TextAdView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "------------->";

    private Bitmap iconBitmap;
    private ImageView iconView;
    private ScrollTextView titleView;
    private TextView msgView;
    private FormInfo bannerInfo;

    public TextAdView(Context context) {
        super(context);
        init();
    }

    /**
     * A null FormInfo returns null, so BannerView adds nothing; startScroll also runs from init,
     * and starting the animations again here restarts both copies from their start positions.
     */
    public static TextAdView create(Context context, FormInfo bannerVO) {
        TextAdView view = null;
        if (bannerVO != null) {
            view = new TextAdView(context);
            view.setData(bannerVO);
            view.startScroll();
        }
        return view;
    }

    /**
     * Child views must exist before startScroll, which uses titleView.
     */
    private void init() {
        createBackground();
        initIcon();
        initTitle();
        initMsg();
        startScroll();
        setOnClickListener(this);
    }

    private void createBackground() {
        int w = 100;
        int h = 100;
        Bitmap b1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        
        int[] colors = new int[] {0xffA7A7A7, 0xff030303};
        // The gradient spans y from 0 to w, which is 100 and equal to the bitmap height, so it
        // passes once from light grey 0xffA7A7A7 at the top to near-black 0xff030303 at the
        // bottom; the bitmap is then stretched to the view's size.
        LinearGradient shader = new LinearGradient(0, 0, 0, w, colors, null, Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(shader);
        
        Canvas cb = new Canvas(b1);
        cb.save();
        cb.drawRect(new Rect(0, 0, 100, 100), paint);
        cb.restore();
        
        setBackgroundDrawable(new BitmapDrawable(b1));
    }
    

    private void initIcon() {
        iconView = new ImageView(getContext());
        iconView.setId(257);
        // A fixed 50-pixel square, 10 pixels from the left and centred vertically; id 257 anchors
        // the title.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50,50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = 10;
        addView(iconView, lp);
    }

    private void initTitle() {
        titleView = new ScrollTextView(getContext());
        titleView.setId(258);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, 257);
        // ALIGN_TOP lines the title's top up with the icon's top, and id 258 is what the message
        // aligns to.
        lp.addRule(RelativeLayout.ALIGN_TOP, 257);
        lp.leftMargin = 10;
        addView(titleView, lp);
    }
    
    private void initMsg() {
        msgView = new TextView(getContext());
        msgView.setId(259);
        msgView.setTextColor(Color.LTGRAY);
        msgView.setTextSize(13);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The message's left edge matches the title's, and it sits 2 pixels below it.
        lp.addRule(RelativeLayout.ALIGN_LEFT, 258);
        lp.addRule(RelativeLayout.BELOW, 258);
        lp.topMargin = 2;
        addView(msgView, lp);
    }


    public void startScroll() {
        titleView.startScrolling();
    }

    @Override
    public void onClick(View v) {
    }

    public void setData(FormInfo bannerVO) {
        bannerInfo = bannerVO;
        // Unlike ImageAdView, this reads the icon on every call; if the read or decode fails, the
        // ImageView keeps whatever image it showed before.
        if (bannerInfo.iconUrl != null && bannerInfo.iconUrl.length() > 0) {
            try {
                FileInputStream fis = CreditManager.getInstance().getAppContext().openFileInput(bannerInfo.iconUrl);
                iconBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                CynezaLog.logError(TAG, "[TextAdView] setData() failed! iconUrl=" + bannerInfo.iconUrl + " !" + e);
            }
        }
        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap);
        }
        // ScrollTextView.setText puts the name into both scrolling copies.
        titleView.setText(bannerVO.name);
        msgView.setText(bannerVO.descr);
    }

    public void setIconBitmap(Bitmap bitmap) {
        // Sets the icon directly and skips the file read that setData does.
        this.iconBitmap = bitmap;
        iconView.setImageBitmap(iconBitmap);
    }

    public void setMsg(String title) {
        msgView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
