package com.zenvatro.goals;

import android.os.Bundle;

/**
 * Base of the goal screens: gives them clock, the reminder service's way to schedule and cancel
 * one goal's reminder.
 */
public abstract class ActivityPendingAlarms2 extends UnderstanderActivity {

	protected AlarmClockService.Clock clock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only here, so subclasses can use clock once they have called super.onCreate.
		clock = new AlarmClockService.Clock(this);
	}
}
