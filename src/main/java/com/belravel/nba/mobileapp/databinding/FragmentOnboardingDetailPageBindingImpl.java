/*
 * Applies an onboarding Page and Style to the detail page views. setPage and setStyle store the
 * value, set a dirty bit and request a rebind. Later, executeBindings snapshots and clears the
 * bits under the lock, then reads the background color from the style and the image URL and
 * description HTML from the page. It updates only the views whose inputs changed. Bit 0x1 stands
 * for the style, 0x2 for the page, and 0x4, set by invalidateAll, covers both.
 */
package com.belravel.nba.mobileapp.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.belravel.common.android.onboarding.modern.Page;
import com.belravel.common.android.onboarding.modern.Style;
import com.belravel.nba.mobileapp.R;

public class FragmentOnboardingDetailPageBindingImpl extends FragmentOnboardingDetailPageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views addressed by id are listed, at slots 4 to 10. Slots 1 to 3 hold the views that
     * receive bound values, and mapBindings locates those through their tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_view, 4);
        sViewsWithIds.put(R.id.button_layout, 5);
        sViewsWithIds.put(R.id.button_one_horizontal, 6);
        sViewsWithIds.put(R.id.button_two_horizontal, 7);
        sViewsWithIds.put(R.id.button_one, 8);
        sViewsWithIds.put(R.id.button_two, 9);
        sViewsWithIds.put(R.id.button_three, 10);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView;

    /**
     * Stores the style before flagging it, so a pass that sees bit 0x1 also sees the new value.
     */
    public void setStyle(@Nullable Style Style) {
        this.mStyle = Style;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 5 is the same id setVariable routes to setStyle, so listeners on that property learn
        // of the change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2, which executeBindings tests with mask 0x6. A new page therefore refreshes the
     * header image and the HTML view but leaves the background alone.
     */
    public void setPage(@Nullable Page Page) {
        this.mPage = Page;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Id 2 matches the id setVariable routes to setPage.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public FragmentOnboardingDetailPageBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Allocates 11 slots: the root at 0, the bound views at 1 to 3, and the id views at 4 to
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingDetailPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.webkit.WebView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that mapBindings used to find the three bound views at slots 1 to 3.
        this.contentBackground.setTag(null);
        this.contentViewHtml.setTag(null);
        this.headerImageFullSize.setTag(null);
        this.boundView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView.setTag(null);
        setRootTag(root);
        // Dirty bit 0x4 makes the first pass apply both style and page, even while both are still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 passes both masks used in executeBindings, 0x5 and 0x6, so everything is
            // reapplied.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves both variables alone and returns false, which tells the caller the
        // variable does not belong to this layout.
        if (5 == variableId) {
            setStyle((com.belravel.common.android.onboarding.modern.Style) variable);
        }
        else if (2 == variableId) {
            setPage((com.belravel.common.android.onboarding.modern.Page) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the bits and zeroing them in one locked step means a setter that runs during
        // this pass sets its bit again and triggers another pass, so the change is not lost.
        // mStyle and mPage are read once into locals so the whole pass uses the same objects.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String styleBackgroundColor = null;
        com.belravel.common.android.onboarding.modern.Style style = mStyle;
        java.lang.String pageBackgroundImageUrl = null;
        com.belravel.common.android.onboarding.modern.Page page = mPage;
        java.lang.String pageDescriptionHtml = null;
        boolean haveImage = false;
        int pageDescriptionHtmlJavaLangStringPageDescriptionHtmlIsEmptyViewGONEViewVISIBLE = 0;
        boolean pageDescriptionHtmlIsEmpty = false;
        int haveImageViewVISIBLEViewINVISIBLE = 0;

        // Mask 0x5 means the style changed or everything was invalidated. With only setPage
        // called, the bits are 0x2, 0x2 & 0x5 is 0, and the background is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null style leaves the color null, and that null is still passed to the adapter
                // below.
                if (style != null) {
                    // read style.backgroundColor
                    styleBackgroundColor = style.getBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null page leaves both the URL and the HTML null, which makes the image
                // invisible and hides the web view.
                if (page != null) {
                    // read page.backgroundImageUrl
                    pageBackgroundImageUrl = page.getBackgroundImageUrl();
                    // read page.descriptionHtml
                    pageDescriptionHtml = page.getDescriptionHtml();
                }


                // read page.backgroundImageUrl != null
                haveImage = !(pageBackgroundImageUrl == null);
            // haveImage is false only for a null URL; an empty URL string still counts as having
            // an image.
            if((dirtyFlags & 0x6L) != 0) {
                if(haveImage) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read page.descriptionHtml.isEmpty()
                pageDescriptionHtmlIsEmpty = TextUtils.isEmpty(pageDescriptionHtml);
            // The empty test uses TextUtils.isEmpty, which is true both for null and for a
            // zero-length string.
            if((dirtyFlags & 0x6L) != 0) {
                if(pageDescriptionHtmlIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }



                // read (page.descriptionHtml.isEmpty())? View.GONE : View.VISIBLE
                pageDescriptionHtmlJavaLangStringPageDescriptionHtmlIsEmptyViewGONEViewVISIBLE = ((pageDescriptionHtmlIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (page.backgroundImageUrl != null)? View.VISIBLE : View.INVISIBLE
            haveImageViewVISIBLEViewINVISIBLE = ((haveImage) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter receives the raw color string, null included.
            com.belravel.nba.mobile.util.CustomBindingAdapter.setBackgroundFromColorString(this.contentBackground, styleBackgroundColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // GONE removes the web view from layout whenever the description is null or empty.
            this.contentViewHtml.setVisibility(pageDescriptionHtmlJavaLangStringPageDescriptionHtmlIsEmptyViewGONEViewVISIBLE);
            // Image loading is requested even when the URL is null; the next line then makes the
            // view invisible.
            com.belravel.nba.mobile.util.CustomBindingAdapter.loadImage(this.headerImageFullSize, pageBackgroundImageUrl);
            // INVISIBLE, unlike GONE, keeps the header image's space in the layout when there is
            // no URL.
            this.headerImageFullSize.setVisibility(haveImageViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
