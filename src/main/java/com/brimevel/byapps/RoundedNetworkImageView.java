/*
 * A Volley NetworkImageView that rounds each bitmap it is given before showing it: setImageBitmap
 * passes non-null bitmaps through toRoundedBitmap and displays the result as a drawable. The
 * context stored by every constructor supplies the resources and the dp conversion.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class RoundedNetworkImageView extends NetworkImageView {
    private Context context;

    public RoundedNetworkImageView(Context context) {
        super(context);
        this.context = context;
    }

    public RoundedNetworkImageView(Context context, AttributeSet headerContainer) {
        this(context, headerContainer, 0);
        this.context = context;
    }

    public RoundedNetworkImageView(Context context, AttributeSet headerContainer, int i) {
        super(context, headerContainer, i);
        this.context = context;
    }

    /**
     * Draws onto a fixed 60 dp square canvas. It first draws a rounded square whose side is the
     * source's shorter edge and whose corner radius is a quarter of that side. SRC_IN then paints
     * the source's top-left square only where that shape is opaque, with no scaling. Example: a
     * 200×150 bitmap gives side 150 and radius 37.0, because 150 / 4 is integer division before
     * the float conversion.
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap) {
        int width = ByappsFunLib.dpToPx(context, 60);
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int bitmapRadius = bitmap.getWidth();

        if (bitmapRadius > bitmap.getHeight()) {
            bitmapRadius = bitmap.getHeight();
        }

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapRadius, bitmapRadius);
        final RectF rectF = new RectF(rect);
        final float roundPx = bitmapRadius / 4;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap leaves whatever is currently displayed untouched.
        if (bm == null) {
            return;
        }

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), toRoundedBitmap(bm));
        setImageDrawable(drawable);
    }
}
