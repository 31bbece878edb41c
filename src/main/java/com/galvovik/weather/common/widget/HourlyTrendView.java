/*
 * Draws a horizontally scrollable strip of hourly trend slots, one rounded bar per non-null item
 * in a fixed-width slot, plus a stroked line path over them. The constructor scales every dp size
 * by the shared display density and derives paints and layout bands once. Touch handling claims
 * each gesture on ACTION_DOWN in onInterceptTouchEvent. onTouchEvent then either hands a mostly
 * vertical drag back to the parent or scrolls horizontally and starts a fling on release.
 * computeScroll replays the fling frame by frame through scrollBy, and scrollTo clamps every
 * scroll to the content width. Scroll-state changes are reported to an optional listener.
 */
package com.galvovik.weather.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.reflect.AppHelpers;

/**
 * A ViewGroup that lays out no children and paints everything itself in onDraw; its scroll offset
 * is the only thing that moves the content.
 */
public class HourlyTrendView extends ViewGroup {
    public interface ScrollListener {
        void onScrollStateChanged(HourlyTrendView hourlyTrendView, int scrollState);
    }

    public static class TrendItem {
    }

    public float accentTextSize = 14.0f;
    public Paint accentTextPaint;
    public float badgeTextSize = 12.0f;
    public Paint badgeTextPaint;
    public Paint barPaint;
    public RectF barRect = new RectF();
    public Scroller edgeScroller;
    public Path linePath;
    public Paint linePaint;
    public List<TrendItem> items = new ArrayList<>();
    public Scroller flingScroller;
    public Paint highlightPaint;
    public float itemWidth;
    /**
     * Down position and time are recorded in onInterceptTouchEvent and read by onTouchEvent to
     * measure drag distance against touchSlop.
     */
    public long downTime;
    public float downX;
    public float downY;
    public float lastX;
    /**
     * The previous scroller x used by computeScroll to turn absolute scroller positions into
     * per-frame deltas; zero means the next frame takes the scroller's start x instead.
     */
    public int lastScrollX;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public Paint mutedTextPaint;
    public float mutedTextSize = 14.0f;
    public ScrollListener scrollListener;
    /**
     * Set to 1 once a horizontal drag passes touchSlop, 2 while a fling runs, and 0 on a slow
     * release or when the fling finishes.
     */
    public int scrollState = 0;
    public Paint secondaryTextPaint;
    public float secondaryTextSize = 15.0f;
    public Paint tertiaryTextPaint;
    public float tertiaryTextSize = 15.0f;
    public int touchSlop;
    public boolean verticalScrolling;
    public VelocityTracker velocityTracker;
    public float viewHeight = 235.0f;
    public Paint primaryTextPaint;
    public float primaryTextSize = 15.0f;
    public Rect timeBounds = new Rect();

    /**
     * Static, so it is read from the system display metrics once and then shared by every
     * instance.
     */
    public static float displayDensity;
    public float contentHeight;

    public HourlyTrendView(Context context) {
        this(context, (AttributeSet) null);
    }

    public HourlyTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HourlyTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        // The zero check makes only the first construction query Resources; later instances reuse
        // the cached density.
        if (HourlyTrendView.displayDensity == 0.0f) {
            HourlyTrendView.displayDensity = (float) Resources.getSystem().getDisplayMetrics().density;
        }

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at a quarter of the platform's maximum velocity, which keeps them
        // shorter than a standard fling.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 4;

        // Six items share the available width.
        itemWidth = (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(4.0F)) / 6.0F;

        // Every size field is stored in dp and converted to pixels here; for example, at density 2
        // the 235 dp height becomes 470 px and the 15 dp text sizes become 30 px.
        viewHeight = viewHeight * displayDensity;
        primaryTextSize = primaryTextSize * displayDensity;
        secondaryTextSize = secondaryTextSize * displayDensity;
        tertiaryTextSize = tertiaryTextSize * displayDensity;
        badgeTextSize = badgeTextSize * displayDensity;
        accentTextSize = accentTextSize * displayDensity;
        mutedTextSize = mutedTextSize * displayDensity;

