/*
 * Applies a deferred selection to one of three views, chosen by kind. Kind 0 selects the first
 * non-empty day of a touched week in the float week view. Kind 1 selects the first non-empty day
 * on a touched page of the view pager. Any other kind reports a tap on a daily curve item. target
 * and index are captured at construction, but view state is read only when run executes.
 */
package app.decoration;

import android.view.ViewGroup;

import app.forty.FortyWeekPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.galvovik.weather.home.module.forty.objects.DrawDayItem;
import com.galvovik.weather.home.module.forty.objects.DrawWeekItem;
import com.galvovik.weather.home.module.forty.widget.FortyWeatherFloatWeekView;
import com.galvovik.weather.home.module.forty.widget.FortyWeatherViewPager;
import com.galvovik.weather.home.module.main.widget.DailyCurveView;
import ui.adapter.BaseRecyclerAdapter;

public final class ViewUpdateRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final int index;

	public ViewUpdateRunnable(ViewGroup target, int index, int kind) {
		this.kind = kind;
		this.target = target;
		this.index = index;
	}

	@Override public final void run() {
		DrawDayItem drawDayItem = null;
		switch (kind) {
			case 0: {
				FortyWeatherFloatWeekView weekView = (FortyWeatherFloatWeekView) target;
				int mTouchWeekIndex = index;
				int i = FortyWeatherFloatWeekView.ZERO_OFFSET;
				Intrinsics.checkNotNullParameter(weekView, "this$0");
				FortyWeekPagerAdapter mWeekAdapter = weekView.weekAdapter;
				DrawWeekItem weekItem = null;
				if (mWeekAdapter != null) {
					// Out-of-range indices such as -1 leave weekItem null, so selectDay is called
					// with null.
					if (mTouchWeekIndex >= 0 && mTouchWeekIndex < mWeekAdapter.weekViews.size()) {
						weekItem = mWeekAdapter.weekViews.get(mTouchWeekIndex).getDrawWeekItem();
					}
				}
				if (weekItem != null) {
					drawDayItem = weekItem.getFirstNonEmptyDay();
				}
				weekView.selectDay(drawDayItem);
				return;
			}
			case 1: {
				FortyWeatherViewPager pager = (FortyWeatherViewPager) target;
				int mTouchPageIndex = index;
				int i = FortyWeatherViewPager.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(pager, "this$0");
				// An index outside the adapters array selects null and stops; for example, index 3
				// with three adapters fails the less-than-length check.
				if (!(mTouchPageIndex >= 0 && mTouchPageIndex < pager.weekAdapters.length)) {
					pager.setSelectedItem(null);
					return;
				}

				BaseRecyclerAdapter weekAdapter = pager.weekAdapters[mTouchPageIndex];
				// If no week on the page has a non-empty day, drawDayItem stays null and
				// setSelectedItem(null) runs.
				int count = weekAdapter.getItemCount();
				// First week item that has a non-empty day wins
				for (int position = 0; position < count; position++) {
					DrawDayItem day = null;
					DrawWeekItem weekItem = (DrawWeekItem) weekAdapter.getItem(position);
					if (weekItem != null) {
						day = weekItem.getFirstNonEmptyDay();
					}
					DrawDayItem firstValidDayItem = day;
					if (firstValidDayItem != null) {
						drawDayItem = firstValidDayItem;
						break;
					}
				}
				pager.setSelectedItem(drawDayItem);
				return;
			}
			default: {
				DailyCurveView curveView = (DailyCurveView) target;
				int mTouchIndex = index;
				int defaultValue = DailyCurveView.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(curveView, "this$0");
				// Selection is reset before dispatch and stays -1 afterwards, whether or not the
				// listener fires.
				curveView.selectedIndex = -1;
				// getOrNull returns null for a negative or too-large index instead of throwing.
				DailyCurveView.DayItem selectedItem = (DailyCurveView.DayItem) CollectionsKt.getOrNull(curveView.items, mTouchIndex);
				// Missing items and past days are ignored; only an item that is not past reaches
				// the listener, with its index and time.
				if (selectedItem != null && !selectedItem.past) {
					final DailyCurveView.OnItemClickListener itemClickListener = curveView.itemClickListener;
					if (itemClickListener != null) {
						itemClickListener.onItemClick(mTouchIndex, selectedItem.time);
					}
				}
				// The redraw runs on every path, so the reset selection is drawn.
				curveView.invalidate();
				return;
			}
		}
	}
}
