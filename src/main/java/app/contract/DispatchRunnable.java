/*
 * Runs one small task, chosen by an integer code, against a target object whose type that code
 * implies, so one Runnable class can be posted for many screens and views. The constructor stores
 * the pair, and run() casts target to the type its code expects, so a mismatched pair fails with a
 * ClassCastException only when the task runs. Codes 0 to 28 each have their own branch, and any
 * other code falls through to the banner auto-loop step at the end. The four ad-view slides
 * swallow and log any error they raise.
 */
package app.contract;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.RelativeLayout;

import app.ad.AdListener;
import app.binding2.FifteenPageBinding;
import app.core.DataManager;
import app.location.LocationRequester;
import app.log.AppLog;
import app.splash2.SplashAdView;
import date.DateUtils;
import app.ui.WidgetAnimatorListener;
import app.ui.animation.ToastHideListener;
import app.voice.VoicePlayerState;

import com.galvovik.weather.advertise.AdvertiseBaseView;
import com.galvovik.weather.advertise.textchain.BaiTextChainAdView;
import com.galvovik.weather.common.app.KiiNavFragment;
import com.galvovik.weather.common.month.CalendarMonthView;
import com.galvovik.weather.common.widget.CustomScrollView;
import com.galvovik.weather.common.widget.MarqueeTextView;
import com.galvovik.weather.entry.SplashActivity;
import com.galvovik.weather.home.module.aqi.advertise.AdAqiLowerLeftView;
import com.galvovik.weather.home.module.calendar.CalendarFragment;
import com.galvovik.weather.home.module.fifteen.FifteenDaysActivity;
import com.galvovik.weather.home.module.fifteen.advertise.AdFifteenLowerLeftView;
import com.galvovik.weather.home.module.forty.advertise.AdFortyLowerLeftView;
import com.galvovik.weather.home.module.main.HomeFragment;
import com.galvovik.weather.home.module.main.advertise.AdHomeLowerLeftView;
import com.galvovik.weather.home.module.main.card.impl.AboveLiveAdViewCard;
import com.galvovik.weather.home.module.main.card.impl.BottomAdsViewCard;
import com.galvovik.weather.home.module.main.dialog.CalendarGuideDialog;
import com.galvovik.weather.home.news.ChannelNewsFragment;
import com.galvovik.weather.home.news.NewsChannelFragment;
import com.galvovik.weather.home.news.widget.NewsFlowToastView;
import com.galvovik.weather.module.citys.ChooseProvinceActivity;
import com.galvovik.weather.module.huang.BelnetorActivity;
import com.zalnevan.feedback.widget.FeedbackEditView;
import com.zalnevan.jbui.banner.JBUIBannerView;

import java.util.Arrays;

