/*
 * The last registration step collects an optional phone number, gender and date of birth, and then
 * reports them to the registration activity. A date picker writes the chosen day into dobCal and
 * produces both a display string and an ISO-style string. Two segmented buttons act as an
 * exclusive toggle pair, and a tooltip overlay can fade in and out. No input is required, so the
 * next button is enabled from the start, and completeDemographicsStep copies only the values the
 * user actually gave into RegistrationData before handing it to the listener stored in onAttach.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DemographicsFragment extends Fragment {
	public static String EMAIL_TOOLTIP_TEXT;
	public static String PHONE_TOOLTIP_TEXT;

	/**
	 * AlphaAnimation.setDuration takes milliseconds, so each fade lasts a quarter second.
	 */
	private static final int OVERLAY_FADE_DURATION = 250;
    private boolean nameRequired = true;
	private EditText lName, fName, phoneEdit;
	private TextView dobEdit;
	private View maleButton, femaleButton, tooltipOverlayButton;
	private boolean isMale, isFemale;
	/**
	 * isoDob stays null until a date is picked, and a cancelled picker sets it back to null.
	 * displayDob holds the text shown in dobEdit.
	 */
	private String isoDob, displayDob;
	private View buttonNext, emailTooltip, phoneTooltip, tooltipOverlay;
	private TextView tooltipText;
	private boolean tooltipVisible;
    private RegistrationWorkflowListener listener;


   /*
   Used to hold the date in the date picker view
    */
	private Calendar dobCal;

	
	public DemographicsFragment() {
		tooltipVisible = false;

	}
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
            Bundle savedInstanceState) {
        
    	View layout = inflater.inflate(R.layout.yc_demographics_fragment, container, false);
		phoneEdit = (EditText) layout.findViewById(R.id.register_input_phone);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		phoneEdit.setOnEditorActionListener(null);
		
		dobEdit = (TextView) layout.findViewById(R.id.register_input_dob);
        dobEdit.setOnClickListener(
              new View.OnClickListener() {
                 @Override
                  public void onClick(final View v){
                      //set dob calender to be today date
                      if(dobCal == null )  {
                          dobCal = Calendar.getInstance();
                      }
                      int year = dobCal.get(Calendar.YEAR);
                      int month = dobCal.get(Calendar.MONTH);
                      int day = dobCal.get(Calendar.DAY_OF_MONTH);
                      DatePickerDialog picker = new DatePickerDialog(getActivity(),
                              new DatePickerDialog.OnDateSetListener(){
                                  @Override
                                  public void onDateSet(DatePicker view, int year, int month, int day){
                                      DLog.v("YCAuth", "Date picker UPDATED: year: "+year+" month: "+month+" day: "+day);
                                      // DatePicker months are zero-based like Calendar.MONTH, so
                                      // they pass straight through. The hour, minute and second
                                      // are zeroed, so picking 3 March 1990 gives month 2, the
                                      // display text "March 3, 1990" and the ISO text
                                      // "1990-03-03T00:00:00Z".
                                      dobCal.set(year, month, day, 0, 0, 0);

                                      DLog.v("YCAuth", "Date picker dimsissed with date: year: "+dobCal.get(Calendar.YEAR)+" month: "+dobCal.get(Calendar.MONTH)+" day: "+dobCal.get(Calendar.DAY_OF_MONTH));

                                        try {
                                            displayDob = DateFormatter.formatDate(dobCal.getTime(), new SimpleDateFormat("MMMM d',' yyyy"));
                                            isoDob = DateFormatter.formatDate(dobCal.getTime(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"));
                                        } catch (ParseException e) {
                                            displayDob = "null";
                                            isoDob = "null";
                                            e.printStackTrace();
                                        }
                                      dobEdit.setText(displayDob);
                                      DLog.v("YCAuth", "Human readable date: " + displayDob);
                                      DLog.v("YCAuth", "Iso date: " + isoDob);
                                  }
                              }, year, month, day);

                      picker.setOnCancelListener(new DialogInterface.OnCancelListener(){
                          @Override
                          public void onCancel(DialogInterface dialogInterface) {
                              DLog.v("YCAuth", "Date picker CANCELED with date: year: "+dobCal.get(Calendar.YEAR)+" month: "+dobCal.get(Calendar.MONTH)+" day: "+dobCal.get(Calendar.DAY_OF_MONTH));
                              // Cancelling clears any earlier choice, so completeDemographicsStep
                              // will leave the date of birth unset.
                              displayDob = "";
                              isoDob = null;
                              dobEdit.setText(displayDob);
                              DLog.v("YCAuth", "Human readable date: " + displayDob);
                              DLog.v("YCAuth", "Iso date: " + isoDob);
                          }
                      });
                      picker.show();
                  }
              });


        maleButton = layout.findViewById(R.id.button_segmented_left);
		maleButton.setSelected(false);
		maleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a selected button clears it, leaving no gender chosen. Selecting one
				// button always clears the other, so at most one is selected.
				maleButton.setSelected(!maleButton.isSelected());
				femaleButton.setSelected(false);
			}
		});
		
		femaleButton = layout.findViewById(R.id.button_segmented_right);
		femaleButton.setSelected(false);
		femaleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maleButton.setSelected(false);
				femaleButton.setSelected(!femaleButton.isSelected());
			}
		});
		
		tooltipOverlay = layout.findViewById(R.id.tooltip_overlay);
		tooltipText = (TextView) layout.findViewById(R.id.tooltip_text);

		buttonNext = layout.findViewById(R.id.next_button);
		TextView textNext = (TextView) buttonNext.findViewById(R.id.button_text);

		textNext.setText("CREATE ACCOUNT");
		// Every field here is optional, so the button is enabled straight away instead of waiting
		// on input checks.
		setNextButtonEnabled(true);
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				completeDemographicsStep();
			}
		});
		
		return layout;
    }


	public void showTooltip(String text) {
		tooltipText.setText(text);

		// The fade runs from fully transparent to opaque. tooltipVisible records the state that
		// isTooltipShowing reports.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(OVERLAY_FADE_DURATION);
		anim.setRepeatCount(0);
		tooltipOverlay.startAnimation(anim);
		
		tooltipOverlay.setVisibility(View.VISIBLE);
		tooltipVisible = true;
	}

	
	public void hideTooltip() {
		AlphaAnimation anim = new AlphaAnimation(1.0f,0.0f);
		anim.setDuration(OVERLAY_FADE_DURATION);
		anim.setRepeatCount(0);
		tooltipOverlay.startAnimation(anim);
		
		tooltipOverlay.setVisibility(View.GONE);
		tooltipVisible = false;
	}
	
	public boolean isTooltipShowing() {
		return tooltipVisible;
	}
	
	private void setNextButtonEnabled(boolean enable) {
		buttonNext.setEnabled(enable);
		TextView textView = (TextView) buttonNext.findViewById(R.id.button_text);
		textView.setEnabled(enable);
	}

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        // Unlike the password step, this fragment accepts only registration hosts, because its
        // result always goes to the registration workflow.
        if (act instanceof RegistrationWorkflowListener) {
            listener = (RegistrationWorkflowListener) act;
        } else {
            throw new ClassCastException(act.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    public void completeDemographicsStep() {
        String phone = phoneEdit.getText().toString();

        RegistrationData data = new RegistrationData();

        // Empty fields are left out of the data rather than sent as empty strings. In the same
        // way, gender is set only when a button is selected, and the date of birth only when
        // isoDob is non-empty.
        if(phone != null && !phone.equals("")) {
            data.setPhoneNo(phone);
        }

        if (maleButton.isSelected()) {
            data.setGender("male");
        } else if (femaleButton.isSelected())
        {
            data.setGender("female");
        }

        if (isoDob != null && !isoDob.equals("")) {
            data.setDob(isoDob);
        }

        listener.onStepCompleted(YCRegisterAccountActivity.RegistrationState.DEMOGRAPHICS, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the fragment from holding on to the old activity
        // after it leaves.
        listener = null;
    }

    /**
     * Always true, because this step has no required input.
     */
    public boolean validate() {
        return true;
    }


	public interface OnNextClickedListener {
		public void onNextClicked(int prevStep);
    }
}
