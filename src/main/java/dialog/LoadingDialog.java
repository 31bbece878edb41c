package dialog;

import android.app.Dialog;
import android.content.Context;

import widget.LoadingView;

/**
 * The pay screen's loading dialog.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new LoadingView(context));
    }
}
