/*
 * Inflates or binds the search page and keeps typed references to its input, search icon, list
 * layout, item, history and result lists, action layout, scroll view, overlay and empty-result
 * text. Both inflate forms end in bind, which looks up every child under the given root and passes
 * them to the constructor in a fixed order. Several fields are aliases of one another, so the same
 * widget can be reached under two names.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.galvovik.weather.R;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SearchPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final View overlayView;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final TextView emptyResultView;
    @NonNull
    public final RecyclerView searchResultList;
    @NonNull
    public final NestedScrollView defaultContent;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * Aliases traced through bind: searchIcon and clearButton both hold the view under
     * search_page_clear, and resultList and searchResultList both hold search_page_result_list.
     * scrollView and defaultContent both hold search_page_scroll. otherImage, otherLayout,
     * otherRelativeLayout and the first three text arguments are not kept, while fourthText
     * becomes emptyResultView.
     */
    public SearchPageBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull ImageView otherImage, @NonNull ImageView searchIcon, @NonNull LinearLayout otherLayout, @NonNull LinearLayout listLayout, @NonNull RecyclerView itemList, @NonNull RecyclerView historyList, @NonNull RelativeLayout actionLayout, @NonNull RelativeLayout otherRelativeLayout, @NonNull NestedScrollView scrollView, @NonNull RecyclerView resultList, @NonNull View overlayView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.rootLayout = rootView;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.listLayout = listLayout;
        this.itemList = itemList;
        this.historyList = historyList;
        this.actionLayout = actionLayout;
        this.scrollView = scrollView;
        this.resultList = resultList;
        this.overlayView = overlayView;
        this.clearButton = searchIcon;
        this.emptyResultView = fourthText;
        this.searchResultList = resultList;
        this.defaultContent = scrollView;
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with no attachment, so the page root's layout params are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the page root rather than the parent.
        View root = inflater.inflate(R.layout.search_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPageBinding bind(@NonNull View v) {
        // A view under one of these ids whose class differs from the matching parameter type
        // throws ClassCastException here, while an absent id leaves that field null.
        return new SearchPageBinding((LinearLayout) v, v.findViewById(R.id.search_page_input),
                v.findViewById(R.id.search_page_search_image), v.findViewById(R.id.search_page_clear),
                v.findViewById(R.id.search_page_bar), v.findViewById(R.id.search_page_list_layout),
                v.findViewById(R.id.search_page_item_list), v.findViewById(R.id.search_page_history_list),
                v.findViewById(R.id.search_page_action_layout), v.findViewById(R.id.search_page_content),
                v.findViewById(R.id.search_page_scroll), v.findViewById(R.id.search_page_result_list),
                v.findViewById(R.id.search_page_overlay), v.findViewById(R.id.search_page_close),
                v.findViewById(R.id.search_page_hot_title), v.findViewById(R.id.search_page_province_title),
                v.findViewById(R.id.search_page_empty_result));
    }
}
