/*
 * Keeps a shared static Vector of Activity objects and finishes them in bulk, either all of them
 * or all except those whose class name matches a given name.
 */
package com.calvania.mobildernek.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Vector;

public class ActivityStack {

	/**
	 * Public and static, so other code adds activities to it directly, and nothing in this class
	 * adds to it.
	 */
	public static Vector<Activity> v_context = new Vector<Activity>();

	public static void clearActivityStack() {
		
		for (int i = 0; i < v_context.size(); i++) {

			Activity activity = v_context.elementAt(i);

			// Only finish is called here; the entry stays in v_context after the loop.
			activity.finish();
			Log.d("Activity :" + i, "finished...");
		}
	}
	

	/**
	 * thisWillStay ismindeki aktivite hariç tüm aktiviteleri bitirir.
	 * @param thisWillStay
	 */
	public static void clearOtherActivities(String thisWillStay) {
		
		for (int i = 0; i < v_context.size(); i++) {
			
			Activity activity = v_context.elementAt(i);
			
			Log.d("SınavaDoğru Servis", v_context.elementAt(i).getClass().getName());
			
			// Compares fully qualified names from getName(), so thisWillStay must include the
			// package. For example, passing com.calvania.mobildernek.ActivityGiris keeps that
			// activity, while passing ActivityGiris alone keeps none.
			if(!v_context.elementAt(i).getClass().getName().equals(thisWillStay)){
				Log.d("SınavaDoğru Servis", "Cleared");
				activity.finish();
			}
			
			
		}
	}
}
