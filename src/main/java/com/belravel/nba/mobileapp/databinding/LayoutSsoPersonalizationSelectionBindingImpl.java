package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.Slide;

/**
 * Binding for layout_sso_personalization_selection: the slide gives the title, the continue and
 * skip labels, and hides the skip button when it says so.
 */
public class LayoutSsoPersonalizationSelectionBindingImpl extends LayoutSsoPersonalizationSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selection_back_button, 1);
        sViewsWithIds.put(R.id.selection_continue, 2);
        sViewsWithIds.put(R.id.selection_recycler_view, 3);
        sViewsWithIds.put(R.id.selection_skip_button, 4);
        sViewsWithIds.put(R.id.selection_title, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSsoPersonalizationSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutSsoPersonalizationSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the slide, 0x2 the pass with no variables set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is "slide" in the mapper's variable names.
        if (4 == variableId) {
            setSlide((Slide) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSlide(@Nullable Slide slide) {
        this.mSlide = slide;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Slide slide = mSlide;
        if ((dirtyFlags & 0x3L) != 0) {
            String title = null;
            String continueTitle = null;
            String skipTitle = null;
            boolean hideSkip = false;
            if (slide != null) {
                title = slide.getTitle();
                continueTitle = slide.getContinueTitle();
                skipTitle = slide.getSkipTitle();
                hideSkip = slide.isHideSkip();
            }
            TextViewBindingAdapter.setText(this.selectionTitle, title);
            TextViewBindingAdapter.setText(this.selectionContinue, continueTitle);
            TextViewBindingAdapter.setText(this.selectionSkipButton, skipTitle);
            this.selectionSkipButton.setVisibility(hideSkip ? View.GONE : View.VISIBLE);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
