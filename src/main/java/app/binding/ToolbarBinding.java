package app.binding;

import android.view.View;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundFrameLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.widget.JBUserClearEditText;

/**
 * View binding for a round-cornered toolbar with ok and cancel buttons and an input field.
 */
public final class ToolbarBinding implements x0.a_2 {

    public final JBUIRoundConstraintLayout root;

    public final JBUIRoundTextView okButton;

    public final JBUIRoundTextView cancelButton;

    public final JBUserClearEditText inputEditText;

    /**
     * The two JBUIRoundTextView parameters must come in ok-then-cancel order. The compiler cannot
     * tell them apart.
     */
    public ToolbarBinding(
            JBUIRoundConstraintLayout root,
            JBUIRoundTextView okButton,
            JBUIRoundTextView cancelButton,
            JBUIRoundFrameLayout spareLayout,
            JBUserClearEditText inputEditText,
            TextView spareText) {
        this.root = root;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.inputEditText = inputEditText;
    }

    /**
     * Returns the rounded root layout.
     */
    @Override
    public View b() {
        return root;
    }
}
