/*
 * Wraps one object in target, and its type depends on which constructor built the instance; each
 * method casts target to the type it expects. With mode 3, target is the PaymentSession singleton,
 * and cancel, fail, success and unknown each report a transaction result in up to two ways: as an
 * Intent bundle passed reflectively to the session activity's onActivityResult, and as a
 * ResponseParams sent to the session listener. Each way runs only when its field is non-null. With
 * a Class argument, target becomes a serialization constructor that newInstance calls, as an
 * Objenesis instantiator. getValue reads target as a map of maps of float arrays.
 */
package androidx.constraintlayout.motion.widget;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import payment.PaymentSession;
import app.network.WeatherWidgetUtils;
import com.amap.api.mapcore.util.ToastUtils;
import com.ipaynow.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.objenesis.instantiator.ObjectInstantiator;
import paylog.PluginLogger;
import org.objenesis.ObjenesisException;

public class PluginBridge implements ObjectInstantiator {
    /**
     * Holds a HashMap, PaymentSession.INSTANCE or a Constructor; methods cast it without checking,
     * so calling one on the wrong kind throws ClassCastException.
     */
    public Object target;

    public PluginBridge(int mode) {
        // Mode 3 stores PaymentSession.INSTANCE; every other mode, 1 included, stores an
        // empty HashMap.
        switch(mode) {
            case 1:
                this.target = new HashMap();
                break;
            default:
                this.target = new HashMap();
                break;
            case 3:
                this.target = PaymentSession.INSTANCE;
        }
    }

    /**
     * The respCode comes from CALL_MHT_CANCEL's a(); the activity gets only that code, while the
     * listener also gets the fixed message "cancel".
     */
    public void cancel() {
        CALLMHT_STATUS_CODE code = CALLMHT_STATUS_CODE.CALL_MHT_CANCEL;
        if(((PaymentSession) this.target).activity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("respCode", code.a());
            intent.putExtras(bundle);
            // Request code 0 and result code 1 are the same for every outcome, so the activity can
            // tell cancel, fail, success and unknown apart only by the respCode extra.
            this.deliverActivityResult(0, 1, intent);
        }

        if(((PaymentSession) this.target).listener != null) {
            ResponseParams params = new ResponseParams();
            params.respCode = code.a();
            params.respMsg = "cancel";
            ((PaymentSession) this.target).listener.onIpaynowTransResult(params);
        }

    }

    /**
     * Unlike cancel and success, both ways also carry the caller's errorCode and respMsg
     * unchanged.
     */
    public void fail(String errorCode, String respMsg) {
        CALLMHT_STATUS_CODE code = CALLMHT_STATUS_CODE.CALL_MHT_FAIL;
        if(((PaymentSession) this.target).activity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("respCode", code.a());
            bundle.putString("errorCode", errorCode);
            bundle.putString("respMsg", respMsg);
            intent.putExtras(bundle);
            this.deliverActivityResult(0, 1, intent);
        }

        if(((PaymentSession) this.target).listener != null) {
            ResponseParams params = new ResponseParams();
            params.respCode = code.a();
            params.errorCode = errorCode;
            params.respMsg = respMsg;
            ((PaymentSession) this.target).listener.onIpaynowTransResult(params);
        }

    }

    /**
     * The activity gets only the respCode; the listener also gets the fixed message "success".
     */
    public void success() {
        CALLMHT_STATUS_CODE code = CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS;
        if(((PaymentSession) this.target).activity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("respCode", code.a());
            intent.putExtras(bundle);
            this.deliverActivityResult(0, 1, intent);
        }

        if(((PaymentSession) this.target).listener != null) {
            ResponseParams params = new ResponseParams();
            params.respCode = code.a();
            params.respMsg = "success";
            ((PaymentSession) this.target).listener.onIpaynowTransResult(params);
        }

    }

    /**
     * Reads the listener straight from PaymentSession.INSTANCE rather than from target, and does
     * no activity delivery at all.
     */
    public void error(Throwable throwable) {
        PaymentSession.INSTANCE.listener.onPluginError(throwable);
    }

