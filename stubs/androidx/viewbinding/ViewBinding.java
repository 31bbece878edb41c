// Stand-in for androidx.viewbinding's ViewBinding (androidx.databinding:viewbinding).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
