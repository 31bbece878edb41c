/*
 * Holds two untyped values whose meaning is set by the constructor used, letting one class act as
 * a Room SQL query, a Glide bitmap encoder, a log cleaner, a store of maps or lists, and an
 * Objenesis instantiator. Each interface method casts first and second to the types that role
 * stores, so calling a method that does not match the constructor fails with a ClassCastException.
 * For a query, first is the SQL text and second an argument array or null. For encoding, first is
 * a BitmapPool and second the real encoder; for log cleanup, first is a directory and second the
 * uploader.
 */
package app.contract;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import app.core.DataManager;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import org.objenesis.instantiator.ObjectInstantiator;

import org.json.JSONObject;
import org.objenesis.ObjenesisException;

public class DualValueHolder implements SupportSQLiteQuery, ResourceEncoder, ObjectInstantiator {
    public Object first;
    public Object second;

    public DualValueHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // Returns the wrapped encoder's strategy unchanged.
        return ((ResourceEncoder) second).getEncodeStrategy(options);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        // Expects a resource holding a BitmapDrawable. Its bitmap is rewrapped as a BitmapResource
        // backed by the pool in first, so the wrapped encoder can write it to the file.
        Resource resource = (Resource) data;
        BitmapDrawable drawable = (BitmapDrawable) resource.get();
        BitmapResource bitmapResource = new BitmapResource(drawable.getBitmap(), (BitmapPool) first);
        return ((ResourceEncoder) second).encode(bitmapResource, file, options);
    }

    @Override
    public String getSql() {
        return (String) first;
    }

    /**
     * Query form with no arguments: getArgCount returns 0 and bindTo binds nothing.
     */
    public DualValueHolder(String key) {
        first = key;
        second = null;
    }

    // Reports the newest finished log file and deletes the older ones
    public synchronized void deleteOldLogs() {
        // If there is no directory, or it is missing, not a directory or empty, nothing is
        // reported or deleted.
        if (first == null) {
            return;
        }

        if (!((File) first).exists() || !((File) first).isDirectory() || ((File) first).list().length == 0) {
            return;
        }


        ArrayList<String> logFileList = new ArrayList<>();
        String[] files = ((File) first).list();
        for (String file : files) {
            logFileList.add(file);
        }
        // Names sort as text, so names of the form yyyyMMdd.log sort oldest first and the last
        // entry is the newest.
        Collections.sort(logFileList);
        String lastFile = logFileList.get(logFileList.size() - 1);
        int fileCount = logFileList.size();

        String date = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log";
        // Today's log is still being written, so the entry before it is reported instead and
        // today's file is left out of the delete count. If today's file is the only one, nothing
        // happens.
        if (lastFile.equals(date)) {
            if (logFileList.size() < 2) return;

            lastFile = logFileList.get(logFileList.size() - 2);
            fileCount--;
        }

        String path = app.reflect.AppHelpers.joinPath(((File) first).getAbsolutePath(), lastFile);
        String body = "";
        try {
            // The report is a JSON object whose error field holds the chosen file's full path. If
            // building it fails, the body stays empty.
            JSONObject json = new JSONObject();
            json.put("type", "id");
            json.put("error", path);
            body = json.toString();
        } catch (Exception e) {
        }

        // fileCount is how many of the oldest sorted files get deleted, and a failed upload lowers
        // it by one so the chosen file survives. With four files and the newest not from today,
        // the fourth is chosen: a successful upload deletes all four, a failed one the first
        // three. With four files and the newest from today, the third is chosen: success deletes
        // three, failure two.
        if (!((DataManager) second).uploadLog(body)) {
            fileCount--;
        }

        for (int i = 0; i < fileCount; i++) {
            String file = logFileList.get(i);
            File saveLog = new File((File) first, file);
            saveLog.delete();
        }
    }

    public DualValueHolder(String directory, DataManager reporter) {
        first = null;
        second = null;
        // Log-cleanup form: first becomes the directory File and second the uploader that
        // deleteOldLogs uses.
        first = new File(directory);
        second = reporter;
    }

    /**
     * Mode 6 stores an AtomicReference and an ArrayMap. Mode 7 stores two lists, with the first
     * prefilled with three network permissions. Any other value stores two HashMaps.
     */
    public DualValueHolder(int i) {
        if (i != 6) {
            if (i != 7) {
                first = new HashMap();
                second = new HashMap();
                return;
            }

            first = new ArrayList();
            second = new ArrayList();
            ((ArrayList) first).add("android.permission.INTERNET");
            ((ArrayList) first).add("android.permission.ACCESS_NETWORK_STATE");
            ((ArrayList) first).add("android.permission.ACCESS_WIFI_STATE");
            return;
        }

        this.first = new AtomicReference();
        this.second = new ArrayMap();
    }

    /**
     * Returns second when useSecond is true, else first, cast to Map. Both fields are Maps only in
     * the default mode; in mode 6 only second is a Map.
     */
    public Map selectMap(boolean useSecond) {
        return (Map) (useSecond ? this.second : this.first);
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        if (this.second == null) {
            return;
        }
        // SQLite parameters are 1-based, so index is raised before each bind. Float widens to
        // double; Integer, Short and Byte widen to long; Boolean binds as 1 or 0; null binds NULL.
        // Any other type throws IllegalArgumentException and leaves the earlier bindings in place.
        int index = 0;
        for (Object arg : ((Object[]) this.second)) {
            index++;
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float) {
                statement.bindDouble(index, (Float) arg);
            } else if (arg instanceof Double) {
                statement.bindDouble(index, (Double) arg);
            } else if (arg instanceof Long) {
                statement.bindLong(index, (Long) arg);
            } else if (arg instanceof Integer) {
                statement.bindLong(index, ((Integer) arg).longValue());
            } else if (arg instanceof Short) {
                statement.bindLong(index, ((Short) arg).longValue());
            } else if (arg instanceof Byte) {
                statement.bindLong(index, ((Byte) arg).longValue());
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                statement.bindLong(index, ((Boolean) arg) ? 1L : 0L);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    @Override
    public int getArgCount() {
        // A missing argument array counts as zero arguments, matching bindTo.
        return second == null ? 0 : ((Object[]) second).length;
    }

    @Override
    public Object newInstance() {
        // Calls the reflected ObjectInputStream method with the target class and Object.class,
        // then casts the result to the target class. Any failure, including one thrown inside the
        // call, is rethrown as ObjenesisException.
        try {
            return ((Class) this.first).cast(((Method) this.second).invoke((Object) null, new Object[]{
                    ((Class) this.first), Object.class}));
        } catch (Exception ex) {
            throw new ObjenesisException(ex);
        }
    }

    public DualValueHolder(Class type) {
        this.first = type;
        try {
            // The hidden static newInstance(Class, Class) is looked up and made accessible once
            // here, so a missing method fails at construction rather than at each newInstance
            // call.
            this.second = ObjectInputStream.class
                    .getDeclaredMethod("newInstance", new Class[]{Class.class, Class.class});
            ((Method) this.second).setAccessible(true);
        } catch (RuntimeException e) {
            throw new ObjenesisException(e);
        } catch (NoSuchMethodException e) {
            throw new ObjenesisException(e);
        }
    }

    public DualValueHolder(View view, TextView textView) {
        this.first = view;
        this.second = textView;
    }
}
