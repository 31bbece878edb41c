/*
 * Receives an AMap location result for its LocationHelper, clears the helper's running flag, and
 * forwards the outcome to the helper's callback if one is set. Error code 0 passes the location
 * itself; anything else passes an integer error type.
 */
package app.location2;

import app.core.DataManager;
import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import kotlin.collections.ArraysKt;

public final class AmapLocationListener implements AMapLocationListener {
	public final LocationHelper locationHelper;

	public AmapLocationListener(LocationHelper locationHelper) {
		this.locationHelper = locationHelper;
	}

	@Override
	public final void onLocationChanged(AMapLocation result) {
		final LocationHelper helper = this.locationHelper;
		Intrinsics.checkNotNullParameter(helper, "this$0");

		// Cleared before either branch, so running is false after every result, success or
		// failure.
		helper.running = false;
		if (result != null && result.getErrorCode() == 0) {
			if (DataManager.isDebug) {
				AppLog.debug("Amap Location Success! province: " + result);
			}

			final LocationHelper.LocationCallback callback = helper.callback;
			if (callback != null) {
				callback.onLocation(result);
			}
			return;
		}

		// For example, code 12 when it is absent from locationTypes gives 3, and code 4 when it is
		// absent gives 1.
		Integer errorCode = result == null ? null : result.getErrorCode();
		// 2 when ArraysKt.contains matches the code against helper.locationTypes, else 3 for code 12, else 1.
		// A null result also gives 1.
		int errType = ArraysKt.contains(helper.locationTypes, errorCode) ? 2 : errorCode == null || errorCode.intValue() != 12 ? 1 : 3;
		final LocationHelper.LocationCallback callback = helper.callback;
		if (callback != null) {
			callback.onError(errType);
		}
	}
}
