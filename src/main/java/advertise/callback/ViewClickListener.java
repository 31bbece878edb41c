/*
 * Dispatches a click to one of sixteen actions chosen by type, each acting on the single target
 * object cast to the class that type expects. The actions cover recording an ad dislike,
 * dismissing dialogs, switching tabs, stepping a calendar date, finishing a widget configuration,
 * closing feedback screens, copying a user agent to the clipboard, loading more feedback, starting
 * a login and forwarding a fullscreen request to a video player. Several branches wrap risky calls
 * in a try/catch that logs the throwable under "Utils.runSafety" and carries on, so those failures
 * never reach the click caller.
 */
package advertise.callback;

import com.amap.api.mapcore.util.ToastUtils;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.core.DataManager;
import app.feedback.FeedbackConfig;
import app.log.AppLog;
import support.LoadMoreAction;
import app.weather.video.CloudVideoPlayer;

import kotlin.jvm.internal.Intrinsics;

import com.amap.api.mapcore.util.PlatformHelpers;
import com.galvovik.weather.advertise.provider.self.view.SelfAdBigImageView;
import com.galvovik.weather.advertise.provider.self.view.SelfAdImageTextView;
import com.galvovik.weather.common.picker.DateSelectPicker;
import com.galvovik.weather.home.module.fifteen.widget.FifteenSlidingTabLayout;
import com.galvovik.weather.home.module.main.LiveIndexDialog;
import com.galvovik.weather.home.module.main.dialog.WeatherAlertDialog;
import com.galvovik.weather.home.tab.CommonTabLayout;
import com.galvovik.weather.module.huang.BelnetorActivity;
import com.galvovik.weather.module.update.AppUpdateDialog;
import com.galvovik.weather.module.widget.config.AppWidgetConfigure;
import com.zalnevan.feedback.activity.FeedbackMainActivity;
import com.zalnevan.feedback.activity.FeedbackMineActivity;
import com.zalnevan.feedback.widget.FeedbackEditView;
import com.zalnevan.feedback.widget.FeedbackLoadView;
import com.zalnevan.uc.login.JBUserCenterLoginActivity;

import navigation.ActivityNavigator;

import java.util.Calendar;

