/*
 * Connects PlayByPlayFragment to its inflated layout. The constructor finds each required view in
 * source and assigns it to the matching fragment field. For the nine clickable views it also
 * attaches a debouncing listener that calls the fragment's click handler. Those clickable views
 * are also kept in this object so unbind can detach their listeners after nulling every fragment
 * field the constructor filled. The constructor needs a fully inflated layout, and unbind works
 * once: a second call throws.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.jazz.R;

public class PlayByPlayFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views. unbind sets this to null, and that null is how a repeated
     * unbind is detected.
     */
    private PlayByPlayFragment target;

    /**
     * Views kept only so unbind can remove the click listeners set on them. Each is the same
     * object as the fragment field it fills.
     */
    private View mAllPlaysView;
    private View mScoresView;
    private View mQ1View;
    private View mQ2View;
    private View mQ3View;
    private View mQ4View;
    private View mOtView;
    private View mOt2View;
    private View mRelatedMediaView;

    public PlayByPlayFragment_ViewBinding(final PlayByPlayFragment mTarget, View source) {
        this.target = mTarget;

        View view;
        // findRequiredView throws an IllegalStateException naming the description string when the
        // id is absent from source. A layout lacking this button therefore fails at binding rather
        // than at first use.
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton' and method 'onClickAll'");
        // castView throws if the found view is not a FontButton. The same view object is then kept
        // in mAllPlaysView for unbind.
        mTarget.mAllButton = Utils.castView(view, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton'", FontButton.class);
        mAllPlaysView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending on the main thread, so a quick double tap reaches onClickAll once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickAll();
            }
        });
        // The list gets no listener, so it is found and type-checked in one call and needs no
        // entry among the kept views.
        mTarget.mPlayByPlayRecylerView = Utils.findRequiredViewAsType(source, R.id.play_by_play_activity_list, "field 'mPlayByPlayRecylerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores' and method 'onClickScores'");
        mTarget.mButtonScores = Utils.castView(view, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores'", FontButton.class);
        mScoresView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickScores();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_1st, "field 'mButton1st' and method 'onClickQ1'");
        mTarget.mButton1st = Utils.castView(view, R.id.play_by_play_activity_button_1st, "field 'mButton1st'", FontButton.class);
        mQ1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickQ1();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd' and method 'onClickQ2'");
        mTarget.mButton2nd = Utils.castView(view, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd'", FontButton.class);
        mQ2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickQ2();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd' and method 'onClickQ3'");
        mTarget.mButton3rd = Utils.castView(view, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd'", FontButton.class);
        mQ3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickQ3();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_4th, "field 'mButton4th' and method 'onClickQ4'");
        mTarget.mButton4th = Utils.castView(view, R.id.play_by_play_activity_button_4th, "field 'mButton4th'", FontButton.class);
        mQ4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickQ4();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot, "field 'mButtonOT' and method 'onClickOt'");
        mTarget.mButtonOT = Utils.castView(view, R.id.play_by_play_activity_button_ot, "field 'mButtonOT'", FontButton.class);
        mOtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickOt();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2' and method 'onClickOt2'");
        mTarget.mButtonOT2 = Utils.castView(view, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2'", FontButton.class);
        mOt2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickOt2();
            }
        });
        // The related media view is stored as a plain View without a cast, so any view type with
        // this id is accepted. It still gets a debounced listener and a kept reference like the
        // buttons.
        view = Utils.findRequiredView(source, R.id.related_media_button, "field 'relatedMediaButton' and method 'onClickRelatedMediaButton'");
        mTarget.relatedMediaButton = view;
        mRelatedMediaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                mTarget.onClickRelatedMediaButton();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the fragment.
        PlayByPlayFragment mTarget = target;
        if (mTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before any other work makes any later unbind call hit the exception
        // above.
        target = null;

        // After this, the fragment's view fields no longer point into the torn-down layout.
        mTarget.mAllButton = null;
        mTarget.mPlayByPlayRecylerView = null;
        mTarget.mButtonScores = null;
        mTarget.mButton1st = null;
        mTarget.mButton2nd = null;
        mTarget.mButton3rd = null;
        mTarget.mButton4th = null;
        mTarget.mButtonOT = null;
        mTarget.mButtonOT2 = null;
        mTarget.relatedMediaButton = null;
        // Removing each listener drops the anonymous listener's hold on the fragment, so the view
        // tree no longer keeps the fragment reachable after unbind.
        mAllPlaysView.setOnClickListener(null);
        mAllPlaysView = null;
        mScoresView.setOnClickListener(null);
        mScoresView = null;
        mQ1View.setOnClickListener(null);
        mQ1View = null;
        mQ2View.setOnClickListener(null);
        mQ2View = null;
        mQ3View.setOnClickListener(null);
        mQ3View = null;
        mQ4View.setOnClickListener(null);
        mQ4View = null;
        mOtView.setOnClickListener(null);
        mOtView = null;
        mOt2View.setOnClickListener(null);
        mOt2View = null;
        mRelatedMediaView.setOnClickListener(null);
        mRelatedMediaView = null;
    }
}
