/*
 * Builds Android AlertDialogs for messages, button choices and sharing menus, then shows them on
 * the main thread. The dialog is assembled on the calling thread and shown inside a Runnable
 * passed to Activity.runOnUiThread or to a caller-supplied Handler. In that Runnable, a
 * BadTokenException is ignored and any other exception is only logged, so callers never see a
 * display failure. Shorter overloads delegate to fuller ones, passing null for buttons they don't
 * use. ForcedAlertDialog is a dialog that only a button press can close, and forcedPopup fills its
 * buttons.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.Arrays;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.social.twitter.Shareable;

public class Popup {

	/**
	 * Global switch checked by the action, cancel-control, plain and forced popups; when false
	 * they return without showing anything, while the share popups never read it.
	 */
	public static boolean POPPING = true;
	
	/**
	 * Single-button form for callers holding a Context and a main-thread Handler; passes null for
	 * the second button so only the positive one appears.
	 */
	public static void actionPopup(Context c, Handler main_thread_handler, String title, String message, final Runnable option_1, final String text_1) {		
		actionPopup(c, main_thread_handler, title, message, option_1, text_1, null, null);
	}
	
	/**
	 * Puts option_1 on the positive button, option_3 on the negative and option_2 on the neutral
	 * one; each is added only when both its text and Runnable are non-null, so passing nulls
	 * leaves that slot empty.
	 */
	public static void actionPopup(Activity a, String title, String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2, final Runnable option_3, final String text_3) {
		
		if (!POPPING) return;
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		ab.setTitle(title);
		ab.setMessage(message);
		
		if (text_1 != null && option_1 != null) {
			ab.setPositiveButton(text_1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_1.run();
				}
			});
		}
		if (text_3 != null && option_3 != null) {
			ab.setNegativeButton(text_3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_3.run();
				}
			});
		}
		if (text_2 != null && option_2 != null) {
			ab.setNeutralButton(text_2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_2.run();
				}
			});
		}
		
		
		// Showing must happen on the UI thread; a BadTokenException, raised when the activity's
		// window is no longer valid, is dropped silently.
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.create().show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	
	/**
	 * Like the two-button actionPopup but passes cancelable to the builder, so with false the back
	 * key cannot cancel the dialog; no negative button is offered.
	 */
	public static void actionPopupNoCancel(Activity a, String title, String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2, boolean cancelable) {
		
		if (!POPPING) return;
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		ab.setTitle(title);
		ab.setMessage(message);
		ab.setCancelable(cancelable);
		
		if (text_1 != null && option_1 != null) {
			ab.setPositiveButton(text_1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_1.run();
				}
			});
		}
		
		if (text_2 != null && option_2 != null) {
			ab.setNeutralButton(text_2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_2.run();
				}
			});
		}
		
		
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.create().show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}


	
	/**
	 * The dialog is shown inside a Runnable posted to main_thread_handler, so that handler must be
	 * non-null and run on the main thread; a null handler throws from post, and this method does
	 * not catch it.
	 */
	public static void actionPopup(Context c, Handler main_thread_handler, String title, String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2) {
		
		if (!POPPING) return;
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(c);
		ab.setTitle(title);
		ab.setMessage(message);
		
		if (text_1 != null && option_1 != null) {
			ab.setPositiveButton(text_1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_1.run();
				}
			});
		}
		
		if (text_2 != null && option_2 != null) {
			ab.setNeutralButton(text_2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					option_2.run();
				}
			});
		}
		
		
		main_thread_handler.post(new Runnable() {
			public void run() {
				try {
					ab.create().show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	
	public static void actionPopup(Activity a, String title, String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2) {
		actionPopup(a, title, message, option_1, text_1, option_2, text_2, null, null);
	}
	
	/**
	 * Single-button Activity form; the other two slots are passed as null and so are left out.
	 */
	public static void actionPopup(Activity a, String title, String message, final Runnable option_1, final String text_1) {		
		actionPopup(a, title, message, option_1, text_1, null, null, null, null);
	}
		
	/**
	 * The OK listener does nothing, so tapping OK only closes the dialog.
	 */
	public static void popup(final Activity a, String title, String message) {
		popup(a, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){}}, title, message);
	}
	
	/**
	 * Tapping OK finishes the given activity.
	 */
	public static void popupAndFinish(final Activity a, String title, String message) {
		popup(a, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){
			a.finish();
		}}, title, message);
	}
	
	/**
	 * Tapping OK calls NavigationManager.popActivity instead of finishing.
	 */
	public static void popupAndPop(final Activity a, String title, String message) {
		popup(a, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){
			NavigationManager.popActivity();
		}}, title, message);
	}
	
	/**
	 * A NullPointerException raised while building or posting, such as from a null activity at
	 * runOnUiThread, is caught and only logged, and then nothing is shown.
	 */
	public static void popup(final Activity a, final DialogInterface.OnClickListener on_click, String title, String message) {
		try{
			
			final AlertDialog.Builder ab = new AlertDialog.Builder(a);
			if (!POPPING) return;
			ab.setTitle(title);
			ab.setMessage(message);
			ab.setPositiveButton("OK", on_click);
			
			a.runOnUiThread(new Runnable() {
				public void run() {
					try {
						ab.create().show();
					} catch (WindowManager.BadTokenException e) {
						
					} catch (Exception e) {
						DLog.v("CAUGHT EXCEPTION THROING POPUP");
					}
				}
			});
		} catch (NullPointerException e){
			DLog.v("Caught null pointer in Popup.popup");
		}
	}
	
	
	public static void popup(final Context c, Handler h, String title, String message) {
		popup(c, h, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){}}, title, message);
	}
	
	/**
	 * Same as the Activity version but posts through h, which must run on the main thread; a null
	 * h throws at post, and that is caught and logged.
	 */
	public static void popup(final Context c, Handler h, final DialogInterface.OnClickListener on_click, String title, String message) {
		
		try {
			final AlertDialog.Builder ab = new AlertDialog.Builder(c);
			if (!POPPING) return;
			ab.setTitle(title);
			ab.setMessage(message);
			ab.setPositiveButton("OK", on_click);
			
			h.post(new Runnable() {
				public void run() {
					try {
						ab.create().show();
					} catch (WindowManager.BadTokenException e) {
						
					} catch (Exception e) {
						DLog.v("CAUGHT EXCEPTION THROING POPUP");
					}
				}
			});	} catch (NullPointerException e) {
				DLog.v("Caught null pointer in Popup.popup");
			}
	}
	
	
	/**
	 * Gives possible options for sharing.  If option is available in device, 
	 * it will call the appropriate method of Shareable share, otherwise it 
	 * will show a popup alerting the user that their device doesn't have
	 * that capacity (i.e. no text message capability).
	 */
	public static void sharePopup(final Activity a, final Shareable share){
		TelephonyManager telephonyManager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Offers all four services; whether the device can send texts is checked only when that
		// item is picked, in the three-argument overload.
		CharSequence [] items = {"Facebook", "Twitter", "Email", "Text Message"};
		sharePopup(a, share, items);
	}

	/**
	 * Gives all of the sharing options given in the CharSequence.  It could have
	 * between 1 and 4 of the options included in it.  If an option is not an 
	 * option in the Shareable, it will just do nothing.  It will be up to the 
	 * developer to make sure he or she doesn't show an option like 'Text Message'
	 * if the device doesn't have that capability
	 */
	public static void sharePopup(final Activity a, final Shareable share, final CharSequence [] items){
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		ab.setTitle("Share via");
		ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Items are matched by their text, not their position, so an array like {"Email",
				// "Twitter"} still calls shareInEmail for index 0; a label outside the four known
				// ones gives -1, matches no case, and the dialog just closes.
				int option = Arrays.asList("Facebook", "Twitter", "Email", "Text Message").indexOf(items[item].toString());
				switch(option){
				case 0:
					share.shareOnFacebook();
					break;
				case 1:
					share.shareOnTwitter();
					break;
				case 2:
					share.shareInEmail();
					break;
				case 3:
					TelephonyManager telephonyManager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					// When the phone type is reported as none, a message popup is shown instead of
					// sharing by text.
					if(telephonyManager.getPhoneType() ==  TelephonyManager.PHONE_TYPE_NONE){
						Popup.popup(a, "No Text Message Application", "Sorry, but your device is unable to send text messages");
					}
					else share.shareInTextMessage();
					break;
				}
				// Runs after every choice, including unknown ones, so one tap always closes the
				// list.
				dialog.dismiss();
			}
		});
		
		
		// Shows the builder directly; POPPING is not consulted here.
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	
	/**
	 * Pops up the sharing options together with a "Save Image" option, which is
	 * handled by the given ImageSaver.
	 */
	public static void shareOrSavePopup(final Activity a, final Shareable share, final ImageSaver saver) {
		// Items here are matched by position, so the order of this array must stay in step with
		// the switch cases below, with "Save Image" at index 4.
		CharSequence [] items = {"Facebook", "Twitter", "Email", "Text Message", "Save Image"};
		
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		ab.setTitle("Share via");
		ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item){
				case 0:
					share.shareOnFacebook();
					break;
				case 1:
					share.shareOnTwitter();
					break;
				case 2:
					share.shareInEmail();
					break;
				case 3:
					TelephonyManager telephonyManager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					if(telephonyManager.getPhoneType() ==  TelephonyManager.PHONE_TYPE_NONE){
						Popup.popup(a, "No Text Message Application", "Sorry, but your device is unable to send text messages");
					}
					else share.shareInTextMessage();
					break;
				case 4:
					saver.saveImage();
					break;
				}
				dialog.dismiss();
			}
		});
		
		
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	
	/**
	 * Offers only Facebook and Twitter, matched by position as indices 0 and 1.
	 */
	public static void shareOrSavePopup(final Activity a, final Shareable share) {		
		CharSequence [] items = {"Facebook", "Twitter"};
		
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		ab.setTitle("Share via");
		ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item){
				case 0:
					share.shareOnFacebook();
					break;
				case 1:
					share.shareOnTwitter();
					break;
				}
				dialog.dismiss();
			}
		});
		
		
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	
	
	/**
	 * Fixed-text OK popup; it goes through popup(Activity, ...) and so respects POPPING.
	 */
	public static void serverError(Activity a) {
		popup( a, "Server error","Error contacting server.  Please try again later");
	}
	
	public static void wifiError(Activity a) {
		popup( a, "Wifi error", "You do not appear to be connected to a wifi network.  Please check your wifi settings and try again");
	}
	
	//NON-LAZY (Acts like a view) versions of popup messages which will not allow users to interact with the activity
	public static class ForcedAlertDialog extends AlertDialog {
		
		/**
		 * Set to true by a button listener in forcedPopup before its Runnable runs; until then
		 * dismiss() does nothing.
		 */
		private boolean clicked = false;

		public ForcedAlertDialog(Context context) {
			super(context);
			clicked = false;
		}
		
		public void setClicked(boolean value){
			clicked = value;
		}
		
		/**
		 * The automatic dismiss after a button press reaches this method, so clicked must already
		 * be true by then for the dialog to close.
		 */
		public void dismiss(){
			if(clicked) super.dismiss();
		}
		
		/**
		 * Left empty so the back key neither cancels nor closes the dialog.
		 */
		public void onBackPressed() {
			
		}
	}
		
	/**
	 * Same button layout as the three-button actionPopup, but each listener marks the dialog as
	 * clicked first so the dismiss that follows is allowed; if every option is null, the user has
	 * no way to close the dialog.
	 */
	public static void forcedPopup(Activity a, String title, String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2, final Runnable option_3, final String text_3) {
		
		if (!POPPING) return;
		
		final ForcedAlertDialog ad = new ForcedAlertDialog(a);
		ad.setTitle(title);
		ad.setMessage(message);
		
		if (text_1 != null && option_1 != null) {
			ad.setButton(DialogInterface.BUTTON_POSITIVE, text_1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ad.setClicked(true);
					option_1.run();
				}
			});
		}
		if (text_3 != null && option_3 != null) {
			ad.setButton(DialogInterface.BUTTON_NEGATIVE, text_3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ad.setClicked(true);
					option_3.run();
				}
			});
		}
		if (text_2 != null && option_2 != null) {
			ad.setButton(DialogInterface.BUTTON_NEUTRAL, text_2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ad.setClicked(true);
					option_2.run();
				}
			});
		}
		
		
		// ForcedAlertDialog is created directly rather than through a builder, so show() is called
		// on the dialog itself.
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ad.show();
				} catch (WindowManager.BadTokenException e) {
					
				} catch (Exception e) {
					DLog.v("CAUGHT EXCEPTION THROING POPUP");
				}
			}
		});
	}
	

}