import prefs.AppPrefs;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only case 0 uses this flag; case 1 declares its own.
        boolean empty;
        switch (this.type) {
            case 0:
                final SelfAdBigImageView selfAdBigImageView = (SelfAdBigImageView) this.target;
                int bigImageViewCount = SelfAdBigImageView.viewType;
                Intrinsics.checkNotNullParameter(selfAdBigImageView, "this$0");
                final String nameKey = selfAdBigImageView.advertiseNameKey;
                // A null or empty key counts as empty, and then nothing is stored; a key such as
                // "home" stores the current time under "sp_advertise_click_dislike_home".
                if (nameKey == null || nameKey.length() == 0) {
                    empty = true;
                } else {
                    empty = false;
                }
                if (!empty) {
                    AppPrefs.Companion.putLong("sp_advertise_click_dislike_" + nameKey, System.currentTimeMillis());
                }
                // The dislike listener is notified whether or not a timestamp was stored, and only
                // if one is set.
                DislikeListener dislikeListener2 = selfAdBigImageView.dislikeListener;
                if (dislikeListener2 != null) {
                    dislikeListener2.onDislike();
                    return;
                }
                return;
            case 1:
                final SelfAdImageTextView selfAdImageTextView = (SelfAdImageTextView) this.target;
                int imageTextViewCount = SelfAdImageTextView.viewType;
                Intrinsics.checkNotNullParameter(selfAdImageTextView, "this$0");
                // Follows the same rule as case 0, applied to the image-text view's key and
                // listener.
                final String nameKey2 = selfAdImageTextView.advertiseNameKey;
                boolean empty2 = true;
                if (nameKey2 == null || nameKey2.length() == 0) {
                    empty2 = true;
                } else {
                    empty2 = false;
                }
                if (!empty2) {
                    AppPrefs.Companion.putLong("sp_advertise_click_dislike_" + nameKey2, System.currentTimeMillis());
                }
                DislikeListener dislikeListener3 = selfAdImageTextView.dislikeListener;
                if (dislikeListener3 != null) {
                    dislikeListener3.onDislike();
                    return;
                }
                return;
            case 2:
                ((DateSelectPicker) this.target).dismissAllowingStateLoss();
                return;
            case 3:
                FifteenSlidingTabLayout fifteenSlidingTabLayout = (FifteenSlidingTabLayout) this.target;
                int defaultPosition = FifteenSlidingTabLayout.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fifteenSlidingTabLayout, "this$0");
                // Gives the clicked tab's position within the container, or -1 if the view is not
                // a direct child, in which case the click is ignored below.
                int indexOfChild = fifteenSlidingTabLayout.tabContainer.indexOfChild(view);
                ViewPager viewPager = fifteenSlidingTabLayout.viewPager;
                // With no pager attached, the click does nothing at all.
                if (viewPager != null) {
                    if (indexOfChild == -1) {
                        return;
                    }
                    // A new position moves the pager and reports a selection, while clicking the
                    // tab already shown only reports a reselect; for example, tapping tab 2 while
                    // page 2 is current calls onTabReselected(2).
                    if (viewPager.getCurrentItem() != indexOfChild) {
                        ViewPager viewPager2 = fifteenSlidingTabLayout.viewPager;
                        // The field is read again and asserted non-null, which holds because it
                        // was checked above.
                        Intrinsics.checkNotNull(viewPager2);
                        viewPager2.setCurrentItem(indexOfChild);
                        FifteenSlidingTabLayout.OnTabSelectListener onTabSelectListener = fifteenSlidingTabLayout.tabSelectListener;
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelected(indexOfChild);
                            return;
                        }
                        return;
                    }
                    FifteenSlidingTabLayout.OnTabSelectListener onTabSelectListener2 = fifteenSlidingTabLayout.tabSelectListener;
                    if (onTabSelectListener2 != null) {
                        onTabSelectListener2.onTabReselected(indexOfChild);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                LiveIndexDialog.dismissFromClick((LiveIndexDialog) this.target, view);
                return;
            case 5:
                WeatherAlertDialog.onCloseClicked((WeatherAlertDialog) this.target, view);
                return;
            case 6:
                final CommonTabLayout commonTabLayout = (CommonTabLayout) this.target;
                int defaultTabIndex = CommonTabLayout.DEFAULT_TAB_INDEX;
                Intrinsics.checkNotNullParameter(commonTabLayout, "this$0");
                LinearLayout tabContainer = commonTabLayout.tabContainer;
                if (tabContainer != null) {
                    // Any throwable from this block, including one thrown by the listener, is
                    // logged and swallowed.
                    try {
                        final int indexOfChild2 = tabContainer.indexOfChild(view);
                        // currentTabIndex is updated before the listener runs, so the listener
                        // sees the new index, and the tab views are redrawn only after it returns.
                        if (commonTabLayout.currentTabIndex != indexOfChild2) {
                            commonTabLayout.currentTabIndex = indexOfChild2;
                            CommonTabLayout.OnTabSelectListener onTabSelectListener3 = commonTabLayout.tabSelectListener;
                            if (onTabSelectListener3 != null) {
                                onTabSelectListener3.onTabSelect(commonTabLayout.getTabEntity(indexOfChild2));
                            }
                            commonTabLayout.updateTabViews(commonTabLayout.currentTabIndex);
                        } else {
                            CommonTabLayout.OnTabSelectListener onTabSelectListener4 = commonTabLayout.tabSelectListener;
                            if (onTabSelectListener4 != null) {
                                onTabSelectListener4.onTabReselect(commonTabLayout.getTabEntity(indexOfChild2));
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        AppLog.d("Utils.runSafety", throwable);
                        return;
                    }
                }
                return;
            case 7:
                BelnetorActivity belnetorActivity = (BelnetorActivity) this.target;
                int defaultFlag = BelnetorActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(belnetorActivity, "this$0");
                // Calendar field 5 is DATE, so this moves the selected calendar back one day,
                // mutating it in place.
                belnetorActivity.getSelectedCalendar().add(5, -1);
                // Stepping past the minimum wraps around to the maximum date. For example, if the
                // minimum is the 1st and the 1st was selected, the selection jumps to the maximum
                // date instead of the previous day.
                if (belnetorActivity.getSelectedCalendar().before(belnetorActivity.getMinDate())) {
                    Calendar calendar = belnetorActivity.getMaxDate();
                    Intrinsics.checkNotNullExpressionValue(calendar, "mMaxCalendar");
                    belnetorActivity.setSelectedCalendar(calendar);
                }
                // Views are refreshed on both the wrap and the plain step.
                belnetorActivity.updateAllViews();
                return;
            case 8:
                AppUpdateDialog.onCancelClick((AppUpdateDialog) this.target, view);
                return;
            case 9:
                final AppWidgetConfigure appWidgetConfigure = (AppWidgetConfigure) this.target;
                int widgetNone = AppWidgetConfigure.NONE;
                Intrinsics.checkNotNullParameter(appWidgetConfigure, "this$0");
                // DataManager.application must be set before this click; if it is null, the branch
                // throws an uninitialized-property exception and the activity is not finished.
                Application application = DataManager.application;
                if (application != null) {
                    Context applicationContext = application.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
                    // A failure while refreshing widgets is only logged, so the configuration
                    // result is still returned.
                    try {
                        final PlatformHelpers widgets = PlatformHelpers.widgets;
                        if (widgets.hasWidgets(applicationContext)) {
                            widgets.refreshWidgets(applicationContext, true);
                        }
                    } catch (Throwable throwable) {
                        AppLog.d("Utils.runSafety", throwable);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("appWidgetId", appWidgetConfigure.widgetId);
                    // -1 is Activity.RESULT_OK, and the result carries the configured widget id
                    // under the standard "appWidgetId" extra key.
                    appWidgetConfigure.setResult(-1, intent);
                    appWidgetConfigure.finish();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            case 10:
                FeedbackMainActivity feedbackMainActivity = (FeedbackMainActivity) this.target;
                int mainNone = FeedbackMainActivity.NONE;
                Intrinsics.checkNotNullParameter(feedbackMainActivity, "this$0");
                ActivityNavigator activityNavigator = ActivityNavigator.INSTANCE;
                // Cases 10 and 11 close their feedback activity through the navigator rather than
                // by calling finish directly.
                ActivityNavigator.finishActivity(feedbackMainActivity);
                return;
            case 11:
                FeedbackMineActivity feedbackMineActivity = (FeedbackMineActivity) this.target;
                int mineNone = FeedbackMineActivity.NONE;
                Intrinsics.checkNotNullParameter(feedbackMineActivity, "this$0");
                ActivityNavigator activityNavigator2 = ActivityNavigator.INSTANCE;
                ActivityNavigator.finishActivity(feedbackMineActivity);
                return;
            case 12:
                Context context = (Context) this.target;
                int editDefault = FeedbackEditView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(context, "$context");
                FeedbackConfig feedbackConfig = FeedbackConfig.INSTANCE;
                // The user agent is read from the shared feedback config at click time, not when
                // the listener is created.
                String userAgent = FeedbackConfig.userAgent;
                try {
                    // A missing clipboard service or a failure while copying is skipped or logged.
                    // The ToastUtils.show call below still runs in every case.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, userAgent));
                    }
                } catch (Throwable throwable) {
                    AppLog.d("Utils.runSafety", throwable);
                }
                ToastUtils.show("\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                return;
            case 13:
                FeedbackLoadView feedbackLoadView = (FeedbackLoadView) this.target;
                int loadDefault = FeedbackLoadView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(feedbackLoadView, "this$0");
                // With no load-more action set, the click does nothing.
                LoadMoreAction loadMoreAction = feedbackLoadView.getLoadMoreAction();
                if (loadMoreAction != null) {
                    loadMoreAction.onLoadMore();
                    return;
                }
                return;
            case 14:
                JBUserCenterLoginActivity jBUserCenterLoginActivity = (JBUserCenterLoginActivity) this.target;
                Intrinsics.checkNotNullParameter(jBUserCenterLoginActivity, "this$0");
                // Hands the activity's saved instance state to the login helper as it starts this
                // login.
                jBUserCenterLoginActivity.getLoginHelper().launchWeChatLogin(jBUserCenterLoginActivity.getSavedInstanceState());
                return;
            default:
                // Every type above 14 reaches this branch; if no player listener is set, the click
                // does nothing.
                CloudVideoPlayer cloudVideoPlayer = (CloudVideoPlayer) this.target;
                Intrinsics.checkNotNullParameter(cloudVideoPlayer, "this$0");
                CloudVideoPlayer.PlayerListener playerListener = cloudVideoPlayer.getListener();
                if (playerListener != null) {
                    playerListener.onFullscreenClick();
                    return;
                }
                return;
        }
    }
}