        primaryTextPaint = new Paint();
        primaryTextPaint.setFakeBoldText(false);
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setTextSize(primaryTextSize);
        primaryTextPaint.setColor(Color.parseColor("#333333"));
        primaryTextPaint.setStyle(Paint.Style.FILL);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);

        secondaryTextPaint = new Paint();
        secondaryTextPaint.setFakeBoldText(false);
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setTextSize(secondaryTextSize);
        secondaryTextPaint.setColor(Color.parseColor("#333333"));
        secondaryTextPaint.setStyle(Paint.Style.FILL);
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);

        accentTextPaint = new Paint();
        accentTextPaint.setFakeBoldText(false);
        accentTextPaint.setAntiAlias(true);
        accentTextPaint.setTextSize(accentTextSize);
        accentTextPaint.setColor(Color.parseColor("#333333"));
        accentTextPaint.setStyle(Paint.Style.FILL);
        accentTextPaint.setTextAlign(Paint.Align.CENTER);

        mutedTextPaint = new Paint();
        mutedTextPaint.setFakeBoldText(false);
        mutedTextPaint.setAntiAlias(true);
        mutedTextPaint.setTextSize(mutedTextSize);
        mutedTextPaint.setColor(Color.parseColor("#999999"));
        mutedTextPaint.setStyle(Paint.Style.FILL);
        mutedTextPaint.setTextAlign(Paint.Align.CENTER);

        tertiaryTextPaint = new Paint();
        tertiaryTextPaint.setFakeBoldText(false);
        tertiaryTextPaint.setAntiAlias(true);
        tertiaryTextPaint.setTextSize(tertiaryTextSize);
        tertiaryTextPaint.setColor(Color.parseColor("#333333"));
        tertiaryTextPaint.setStyle(Paint.Style.FILL);
        tertiaryTextPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint();
        highlightPaint.setFakeBoldText(false);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#66CCFF"));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(displayDensity);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#66CCFF"));
        linePaint.setAlpha(102);

        badgeTextPaint = new Paint();
        badgeTextPaint.setFakeBoldText(false);
        badgeTextPaint.setAntiAlias(true);
        badgeTextPaint.setTextSize(badgeTextSize);
        badgeTextPaint.setColor(-1);
        badgeTextPaint.setStyle(Paint.Style.FILL);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        flingScroller = new Scroller(context);
        edgeScroller = new Scroller(context);
        velocityTracker = VelocityTracker.obtain();

        float textHeight = tertiaryTextPaint.getFontMetrics().bottom;

        linePath = new Path();

        float offset = 10.0f * displayDensity;

        primaryTextPaint.getFontMetrics();
        float primaryTop = offset + (primaryTextPaint.getFontMetrics().bottom - primaryTextPaint.getFontMetrics().top);
        float primaryBottom = primaryTop + (10.0f * displayDensity);

        // The time band starts 10 dp below the primary text line, whose height comes from its font
        // metrics, and is 20 dp tall.
        timeBounds.top = (int) primaryBottom;
        timeBounds.bottom = (int) (primaryBottom + (20.0f * displayDensity));

        float secondaryTop = (25.0f * displayDensity) + primaryBottom + (secondaryTextPaint.getFontMetrics().bottom - secondaryTextPaint.getFontMetrics().top);

        accentTextPaint.getFontMetrics();
        // contentHeight stacks the secondary text height, a 25 dp gap, the accent text height and
        // a 75 dp gap below the time band's top edge.
        contentHeight = (75.0f * displayDensity) + secondaryTop + (accentTextPaint.getFontMetrics().bottom - accentTextPaint.getFontMetrics().top);

        mutedTextPaint.getFontMetrics();

        // The bar's top sits 24 dp above the view's bottom and the bar is 16 dp tall, leaving 8 dp
        // below it; at density 2 that gives top 422 px and bottom 454 px in a 470 px view.
        float barTop = (viewHeight - (12.0f * displayDensity)) - (12.0f * displayDensity);
        barRect.top = barTop;
        barRect.bottom = barTop + (16.0f * displayDensity);

        badgeTextPaint.getFontMetrics();
    }

    /**
     * Content width is the slot width times the item count, truncated to int; for example, 24
     * items of 60 px give 1440 px, and an empty or null list gives 0.
     */
    private int getContentWidth() {
        return this.items == null || this.items.isEmpty() ? 0 : (int) (this.itemWidth * this.items.size());
    }

    private int getTrendViewDataSize() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    /**
     * The listener is called only on an actual change, so repeated setScrollState(0) calls from
     * touch and scroll code notify nothing.
     */
    public final void setScrollState(int newState) {
        if (this.scrollState == newState) {
            return;
        }
        this.scrollState = newState;
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    public void computeScroll() {
        // Advance whichever scroller is still running, preferring the fling scroller.
        Scroller scroller = this.flingScroller;
        if (scroller.isFinished()) {
            scroller = this.edgeScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        int currX = scroller.getCurrX();
        // After a fling starts, lastScrollX is 0, so the first frame starts from the scroller's
        // start x rather than from zero. Without this, a fling started at Integer.MAX_VALUE would
        // produce a huge first delta.
        if (this.lastScrollX == 0) {
            this.lastScrollX = scroller.getStartX();
        }
        // The sign is inverted so that a scroller x rising over time moves the view's scroll
        // offset left, matching a finger dragging right.
        scrollBy(-currX + this.lastScrollX, 0);
        this.lastScrollX = currX;
        if (scroller.isFinished()) {
            // Only the end of the fling scroller resets the state to 0; when the edge scroller
            // finishes, the state is left as it is.
            if (scroller == this.flingScroller) {
                setScrollState(0);
                return;
            }
            return;
        }
        // Invalidating schedules another draw, which calls computeScroll again until the scroller
        // finishes.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < this.items.size(); i++) {
            float itemOffset = ((float) i) * this.itemWidth;
            TrendItem item = this.items.get(i);
            if (item != null) {
                // Each bar is 30 dp wide and centered in its slot; with itemWidth 60 px at density
                // 2, item 2 has cx 150 and spans 120 to 180 px.
                float cx = (this.itemWidth / 2.0f) + itemOffset;
                // The bar takes highlightPaint's color, so setColorMode also recolors the bars.
                barPaint.setColor(highlightPaint.getColor());
                barRect.left = cx - (15.0f * displayDensity);
                barRect.right = (15.0f * displayDensity) + cx;
                float cornerRadius = 4.0f * displayDensity;
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

            }
        }
        canvas.drawPath(this.linePath, this.linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is intercepted. It resets the vertical-drag flag, records the gesture
        // origin and blocks the parent from intercepting. Returning true routes the rest of the
        // gesture to onTouchEvent.
        if (e.getActionMasked() == 0) {
            this.verticalScrolling = false;
            this.lastX = this.downX = e.getX();
            this.downY = e.getY();
            this.downTime = e.getEventTime();
            ViewParent ve = getParent();
            ve.requestDisallowInterceptTouchEvent(true);
            // A touch stops any running scroll at once. The state is reset only when a fling was
            // running, because only flings set state 2.
            if (!this.flingScroller.isFinished()) {
                this.flingScroller.forceFinished(true);
                this.edgeScroller.forceFinished(true);
                setScrollState(0);
            } else if (!this.edgeScroller.isFinished()) {
                this.flingScroller.forceFinished(true);
                this.edgeScroller.forceFinished(true);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec size while height is always the fixed viewHeight,
        // whatever the height spec asks for.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), (int) viewHeight);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) {
            return false;
        }
        // Once a gesture has been judged vertical, every later event goes to the default handler
        // until the next ACTION_DOWN clears the flag.
        if (this.verticalScrolling) {
            return super.onTouchEvent(e);
        }
        // The tracker is recycled and nulled on each ACTION_UP, so it is obtained again lazily on
        // the next gesture.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(e);
        int actionMasked = e.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                float x = e.getX();
                float y = e.getY();
                // Before dragging starts, the total offset from the down point decides the
                // direction. A vertical move wins ties and must exceed touchSlop; a horizontal
                // move enters the dragging state only after it passes touchSlop.
                if (this.scrollState != 1) {
                    int xDiff = (int) Math.abs(x - this.downX);
                    int yDiff = (int) Math.abs(y - this.downY);
                    // A mostly vertical drag is handed back to the parent.
                    if (yDiff > this.touchSlop && yDiff >= xDiff) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        this.verticalScrolling = true;
                        return super.onTouchEvent(e);
                    } else if (xDiff > this.touchSlop) {
                        setScrollState(1);
                    }
                } else {
                    // While dragging, the scroll moves by the incremental finger delta since the
                    // last event, negated so the content follows the finger.
                    scrollBy(-((int) (x - this.lastX)), 0);
                    invalidate();
                }
                this.lastX = x;
            }
        } else {
            VelocityTracker tracker = this.velocityTracker;
            // Velocity is in pixels per second, capped at maxFlingVelocity.
            tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            int velX = (int) tracker.getXVelocity();

            if (Math.abs(velX) > this.minFlingVelocity) {
                this.lastScrollX = 0;
                // A rightward fling starts at 0 and can grow up to Integer.MAX_VALUE. A leftward
                // one starts at Integer.MAX_VALUE so that its x can fall. Either way,
                // computeScroll only uses the deltas.
                if (velX > 0) {
                    this.flingScroller.fling(0, 0, velX, 0, 0, Integer.MAX_VALUE, 0, 0);
                } else {
                    this.flingScroller.fling(Integer.MAX_VALUE, 0, velX, 0, 0, Integer.MAX_VALUE, 0, 0);
                }
                invalidate();
                setScrollState(2);
            } else {
                int xDiff = (int) Math.abs(((int) e.getX()) - this.downX);
                long timeDiff = e.getEventTime() - this.downTime;
                if (xDiff <= this.touchSlop) {
                    long tapTimeout = (long) ViewConfiguration.getTapTimeout();
                    int comparison = timeDiff < tapTimeout ? -1 : timeDiff == tapTimeout ? 0 : 1;
                }
                setScrollState(0);
            }
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int width = getWidth();
        int scrollX = getContentWidth() - width;
        // The scroll is clamped to 0..contentWidth-width. Content narrower than the view pins it
        // at 0; for example, 1440 px of content in a 360 px view caps x at 1080.
        if (x < 0 || scrollX < 0) {
            x = 0;
        } else if (x > scrollX) {
            x = scrollX;
        }

        super.scrollTo(x, y);
    }

    /**
     * White mode switches the text, highlight and line paints to white, with a translucent white
     * for muted text. Otherwise the constructor's dark and blue colors are restored; the badge
     * paint is not changed in either case.
     */
    public void setColorMode(boolean white) {
        if (white) {
            primaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
            secondaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
            accentTextPaint.setColor(Color.parseColor("#FFFFFF"));
            mutedTextPaint.setColor(Color.parseColor("#b3ffffff"));
            tertiaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
            highlightPaint.setColor(Color.parseColor("#FFFFFF"));
            linePaint.setColor(Color.parseColor("#FFFFFF"));
            return;
        }

        primaryTextPaint.setColor(Color.parseColor("#333333"));
        secondaryTextPaint.setColor(Color.parseColor("#333333"));
        accentTextPaint.setColor(Color.parseColor("#333333"));
        mutedTextPaint.setColor(Color.parseColor("#999999"));
        tertiaryTextPaint.setColor(Color.parseColor("#333333"));
        highlightPaint.setColor(Color.parseColor("#66CCFF"));
        linePaint.setColor(Color.parseColor("#66CCFF"));
    }

    public void setItemWidth(int i) {
        // This uses the same six-slot division as the constructor, with i taking the place of the
        // AppHelpers.dpToPx(4.0F) term.
        this.itemWidth = (AppHelpers.getScreenWidth() - i) / 6.0F;
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }
}