// Runs one of several posted tasks, selected by code
public final class DispatchRunnable implements Runnable {
    /**
     * Object the selected task acts on. Its required type depends on code, for example a
     * TableInvalidationTracker for code 0 or a banner view for any unlisted code.
     */
    public final Object target;
    /**
     * Selects the branch in run(). Values outside 0 to 28, including negative ones, select the
     * banner auto-loop step.
     */
    public final int code;
    public DispatchRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (code) {
            case 0:
                TableInvalidationTracker tracker = (TableInvalidationTracker) this.target;
                // Holding the tracker's lock and then its trigger tracker's lock marks the tracker
                // uninitialized, clears every trigger state and sets needsSync. Any other code
                // synchronized on the tracker therefore sees all of these changes made together.
                synchronized (tracker) {

                    tracker.initialized = false;
                    TableInvalidationTracker.TriggerTracker triggerTracker = tracker.triggerTracker;
                    synchronized (triggerTracker) {
                        Arrays.fill(triggerTracker.triggerStates, false);
                        triggerTracker.needsSync = true;
                    }
                    return;
                }
            case 1:
                QueryCallbackTask task = (QueryCallbackTask) this.target;
                // Forwards the stored SQL text and its argument values unchanged to the query
                // callback.
                task.callback.onQuery(task.sql, task.args);
                return;
            case 2:
                ((AdvertiseBaseView) this.target).requestAdvertise();
                return;
            case 3: {
                SplashAdView splashAdView = (SplashAdView) this.target;
                AppLog.info("Splash", "acme: onDismiss");
                splashAdView.complete();
                return;
            }
            case 4:
                // nothing left to run
                return;
            case 5:
                ((KiiNavFragment) this.target).onVisibleToUser();
                return;
            case 6: {
                CalendarMonthView monthView = (CalendarMonthView) this.target;
                // Refreshes the adapters for the calendar now on show before notifying the
                // listener, so the listener is called after the pages are updated. The listener is
                // optional and may be null.
                monthView.notifyAdaptersChanged(monthView.getCurrentShowCalendar());
                CalendarMonthView.OnMonthViewListener listener = monthView.monthViewListener;
                if (listener != null) {
                    listener.onSelectedDayChanged(monthView.getCurrentShowCalendar());
                }
                return;
            }
            case 7:
                CustomScrollView scrollView = (CustomScrollView) this.target;
                // Reports the stored scroll state rather than computing a new one. Without a
                // listener nothing happens.
                if (scrollView.scrollStateListener != null) {
                    scrollView.scrollStateListener.onScrollStateChanged(scrollView.currentScrollState);
                }
                return;
            case 8:
                ((MarqueeTextView) this.target).startScroll();
                return;
            case 9: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                String startOrigin = splashActivity.startOrigin;
                // Opens the province chooser with the splash's start origin and auto-locate turned
                // on, then closes the splash.
                Intent intent = new Intent(splashActivity, ChooseProvinceActivity.class);
                intent.putExtra("start_origin_key", startOrigin);
                intent.putExtra("args_auto_locate", true);
                splashActivity.startActivity(intent);
                splashActivity.finishSplash();
                return;
            }
            case 10:
                // nothing left to run
                return;
            case 11: {
                RelativeLayout aqiView = (AdAqiLowerLeftView) this.target;
                // Slides the view back to translationX 0 over 300 ms. Any error is logged instead
                // of escaping run() onto the thread that runs the task.
                try {
                    aqiView.animate().translationX(0.0F).setDuration(300L).start();
                } catch (Throwable e) {
                    AppLog.error("Utils.runSafety", e);
                }
                return;
            }
            case 12:
                ((CalendarFragment) this.target).dealWithScrollTouchEnd();
                return;
            case 13: {
                FifteenDaysActivity activity = (FifteenDaysActivity) this.target;
                // A selected time is used only once: a positive value is reset to -1 before use,
                // so a later run does nothing. The time is formatted as month/day, for example the
                // fifth of March gives "03/05", and looked up in the date-to-page map. A missing
                // key or a negative page leaves the pager where it is; otherwise it jumps there
                // without animation.
                long targetTime = activity.getSelectedTime();
                if (targetTime > 0L) {
                    activity.setSelectedTime(-1L);
                    String dateKey = DateUtils.format(targetTime, "MM/dd");
                    if (dateKey != null) {
                        Number number = (Integer) activity.getDateToPosition().get(dateKey);
                        if (number != null) {
                            int position = number.intValue();
                            if (position >= 0) {
                                ((FifteenPageBinding) activity.getBinding()).viewPager.setCurrentItem(position, false);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                RelativeLayout fifteenView = (AdFifteenLowerLeftView) this.target;
                try {
                    // Slides the view left by its full measured width, so a width of 240 gives
                    // translationX -240. Errors are logged as in the other slides.
                    fifteenView.animate().translationX(-(float) fifteenView.getMeasuredWidth()).setDuration(300L).start();
                } catch (Throwable e) {
                    AppLog.error("Utils.runSafety", e);
                }
                return;
            }
            case 15: {
                RelativeLayout fortyView = (AdFortyLowerLeftView) this.target;
                try {
                    fortyView.animate().translationX(0.0F).setDuration(300L).start();
                } catch (Throwable e) {
                    AppLog.error("Utils.runSafety", e);
                }
                return;
            }
            case 16: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Preloads the weather fragment before pausing this fragment's advertising.
                homeFragment.preloadWeatherFragment();
                homeFragment.pauseFragmentAdvertise();
                return;
            }
            case 17: {
                RelativeLayout homeView = (AdHomeLowerLeftView) this.target;
                try {
                    homeView.animate().translationX(0.0F).setDuration(300L).start();
                } catch (Throwable e) {
                    AppLog.error("Utils.runSafety", e);
                }
                return;
            }
            case 18:
                ((AboveLiveAdViewCard) this.target).updateAdVisibility();
                return;
            case 19:
                ((BottomAdsViewCard) this.target).updateAdVisibility();
                return;
            case 20:
                // nothing left to run
                return;
            case 21:
                CalendarGuideDialog.invokeStartDownload((CalendarGuideDialog) this.target);
                return;
            case 22:
                ((ChannelNewsFragment) this.target).autoRequestAdvertise(false);
                return;
            case 23:
                ((NewsChannelFragment) this.target).autoRequestAdvertise(false);
                return;
            case 24: {
                NewsFlowToastView toastView = (NewsFlowToastView) this.target;
                // Animates a value from 1 to 0 over 300 ms. WidgetAnimatorListener in mode 1
                // receives each step for the toast view, and ToastHideListener receives the
                // animation's lifecycle events.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{1.0F, 0.0F}).setDuration(300L);
                animator.addUpdateListener(new WidgetAnimatorListener(toastView, 1));
                animator.addListener(new ToastHideListener(toastView));
                animator.start();
                return;
            }
            case 25:
                ((BelnetorActivity) this.target).updateAllViews();
                return;
            case 26: {
                LocationRequester requester = (LocationRequester) this.target;
                // Handles a location timeout. The debug line is written only when
                // DataManager.isDebug is set; then location is stopped and the requester is
                // flagged as disabled.
                if (DataManager.isDebug) {
                    AppLog.debug("location executor is timeout!");
                }
                requester.stopLocation();
                requester.disabled = true;
                return;
            }
            case 27:
                ((VoicePlayerState) this.target).onAudioLayoutClick();
                return;
            case 28:
                ((FeedbackEditView) this.target).refreshPictures();
                return;
        }
        // Any code without a case lands here. The banner reposts its auto-scroll task after its
        // loop time only while auto loop is on and the view is attached, so this step posts
        // nothing once either condition fails.
        JBUIBannerView jBUIBannerView = (JBUIBannerView) this.target;
        if (jBUIBannerView.getAutoLoop() && jBUIBannerView.isAttachedToWindow()) {
            jBUIBannerView.postDelayed(jBUIBannerView.getAutoScrollTask(), jBUIBannerView.getLoopTime());
        }
    }
}
