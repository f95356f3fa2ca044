/*
 * Click listener that calls toggleMenu() on the activity's arcMenu each time the arc menu
 * container is tapped.
 */
package com.nornenix.calendar.ui;

import android.view.View;

final class MenuToggleListener
	  implements android.view.View.OnClickListener
	{
	  final MainActivity activity;

	  MenuToggleListener(MainActivity mainactivity)
	  {
	    activity = mainactivity;
	  }
	  @Override
	  public final void onClick(View view)
	  {
	    activity.arcMenu.toggleMenu();
	  }
	}
