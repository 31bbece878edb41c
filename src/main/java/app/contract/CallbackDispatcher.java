/*
 * Sends one callback object to many unrelated handlers. The constructor stores a target and an
 * integer kind, and each interface method casts target and its argument according to kind before
 * acting. apply does database work, onChanged handles LiveData updates for two user-center
 * screens, and accept handles RxJava events for the home, calendar, forty-day, menu and settings
 * screens. subscribe ignores kind: it runs a stored block and completes a Completable. An instance
 * only makes sense for the method whose switch covers its kind, because any unlisted kind falls to
 * that method's default branch, and the default's cast decides what target must be.
 */
package app.contract;

import com.amap.api.mapcore.util.ToastUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.room.RoomDatabase;

import app.binding.ListItemBinding;
import app.binding2.SettingsPageBinding;
import androidx.sqlite.db.SupportSQLiteDatabase;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function0;
import app.home.callbacks.HomeStateTask;
import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import com.galvovik.weather.common.rxevent.LunarInfoRequestComplete;
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent;
import com.galvovik.weather.common.rxevent.VersionStateChangedEvent;
import com.galvovik.weather.event.EventCityChanged;
import com.galvovik.weather.event.EventJumpToPage;
import com.galvovik.weather.event.EventNotificationClick;
import com.galvovik.weather.event.EventPageChanged;
import com.galvovik.weather.home.HomePageActivity;
import com.galvovik.weather.home.module.aqi.AirQualityFragment;
import com.galvovik.weather.home.module.calendar.CalendarFragment;
import com.galvovik.weather.home.module.fifteen.FifteenDaysActivity;
import com.galvovik.weather.home.module.forty.FortyFragment;
import com.galvovik.weather.home.module.main.HomeFragment;
import com.galvovik.weather.home.module.main.card.impl.ConditionViewCard;
import com.galvovik.weather.home.module.menu.MenuFragment;
import com.galvovik.weather.module.setting.PersonalCenterActivity;
import com.zalnevan.calendar.common.rxbus.BaseInfoRefreshEvent;
import com.zalnevan.uc.R;
import com.zalnevan.uc.phone.JBUserCenterChangePhoneActivity;
import com.zalnevan.uc.profile.JBUserCenterProfileActivity;
import com.dordenia.common.app.KiiBaseActivity;
import com.dordenia.common.app.KiiBaseDialog;
import com.dordenia.common.profile.objects.AccountProfile;
import app.reflect.AppHelpers;
import prefs.AppPrefs;

