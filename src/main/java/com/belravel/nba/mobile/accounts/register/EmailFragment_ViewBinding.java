/*
 * Binds the registration form's views from an inflated layout to fields of an EmailFragment and
 * wires their events, then undoes all of it in unbind. The constructor looks up each required view
 * by id and assigns it to the target, cast to EditText or DatePicker where the field needs it. It
 * gives the next button a debounced click listener and gives each of nine text inputs a
 * TextWatcher that forwards the edited text to target.onInputChanged. Each listened-to view and
 * its watcher are also kept in this object's fields so unbind can detach exactly those listeners.
 * The constructor must have run before unbind, and unbind works only once.
 */
package com.belravel.nba.mobile.accounts.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Keeps the target plus a view and listener pair for every view that gets a listener; the date
 * picker and the four group views get no listener, so they are written only into the target and
 * never stored here.
 */
public class EmailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null here is how unbind tells that
   * the bindings were already cleared.
   */
  private EmailFragment target;

  /**
   * Kept separately from target.buttonNext because unbind nulls the target's fields before it
   * removes listeners, so it must reach the button through this reference.
   */
  private View nextButtonRef;

  private View emailEditRef;

  /**
   * The exact watcher instance has to be kept because removeTextChangedListener removes by
   * identity; a fresh TextWatcher passed in unbind would not match and the old one would stay
   * attached.
   */
  private TextWatcher emailEditWatcherRef;

  /**
   * The fields below follow the same view plus watcher pairing as the email input, one pair per
   * bound text field.
   */
  private View confirmEmailRef;

  private TextWatcher confirmEmailWatcherRef;

  private View phoneRef;

  private TextWatcher phoneWatcherRef;

  private View fNameRef;

  private TextWatcher fNameWatcherRef;

  private View lNameRef;

  private TextWatcher lNameWatcherRef;

  private View streetRef;

  private TextWatcher streetWatcherRef;

  private View address2Ref;

  private TextWatcher address2WatcherRef;

  private View cityRef;

  private TextWatcher cityWatcherRef;

  private View stateRef;

  private TextWatcher stateWatcherRef;

  private View zipRef;

  private TextWatcher zipWatcherRef;

  /**
   * findRequiredView fails with an exception quoting the description string if the id is absent
   * from source, and castView fails the same way if the view is not an EditText. A layout missing
   * any of these ids therefore cannot be bound at all.
   */
  public EmailFragment_ViewBinding(final EmailFragment target, View source) {
    this.target = target;

    // Scratch variables reused by every block below; each block copies them into its own fields
    // before the next lookup overwrites them.
    View view;
    TextWatcher textWatcher;
    // The button is stored as a plain View, so no cast is done and any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'buttonNext' and method 'onNextClicked'");
    target.buttonNext = view;
    nextButtonRef = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap runs
    // onNextClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_input_email, "field 'emailEdit' and method 'onInputChanged'");
    target.emailEdit = Utils.castView(view, R.id.register_input_email, "field 'emailEdit'", EditText.class);
    emailEditRef = view;
    // Only afterTextChanged does work; the other two callbacks are empty. The call passes just the
    // Editable, not which field changed, and all nine watchers call the same target method.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    // Stored so unbind can pass this same instance to removeTextChangedListener on emailEditRef.
    emailEditWatcherRef = textWatcher;
    // Confirm-email input wired the same way as the email input, with its own watcher instance.
    view = Utils.findRequiredView(source, R.id.register_input_confirm_email, "field 'confirmEmailEdit' and method 'onInputChanged'");
    target.confirmEmailEdit = Utils.castView(view, R.id.register_input_confirm_email, "field 'confirmEmailEdit'", EditText.class);
    confirmEmailRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    confirmEmailWatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_phone, "field 'phoneEdit' and method 'onInputChanged'");
    target.phoneEdit = Utils.castView(view, R.id.register_input_phone, "field 'phoneEdit'", EditText.class);
    phoneRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    phoneWatcherRef = textWatcher;
    // The first-name id is register_input_fName while the last-name id below is
    // register_input_LName; ids are matched exactly as written in R.
    view = Utils.findRequiredView(source, R.id.register_input_fName, "field 'fName' and method 'onInputChanged'");
    target.fName = Utils.castView(view, R.id.register_input_fName, "field 'fName'", EditText.class);
    fNameRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    fNameWatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_LName, "field 'lName' and method 'onInputChanged'");
    target.lName = Utils.castView(view, R.id.register_input_LName, "field 'lName'", EditText.class);
    lNameRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    lNameWatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_street, "field 'street' and method 'onInputChanged'");
    target.street = Utils.castView(view, R.id.register_input_street, "field 'street'", EditText.class);
    streetRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    streetWatcherRef = textWatcher;
    // The id register_input_unit feeds the field address2, and further down register_input_postal
    // feeds zip, so ids and field names differ.
    view = Utils.findRequiredView(source, R.id.register_input_unit, "field 'address2' and method 'onInputChanged'");
    target.address2 = Utils.castView(view, R.id.register_input_unit, "field 'address2'", EditText.class);
    address2Ref = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    address2WatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_city, "field 'city' and method 'onInputChanged'");
    target.city = Utils.castView(view, R.id.register_input_city, "field 'city'", EditText.class);
    cityRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    cityWatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_state, "field 'state' and method 'onInputChanged'");
    target.state = Utils.castView(view, R.id.register_input_state, "field 'state'", EditText.class);
    stateRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    stateWatcherRef = textWatcher;
    view = Utils.findRequiredView(source, R.id.register_input_postal, "field 'zip' and method 'onInputChanged'");
    target.zip = Utils.castView(view, R.id.register_input_postal, "field 'zip'", EditText.class);
    zipRef = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInputChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    zipWatcherRef = textWatcher;
    // Looked up and cast in one call; no listener is attached, so unbind only nulls the field.
    target.dob = Utils.findRequiredViewAsType(source, R.id.register_input_date_picker, "field 'dob'", DatePicker.class);
    // These group containers are bound as plain Views with no listener and are held only by the
    // target.
    target.nameGroup = Utils.findRequiredView(source, R.id.input_fullname_group, "field 'nameGroup'");
    target.phoneGroup = Utils.findRequiredView(source, R.id.input_phone_group, "field 'phoneGroup'");
    target.dobGroup = Utils.findRequiredView(source, R.id.register_input_dob_group, "field 'dobGroup'");
    target.addressGroup = Utils.findRequiredView(source, R.id.register_input_address_group, "field 'addressGroup'");
  }

  @Override
  public void unbind() {
    EmailFragment target = this.target;
    // A second call finds target already null and throws, so callers must invoke unbind only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the target's references lets the old views be released while the fragment object
    // lives on.
    target.buttonNext = null;
    target.emailEdit = null;
    target.confirmEmailEdit = null;
    target.phoneEdit = null;
    target.fName = null;
    target.lName = null;
    target.street = null;
    target.address2 = null;
    target.city = null;
    target.state = null;
    target.zip = null;
    target.dob = null;
    target.nameGroup = null;
    target.phoneGroup = null;
    target.dobGroup = null;
    target.addressGroup = null;

    // Listeners come off through this object's stored references, because the target's fields were
    // nulled just above.
    nextButtonRef.setOnClickListener(null);
    nextButtonRef = null;
    ((TextView) emailEditRef).removeTextChangedListener(emailEditWatcherRef);
    // The watcher is nulled after it has been removed from the view; nulling it first would leave
    // the real watcher attached.
    emailEditWatcherRef = null;
    emailEditRef = null;
    ((TextView) confirmEmailRef).removeTextChangedListener(confirmEmailWatcherRef);
    confirmEmailWatcherRef = null;
    confirmEmailRef = null;
    ((TextView) phoneRef).removeTextChangedListener(phoneWatcherRef);
    phoneWatcherRef = null;
    phoneRef = null;
    ((TextView) fNameRef).removeTextChangedListener(fNameWatcherRef);
    fNameWatcherRef = null;
    fNameRef = null;
    ((TextView) lNameRef).removeTextChangedListener(lNameWatcherRef);
    lNameWatcherRef = null;
    lNameRef = null;
    ((TextView) streetRef).removeTextChangedListener(streetWatcherRef);
    streetWatcherRef = null;
    streetRef = null;
    ((TextView) address2Ref).removeTextChangedListener(address2WatcherRef);
    address2WatcherRef = null;
    address2Ref = null;
    ((TextView) cityRef).removeTextChangedListener(cityWatcherRef);
    cityWatcherRef = null;
    cityRef = null;
    ((TextView) stateRef).removeTextChangedListener(stateWatcherRef);
    stateWatcherRef = null;
    stateRef = null;
    ((TextView) zipRef).removeTextChangedListener(zipWatcherRef);
    zipWatcherRef = null;
    zipRef = null;
  }
}
