package com.belravel.common.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belravel.common.android.R;
import com.belravel.common.android.util.DLog;

import java.util.Stack;

/**
 * This class handles app transitions, specifically implementing the back button.  It keeps a stack of activities
 * and supports popping, removing and replacing activities, popping back to the root activity and
 * changing the entire navigation flow inside of the app by clearing the activity stack
 *
 */
public class NavigationManager {

	/**
	 * Static state, shared by the whole process. Entries hold strong references until they are
	 * popped or removed.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static Activity rootActivity;
	
	/**
	 * Pops the top activity off of the stack, finishing it only if requested
	 */
	public static void popActivity(boolean finish) {
		DLog.v("Navigation", "Popping Activity.  Previous stack count: " + activityStack.size());
		// Popping an empty stack does nothing.
		if(activityStack.isEmpty()) return;
		Activity a = activityStack.pop();
		if(finish) {
			a.finish();
		}
		DLog.v("Navigation", "Finished popping Activity.  Stack count: " + activityStack.size());

		printStack();
	}
	
	/**
	 * Pops the top activity off of the stack and finishes the activity
	 */
	public static void popActivity(){
		popActivity(true);
	}
	
	/**
	 * Removes an activity from the stack (removes an activity, as opposed to just popping the top item from the stack)
	 */
	public static void removeActivity(Activity activity){
		DLog.v("Navigation", "Removing Activity.  Previous stack count: " + activityStack.size());
		// Only the first occurrence is removed. An activity not on the stack leaves it unchanged.
		if(activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
		DLog.v("Navigation", "Finished removing Activity.  Stack count: " + activityStack.size());

		printStack();
	}
	
	/**
	 * Sets the root activity for the app
	 */
	public static void setRootActivity(Activity a) {
		DLog.v("Navigation", "Setting Root Activity: " + a.hashCode() + "  Stack count: " + activityStack.size());

		rootActivity = a;
	}
	
	/**
	 * Pops to the root, removes the old root from the stack, starts the given intent and then finishes the old root.
	 * @param parent
	 * @param intent
	 */
	public static void replaceRootActivity(Context parent, Intent intent) {
		//Pop to the root (which will finish all activities below root)
		popToRoot();

		// Read before the pop, because after popToRoot the top entry is the root. The old root is
		// finished only after the new activity starts, so the task never runs out of activities in
		// between.
		Activity originalRoot = rootActivity;
		
		popActivity(false); //Remove the old root, but don't finish it yet
		parent.startActivity(intent);
		originalRoot.finish();
}
	
	/**
	 * Finishes and clears the entire Activity stack
	 */
	public static void exit() {
		while(!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
	
	/**
	 * Pops to the root of the activity stack
	 */
	public static void popToRoot() {
		DLog.v("Navigation", "Popping to Root.  Previous stack count: " + activityStack.size());
		while(!activityStack.isEmpty()) {
			// Matches with equals. If the root is not on the stack, every entry is popped and
			// finished and the stack ends empty.
			if(activityStack.peek().equals(rootActivity)) {
				DLog.v("Navigation", "Popping to Root.  FOUND ROOT. Current stack count: " + activityStack.size());
				return;
			} else {
				Activity a = activityStack.pop();
				a.finish();
			}
		}
		DLog.v("Navigation", "Finished Popping to Root.  Current stack count: " + activityStack.size());

		printStack();
	}
	
	/**
	 * Pops back to the second activity
	 */
	public static void popToSecondActivity() {
		DLog.v("Navigation", "Popping to Second Actvity.  Previous stack count: " + activityStack.size());
		
		// Keeps the bottom two entries. Each entry popped above them is also finished.
		while(activityStack.size() > 2) {
			popActivity();
		}
	}
	
	/**
	 * Sets the primary activity, sitting just above the root activity. This is typically used to replace the second activity in a flow.
	 */
	
	public static void setSecondIntent(Context parent, Intent intent) {
		popToRoot();
		parent.startActivity(intent);
	}
	
	public static void setSecondIntent(Context parent, Intent intent, boolean transition) {
		DLog.v("Navigation", "Setting Second Activity.  Previous stack count: " + activityStack.size());
		
		popToRoot();
		
			try
			{
				parent.startActivity(intent);
			}
			catch ( ActivityNotFoundException e )
			{
				e.printStackTrace();
				new AlertDialog.Builder(parent)
		        .setTitle(R.string.activity_not_found_title)
		        .setMessage(R.string.activity_not_found_message)
		        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
		        {

		            @Override
		            public void onClick(DialogInterface dialog, int which) 
		            {
		            	dialog.cancel();
		            }

		        });
			} //end catch
	        
	        // Passing 0, 0 turns off the transition animation, so transition == true means no
	        // animation. This is applied only when parent is an Activity.
	        if (transition)
	        	if (parent instanceof Activity)
	        		((Activity)parent).overridePendingTransition(0, 0);				
	}
	
	public static void replaceTopActivity(Context parent, Intent intent) {
		replaceTopActivity(parent, intent, true);
	}
	/**
	 * Changes the top activity
	 * @param parent - The context used to start the new activity
	 * @param intent - The intent of the new top activity
	 */
	public static void replaceTopActivity(Context parent, Intent intent, boolean transition) {
		DLog.v("Navigation", "Replacing Top Activity.  Previous stack count: " + activityStack.size());
		
		popActivity();
		
		
		parent.startActivity(intent);
		
		if (transition)
        	if (parent instanceof Activity)
        		((Activity)parent).overridePendingTransition(0, 0);	
	}
	
	/**
	 * Pushes an activity onto the activity stack
	 */
	public static void addActivity(Activity a) {
		DLog.v("Navigation", "Adding Activity.  Previous stack count: " + activityStack.size());
		activityStack.push(a);
		DLog.v("Navigation", "Adding Activity.  Current stack count: " + activityStack.size());

		printStack();
	}
	
	/**
	 * Returns the root activity
	 * @return the activity at the root of the stack
	 */
	public static Activity getRootActivity() {
		return rootActivity;
	}
	

	public static boolean isRootActivity(Activity currentActivity) {
		// The argument is not used. Returns true whenever exactly one activity is on the stack.
		return activityStack.size() == 1;
	}
	
	public static void setSecondIntentDelayed(final Context parent, final Intent intent, final long delayTime) {
		
		// Sleeps on a new background thread, then navigates from that same thread. An interrupt
		// skips the rest of the delay but still navigates.
		new Thread(new Runnable() {
		    public void run() {

		    	try {
		    		
		    		Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	
		    	NavigationManager.setSecondIntent(parent, intent);
		    }
		}).start();
	}
	
	public static void setSecondIntentDelayed(final Context parent, final Intent intent, final long delayTime, final boolean transition) {
		
		new Thread(new Runnable() {
		    public void run() {

		    	try {
		    		
		    		Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	
		    	NavigationManager.setSecondIntent(parent, intent, transition);
		    }
		}).start();
	}

	public static void replaceTopActivityDelayed(final Context parent, final Intent intent, final long delayTime) {
		new Thread(new Runnable() {
			public void run() {
				try {

					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				NavigationManager.replaceTopActivity(parent, intent);
			}
		}).start();
	}

	public static int getStackCount() {
		return activityStack.size();
	}
	
	private static void printStack() {
		DLog.v("Navigation", "------- Current Stack -------");
		for(Activity a : activityStack) {
			// hashCode tells apart instances of the same class in the log.
			DLog.v("Navigation", "Class: " + a.getClass().getSimpleName() + " Id: " + a.hashCode());
		}
		DLog.v("Navigation", "-----------------------------");
	}
}