    /**
     * Both ways carry the caller's respMsg; no errorCode is set.
     */
    public void unknown(String respMsg) {
        CALLMHT_STATUS_CODE code = CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN;
        if(((PaymentSession) this.target).activity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("respCode", code.a());
            bundle.putString("respMsg", respMsg);
            intent.putExtras(bundle);
            this.deliverActivityResult(0, 1, intent);
        }

        if(((PaymentSession) this.target).listener != null) {
            ResponseParams params = new ResponseParams();
            params.respCode = code.a();
            params.respMsg = respMsg;
            ((PaymentSession) this.target).listener.onIpaynowTransResult(params);
        }

    }

    // Calls the host's onActivityResult reflectively, even when it is not public
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        // getDeclaredMethod searches only the activity's own runtime class, so an onActivityResult
        // declared only in a superclass is not found and ends in the NoSuchMethodException branch.
        try {
            Class[] parameterTypes = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class};
            Method method = ((PaymentSession) this.target).activity.getClass().getDeclaredMethod("onActivityResult", parameterTypes);
            method.setAccessible(true);
            method.invoke(((PaymentSession) this.target).activity, requestCode, resultCode, data);
        } catch (NoSuchMethodException e) {
            PluginLogger.instance.logError(e);
            Log.e("ipaynow", "未实现通知接口");
        } catch (IllegalAccessException e) {
            PluginLogger.instance.logError(e);
            ToastUtils.show("通知接口:非法参数");
        } catch (IllegalArgumentException e) {
            PluginLogger.instance.logError(e);
            ToastUtils.show("通知接口:非法参数");
        } catch (InvocationTargetException e) {
            PluginLogger.instance.logError(e);
            ToastUtils.show("通知接口:非法参数");
        }

    }

    /**
     * Returns NaN when the key is missing, when the name is missing under it, or when index is at
     * or past the array's end. For example, with an array of length 2, index 1 gives the second
     * element and index 2 gives NaN.
     */
    public float getValue(Object key, String name, int index) {
        if(!((HashMap) this.target).containsKey(key)) {
            return Float.NaN;
        } else {
            HashMap values = (HashMap) ((HashMap) this.target).get(key);
            if(!values.containsKey(name)) {
                return Float.NaN;
            } else {
                float[] array = (float[]) values.get(name);
                return array.length <= index?Float.NaN:array[index];
            }
        }
    }

    @Override
    public Object newInstance() {
        try {
            return ((Constructor) this.target).newInstance(new Object[0]);
        } catch (Exception e) {
            throw new ObjenesisException(e);
        }
    }

    // Builds a serialization constructor for the type that skips its own constructors
    public PluginBridge(Class type) {
        // The generated constructor runs only Object's no-argument constructor, so none of the
        // type's own constructors or field initializers run.
        Constructor objectConstructor;
        try {
            objectConstructor = Object.class.getConstructor(new Class[0]);
        } catch (NoSuchMethodException e) {
            throw new ObjenesisException(e);
        }

        Class factoryClass;
        try {
            // The factory is found by name at runtime, and each lookup step turns its checked
            // exception into ObjenesisException, so a runtime without this class fails here at
            // construction rather than in newInstance.
            factoryClass = Class.forName("sun.reflect.ReflectionFactory");
        } catch (ClassNotFoundException e) {
            throw new ObjenesisException(e);
        }

        Object factory;
        Method method;
        try {
            method = factoryClass.getDeclaredMethod("getReflectionFactory", new Class[0]);
            // getReflectionFactory is static, so null is passed as the receiver.
            factory = method.invoke((Object)null);
        } catch (NoSuchMethodException e) {
            throw new ObjenesisException(e);
        } catch (IllegalAccessException e) {
            throw new ObjenesisException(e);
        } catch (IllegalArgumentException e) {
            throw new ObjenesisException(e);
        } catch (InvocationTargetException e) {
            throw new ObjenesisException(e);
        }

        try {
            method = factoryClass.getDeclaredMethod("newConstructorForSerialization", Class.class, Constructor.class);
        } catch (NoSuchMethodException e) {
            throw new ObjenesisException(e);
        }

        try {
            // setAccessible lets newInstance call the generated constructor without the usual
            // access checks.
            this.target = method.invoke(factory, type, objectConstructor);
            ((Constructor)this.target).setAccessible(true);
        } catch (IllegalArgumentException e) {
            throw new ObjenesisException(e);
        } catch (IllegalAccessException e) {
            throw new ObjenesisException(e);
        } catch (InvocationTargetException e) {
            throw new ObjenesisException(e);
        }
    }
}
