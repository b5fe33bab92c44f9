/*
 * Compound view that shows a date as an abbreviated month name above or beside a day number. Each
 * constructor inflates the layout into this frame and binds the two text views, so setDate works
 * once construction is done.
 */
package com.belravel.nba.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.nba.jazz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateWidget extends FrameLayout {

    @BindView(R.id.month) public TextView mMonth;
    @BindView(R.id.day) public TextView mDay;

    public DateWidget(Context context) {
        super(context);
        init();
    }

    public DateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.date_widget_team_color, this);
        ButterKnife.bind(this);
    }

    /**
     * Formats in the US locale, so the month is always English; for example, March 5 shows "Mar"
     * and "5", with no leading zero.
     */
    public void setDate(Date date) {
        mMonth.setText(new SimpleDateFormat("MMM", Locale.US).format(date));
        mDay.setText(new SimpleDateFormat("d", Locale.US).format(date));
    }
}
