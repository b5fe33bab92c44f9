/*
 * Shows the privacy policy inside the shared menu activity frame, with a fixed title and its own
 * analytics resource. populateViews sets the layout and fills the text view with whatever loadText
 * returns, which is either the raw resource's text or a fallback message.
 */
package com.belravel.nba.mobile.privacy;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends YinzMenuActivity {
	@Override
	protected void populateViews(){
		setContentView(R.layout.privacy_policy_activity);
		
		format.formatTextView(this, R.id.privacy_policy_text, loadText());
	}
	
	@Override
	protected void populateTitlebar(){
		titlebar.setCenterTitle("PRIVACY POLICY");
	}
	
	private String loadText(){
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			InputStream inputStream = getResources().openRawResource(R.raw.privacy_policy);
			
			// Copies the stream in chunks of up to 4096 bytes until read returns -1, so a file of
			// any length is read in full.
			byte[] buffer = new byte[4096];
			int cnt = -1;
			while ((cnt = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, cnt);
			}
		    
		    // The bytes are decoded with the platform default charset.
		    return new String(outputStream.toByteArray());
		    
		} catch (IOException e) {
			DLog.e("Error reading policy", e);
		}

		// Reached only when reading throws an IOException.
		return "Error loading policy.  Please visit appmaker.example to view the privacy policy";
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_privacy;
	}
}
