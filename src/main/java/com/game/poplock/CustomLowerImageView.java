/*
 * Image view that, once a paint is assigned, draws a circle at cx, cy with the given radius. It
 * then places the ring_top bitmap centred on cx, resting on the circle's outer stroke edge. The
 * package-visible fields are set from outside before the view is redrawn.
 */
package com.game.poplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.him.devv.camera.effects.R;

public class CustomLowerImageView extends ImageView{

    Paint paint;
    float cx = 0, cy = 0, radius = 1;
    Bitmap ringTop = null;

    public CustomLowerImageView(Context context) {
        super(context);
        ringTop = BitmapFactory.decodeResource(getResources(), R.drawable.ring_top);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing extra is drawn until a paint is assigned.
        if (paint != null) {
            canvas.drawCircle(cx, cy, radius, paint);

            // place the ring image just above the circle's outer stroke edge
            int lcx = (int) cx - (ringTop.getWidth() / 2);
            int lcy = (int) cy - (int) radius - (int) (paint.getStrokeWidth() / 2) - ringTop.getHeight();

            canvas.drawBitmap(ringTop, lcx, lcy, null);
        }
    }
}
