package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.payment.PayTaskRunnable;

/**
 * Twelve spokes turning by one spoke per frame while the view is attached.
 */
public class LoadingView extends View {
    public float angle;
    public boolean running;
    public long frameDelay = 80L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context) {
        super(context);
        paint.setColor(0xFF888888);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        post(new PayTaskRunnable(this, 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(255 * (i + 1) / 12);
            canvas.drawLine(cx, cy - r / 2, cx, cy - r, paint);
            canvas.rotate(30, cx, cy);
        }
    }
}