public final class CallbackDispatcher implements Function, Consumer, Observer, CompletableOnSubscribe {
    /**
     * Fixed at construction, so a given instance always takes the same branch of each method's
     * switch.
     */
    public final int kind;
    /**
     * Receiver whose type depends on kind and method: a SQL string for apply kind 0, a
     * RoomDatabase for other apply kinds, a screen or view object for the observer and consumer
     * kinds, or a Function0 for subscribe.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public Object apply(Object object) {
        // Kind 0 runs target as SQL on the given database. Every other kind treats target as a
        // RoomDatabase and calls its beginTransaction(). Both branches return null.
        switch (this.kind) {
            case 0: {
                String sql = (String) this.target;
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) object;
                database.execSQL(sql);
                return null;
            }
            default: {
                RoomDatabase roomDatabase = (RoomDatabase) this.target;
                roomDatabase.beginTransaction();
                return null;
            }
        }
    }

    /**
     * Kind 11 reacts to the result of an SMS code request on the change-phone screen; every other
     * kind renders an AccountProfile on the profile screen.
     */
    @Override public void onChanged(Object object) {
        switch (this.kind) {
            case 11: {
                JBUserCenterChangePhoneActivity jBUserCenterChangePhoneActivity = (JBUserCenterChangePhoneActivity) this.target;
                String code = (String) object;
                int defaultValue = JBUserCenterChangePhoneActivity.DEFAULT_INDEX;
                // Kotlin null check on the captured screen; a null target throws here before any
                // UI work.
                Intrinsics.checkNotNullParameter(jBUserCenterChangePhoneActivity, "this$0");
                // empty stays 1 for a null or zero-length code, so only a non-empty code takes the
                // success path; for example, "" shows the second toast and leaves the timer alone.
                int empty = 1;
                if (code != null && code.length() != 0) {
                    empty = 0;
                }
                if (empty == 0) {
                    ToastUtils.show("验证码已发送，请查收");
                    // Cancel then start, so a countdown that is already running is reset before
                    // the new one begins.
                    jBUserCenterChangePhoneActivity.getSmsCountDownTimer().cancel();
                    jBUserCenterChangePhoneActivity.getSmsCountDownTimer().start();
                    jBUserCenterChangePhoneActivity.setSmsButtonState(false);
                    return;
                }
                ToastUtils.show("验证码获取失败，请重试");
                return;
            }
            default: {
                JBUserCenterProfileActivity jBUserCenterProfileActivity = (JBUserCenterProfileActivity) this.target;
                AccountProfile accountProfile = (AccountProfile) object;
                Intrinsics.checkNotNullParameter(jBUserCenterProfileActivity, "this$0");
                // A profile counts only when it is non-null and its user id is valid; otherwise
                // the avatar falls back to the default mipmap and both texts show "--".
                if (accountProfile != null && accountProfile.isUserIdValid()) {
                    String avatar = accountProfile.getAvatar();
                    // A null or empty avatar URL loads the default mipmap directly; a non-empty
                    // URL is loaded with the same mipmap passed alongside it.
                    if (!(avatar == null || avatar.length() == 0)) {
                        ImageView imageView = ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).iconImage;
                        // The label string appears only in the exception message thrown when the
                        // view is null.
                        Intrinsics.checkNotNullExpressionValue(imageView, "binding.jbuserProfileAvatarImage");
                        AppHelpers.loadImage(imageView, accountProfile.getAvatar(), R.mipmap.jbuser_icon_avatar_default, null);
                    } else {
                        ImageView imageView = ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).iconImage;
                        Intrinsics.checkNotNullExpressionValue(imageView, "binding.jbuserProfileAvatarImage");
                        AppHelpers.loadImage(imageView, R.mipmap.jbuser_icon_avatar_default, null, null);
                    }
                    ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).captionText.setText(accountProfile.getAlias());
                    ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).footerText.setText(accountProfile.getNickname());
                } else {
                    ImageView imageView = ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).iconImage;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.jbuserProfileAvatarImage");
                    AppHelpers.loadImage(imageView, R.mipmap.jbuser_icon_avatar_default, null, null);
                    ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).captionText.setText("--");
                    ((ListItemBinding) jBUserCenterProfileActivity.getBinding()).footerText.setText("--");
                }
                return;
            }
        }
    }

    /**
     * Each kind handles one RxJava event type for one screen; kinds 2, 3 and 5 ignore null events,
     * while the others pass the event on or do not read it.
     */
    @Override public void accept(Object object) {
        boolean bl;
        switch (this.kind) {
            case 2: {
                HomePageActivity homePageActivity = (HomePageActivity) this.target;
                EventCityChanged eventCityChanged = (EventCityChanged) object;
                HomePageActivity.Companion companion = HomePageActivity.Companion;
                Intrinsics.checkNotNullParameter(homePageActivity, "this$0");
                // Change type 1 rebuilds the city list first, and any type except 4 then posts the
                // home state task with no delay; so type 1 does both steps in that order, and type
                // 4 does neither.
                if (eventCityChanged != null) {
                    if (eventCityChanged.getChangeType() == 1) {
                        homePageActivity.refreshCityList();
                    }
                    if (eventCityChanged.getChangeType() != 4) {
                        homePageActivity.postRunnable(new HomeStateTask(homePageActivity, 1), 0L);
                    }
                }
                return;
            }
            case 3: {
                OperatorRefreshNowEvent refreshNowEvent = (OperatorRefreshNowEvent) object;
                // Only refresh events of type 0 update the operator view; null events or other
                // types are dropped.
                if (refreshNowEvent != null && refreshNowEvent.getType() == 0) {
                    ((AirQualityFragment) this.target).refreshOperatorView();
                }
                return;
            }
            case 4: {
                // Delegates to the fragment's static handler and passes the fragment explicitly.
                CalendarFragment.onBaseInfoRefresh((CalendarFragment) this.target, (BaseInfoRefreshEvent) object);
                return;
            }
            case 5: {
                FifteenDaysActivity fifteenDaysActivity = (FifteenDaysActivity) this.target;
                OperatorRefreshNowEvent operatorRefreshNowEvent = (OperatorRefreshNowEvent) object;
                Intrinsics.checkNotNullParameter(fifteenDaysActivity, "this$0");
                if (operatorRefreshNowEvent != null && operatorRefreshNowEvent.getType() == 0) {
                    bl = true;
                } else {
                    bl = false;
                }
                if (bl) {
                    // Any exception from the ad refresh is logged under the tag and not rethrown,
                    // so it does not reach the subscriber.
                    try {
                        fifteenDaysActivity.refreshTitleAd();
                    } catch (Throwable throwable) {
                        AppLog.errorThrowable("Utils.runSafety", throwable);
                    }
                }
                return;
            }
            case 6: {
                ((FortyFragment) this.target).notifyFortyViewPagerDataChanged();
                return;
            }
            case 7: {
                ((HomeFragment) this.target).handleJumpToPage((EventJumpToPage) object);
                return;
            }
            case 8: {
                ConditionViewCard conditionViewCard = (ConditionViewCard) this.target;
                EventNotificationClick eventNotificationClick = (EventNotificationClick) object;
                Intrinsics.checkNotNullParameter(conditionViewCard, "this$0");
                try {
                    Fragment fragment = conditionViewCard.alertDialog;
                    // The dialog is dismissed and the reference cleared only when it exists and is
                    // currently added; a dialog that exists but is not added is kept.
                    if (fragment != null) {
                        int added = 1;
                        if (!fragment.isAdded()) {
                            added = 0;
                        }
                        if (added != 0) {
                            KiiBaseDialog kiiBaseDialog = conditionViewCard.alertDialog;
                            if (kiiBaseDialog != null) {
                                // dismissAllowingStateLoss avoids the exception a plain dismiss
                                // throws once the host's state has been saved.
                                kiiBaseDialog.dismissAllowingStateLoss();
                            }
                            conditionViewCard.alertDialog = null;
                        }
                    }
                } catch (Throwable throwable) {
                    AppLog.errorThrowable("Utils.runSafety", throwable);
                }
                return;
            }
            case 9: {
                MenuFragment.onPageChangedEvent((MenuFragment) this.target, (EventPageChanged) object);
                return;
            }
            default: {
                PersonalCenterActivity personalCenterActivity = (PersonalCenterActivity) this.target;
                VersionStateChangedEvent versionStateChangedEvent = (VersionStateChangedEvent) object;
                int initialValue = PersonalCenterActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(personalCenterActivity, "this$0");
                // The event body is not read. Visibility comes from the stored new-update flag,
                // which defaults to false: 0 (VISIBLE) shows the text and 8 (GONE) hides it.
                if (AppPrefs.Companion.getBoolean("sp_app_has_new_update_key", false)) {
                    ((SettingsPageBinding) personalCenterActivity.getBinding()).textB.setVisibility(0);
                } else {
                    ((SettingsPageBinding) personalCenterActivity.getBinding()).textB.setVisibility(8);
                }
                return;
            }
        }
    }

    /**
     * Runs the block synchronously on the subscribing thread, then signals completion; if the
     * block throws, onComplete is skipped.
     */
    @Override public void subscribe(CompletableEmitter emitter) {
        Function0 function0 = (Function0) this.target;
        Intrinsics.checkNotNullParameter(function0, "$block");
        function0.invoke();
        emitter.onComplete();
    }

}
