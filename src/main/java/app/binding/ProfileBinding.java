/*
 * Gives typed access to the views of the jbuser_activity_login layout. inflate builds the view
 * tree and hands it to bind. bind looks up each child by id, casts it to its widget type and
 * passes everything positionally to the constructor, which keeps fourteen of the views in public
 * final fields. getRoot returns the root ConstraintLayout, which is the view to add to a window or
 * parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.R;
import com.zalnevan.uc.widget.JBUserClearEditText;

public final class ProfileBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout root;

    public final JBUIRoundTextView button;

    public final View divider;

    /**
     * Bound in bind to the view with id jbuser_login_phone_edit.
     */
    public final JBUserClearEditText nameEditText;

    public final AppCompatCheckBox checkBox;

    /**
     * Bound to the view with id jbuser_login_protocol_layout.
     */
    public final LinearLayout leftLayout;

    public final TextView titleText;

    /**
     * Bound to the view with id jbuser_login_smscode_button.
     */
    public final JBUIAlphaTextView subtitleText;

    public final View separator;

    /**
     * Bound to the view with id jbuser_login_smscode_edit.
     */
    public final AppCompatEditText inputEditText;

    /**
     * Bound to the view with id jbuser_login_title_container.
     */
    public final ConstraintLayout rightContainer;

    /**
     * Bound to the view with id jbuser_login_close_view.
     */
    public final JBUIAlphaImageView avatarImage;

    public final JBUIAlphaTextView labelOne;

    public final JBUIAlphaTextView labelTwo;

    /**
     * Parameters are positional and must follow the order used in bind. Three are LinearLayout,
     * three JBUIAlphaTextView and four TextView, so a swapped pair of the same type compiles but
     * wires a field to the wrong view.
     */
    public ProfileBinding(
            ConstraintLayout root,
            JBUIRoundTextView button,
            LinearLayout spareLayout,
            View divider,
            JBUserClearEditText nameEditText,
            AppCompatCheckBox checkBox,
            LinearLayout leftLayout,
            TextView titleText,
            JBUIAlphaTextView subtitleText,
            View separator,
            AppCompatEditText inputEditText,
            ConstraintLayout rightContainer,
            JBUIAlphaImageView avatarImage,
            TextView spareText,
            JBUIAlphaTextView labelOne,
            LinearLayout spareLayout2,
            JBUIAlphaTextView labelTwo,
            TextView spareText2,
            TextView spareText3) {
        this.root = root;
        this.button = button;
        this.divider = divider;
        this.nameEditText = nameEditText;
        this.checkBox = checkBox;
        this.leftLayout = leftLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.separator = separator;
        this.inputEditText = inputEditText;
        this.rightContainer = rightContainer;
        this.avatarImage = avatarImage;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    /**
     * The layout is inflated with no parent, so its root layout_ attributes have no parent to
     * build LayoutParams from. The caller adds getRoot() to a container itself.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.jbuser_activity_login, null, false));
    }

    /**
     * rootView must be a ConstraintLayout or the first cast throws. findViewById returns null for
     * an id missing from the tree, and casting null succeeds, so a missing child leaves its field
     * null rather than failing here. A child of another class throws ClassCastException.
     */
    public static ProfileBinding bind(View rootView) {
        return new ProfileBinding((ConstraintLayout) rootView,
                (JBUIRoundTextView) rootView.findViewById(R.id.jbuser_login_button),
                (LinearLayout) rootView.findViewById(R.id.jbuser_login_spare_layout),
                (View) rootView.findViewById(R.id.jbuser_login_divider),
                (JBUserClearEditText) rootView.findViewById(R.id.jbuser_login_phone_edit),
                (AppCompatCheckBox) rootView.findViewById(R.id.jbuser_login_check_box),
                (LinearLayout) rootView.findViewById(R.id.jbuser_login_protocol_layout),
                (TextView) rootView.findViewById(R.id.jbuser_login_protocol_text),
                (JBUIAlphaTextView) rootView.findViewById(R.id.jbuser_login_smscode_button),
                (View) rootView.findViewById(R.id.jbuser_login_separator),
                (AppCompatEditText) rootView.findViewById(R.id.jbuser_login_smscode_edit),
                (ConstraintLayout) rootView.findViewById(R.id.jbuser_login_title_container),
                (JBUIAlphaImageView) rootView.findViewById(R.id.jbuser_login_close_view),
                (TextView) rootView.findViewById(R.id.jbuser_login_spare_text),
                (JBUIAlphaTextView) rootView.findViewById(R.id.jbuser_login_one_key_login),
                (LinearLayout) rootView.findViewById(R.id.jbuser_login_spare_layout2),
                (JBUIAlphaTextView) rootView.findViewById(R.id.jbuser_login_wechat_login),
                (TextView) rootView.findViewById(R.id.jbuser_login_spare_text2),
                (TextView) rootView.findViewById(R.id.jbuser_login_spare_text3));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
