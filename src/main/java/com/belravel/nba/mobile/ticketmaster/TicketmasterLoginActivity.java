/*
 * Signs a user in with an account ID and PIN and stores the auth ticket that comes back. The
 * forgot-password link opens a web page. The login button checks that both fields are non-empty,
 * saves the name and PIN through TicketmasterManager, locks the form, hides the keyboard and
 * requests a cached user ticket. On success the ticket and its expiry string are saved and the
 * screen closes. On failure the form is unlocked, the PIN is cleared and the error is shown. Text
 * watchers switch which of the login button and the forgot-password link is visible.
 */
package com.belravel.nba.mobile.ticketmaster;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.web.WebActivity;

public class TicketmasterLoginActivity extends YinzMenuActivity implements View.OnClickListener
{
	
	private EditText usernameField;
	private EditText passwordField;
	
	private View forgotPassword;
	private View loginButton;
	
	@Override
	protected void populateViews()
	{
		super.populateViews();
		
		setContentView(R.layout.ticketmaster_login_activity);
		
		forgotPassword = findViewById(R.id.ticketmaster_forgot_password);
		// Both clickable views use this activity's onClick, which tells them apart by equality
		// with the stored fields.
		forgotPassword.setOnClickListener(this);
		
		loginButton = findViewById(R.id.ticketmaster_login_button);
		loginButton.setOnClickListener(this);
		
		usernameField = (EditText)findViewById(R.id.ticketmaster_login_input_username);
		// Each field gets its own watcher instance, but both watchers act on the same two views.
		usernameField.addTextChangedListener(new TicketmasterLoginTextWatcher());
		
		passwordField = (EditText)findViewById(R.id.ticketmaster_login_input_password);
		passwordField.addTextChangedListener(new TicketmasterLoginTextWatcher());
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("LOGIN");
	}

	@Override
	public void onClick(View v)
	{
		if(v.equals(forgotPassword))
		{
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web activity extra url", getString(ResourceCache.retrieveStringResourceId(this, "ticketmaster_forgot_password_url")));
			intent.putExtra("Web activity extra title", "FORGOT PASSWORD");
			startActivity(intent);
		}
		else if(v.equals(loginButton))
		{
			String username = usernameField.getText().toString();
			String password = passwordField.getText().toString();
			
			// Username is checked first, so with both fields empty only the account popup appears.
			if(username.length()==0)
			{
				Popup.popup(this, "Account ID Missing", "Please enter your account ID");
			}
			else if(password.length()==0)
			{
				Popup.popup(this, "PIN Missing", "Please enter your account PIN");
			}
			else
			{
				
				// Name and PIN are saved before the request is made, and onFailure does not clear
				// them.
				TicketmasterManager.setUserName(this, username);
				TicketmasterManager.setPin(password);
				postShowSpinner();
				
				usernameField.setEnabled(false);
				passwordField.setEnabled(false);
				loginButton.setEnabled(false);
				
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The keyboard is hidden using the username field's window token.
		        mgr.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
		        
		        // The reply arrives on the inner listener, which either finishes the screen or
		        // restores the form.
		        BelravelAccountManager.getCachedUserTicket(new TicketmasterLoginRequestListener(), true);
			}
		}
	}
	
	private class TicketmasterLoginRequestListener implements BelravelAccountManager.AccountRequestListener{

		@Override
		public void onSuccess(AccountRequestType req_type, Object extra_payload)
		{
			DLog.v("Authentication success!");
			// extra_payload is cast to AuthTicketInfo, so on success it must carry the ticket and
			// its absolute expiry string.
			AuthTicketInfo ticketInfo = (AuthTicketInfo)extra_payload;
			TicketmasterManager.setAuthInfo(TicketmasterLoginActivity.this, ticketInfo.ticket, ticketInfo.expiration_abs_string);
			
			postHideSpinner();
						
			finish();
		}

		@Override
		public void onFailure(AccountRequestType req_type, int error_code,
				SSOErrorResponse error)
		{
			DLog.v("Authentication error -- code: " + error_code + ", message: " + SSOErrorResponse.errorMessage);
			
			// Only the view changes are posted to the UI thread; the popup below is shown directly
			// from this callback.
			runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					usernameField.setEnabled(true);
					passwordField.setEnabled(true);
					loginButton.setEnabled(true);
					passwordField.setText("");
					
				}});
			
			postHideSpinner();
			Popup.popup(TicketmasterLoginActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
		}
		
	}
	
	private class TicketmasterLoginTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			// Only the edited field's length is checked. Typing in either field shows login and
			// hides forgot-password. Emptying that field reverses this, even if the other field
			// still has text.
			if(s.length()>0)
			{
				loginButton.setVisibility(View.VISIBLE);
				forgotPassword.setVisibility(View.GONE);
			}
			else
			{
				loginButton.setVisibility(View.GONE);
				forgotPassword.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}
		
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_sth_login;
	}

}
