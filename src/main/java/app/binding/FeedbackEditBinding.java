package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.binding2.FeedbackImageBinding;

public final class FeedbackEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView commitView;
    @NonNull
    public final View contactContainer;
    @NonNull
    public final TextView contactCopy;
    @NonNull
    public final TextView contactNumber;
    @NonNull
    public final TextView contactTitle;
    @NonNull
    public final EditText editText;
    @NonNull
    public final View imagesContainer;
    @NonNull
    public final TextView imagesTitle;
    @NonNull
    public final FeedbackImageBinding selectPicture1;
    @NonNull
    public final FeedbackImageBinding selectPicture2;
    @NonNull
    public final FeedbackImageBinding selectPicture3;
    @NonNull
    public final FeedbackImageBinding selectPicture4;

    public FeedbackEditBinding(@NonNull LinearLayout rootView, @NonNull TextView commitView, @NonNull View contactContainer, @NonNull TextView contactCopy, @NonNull TextView contactNumber, @NonNull TextView contactTitle, @NonNull EditText editText, @NonNull View imagesContainer, @NonNull TextView imagesTitle, @NonNull FeedbackImageBinding selectPicture1, @NonNull FeedbackImageBinding selectPicture2, @NonNull FeedbackImageBinding selectPicture3, @NonNull FeedbackImageBinding selectPicture4) {
        this.rootView = rootView;
        this.commitView = commitView;
        this.contactContainer = contactContainer;
        this.contactCopy = contactCopy;
        this.contactNumber = contactNumber;
        this.contactTitle = contactTitle;
        this.editText = editText;
        this.imagesContainer = imagesContainer;
        this.imagesTitle = imagesTitle;
        this.selectPicture1 = selectPicture1;
        this.selectPicture2 = selectPicture2;
        this.selectPicture3 = selectPicture3;
        this.selectPicture4 = selectPicture4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
