/*
 * Reports game events to the Fiksu tracking SDK. init takes the Application from the current
 * activity, stores it in a static field and initializes the tracking manager. The static methods
 * map an event number to an SDK event and upload it with that stored Application, so init must run
 * before any of them.
 */
package com.gallador.netgameskit.external.fiksu;

import android.app.Application;

import com.fiksu.asotracking.FiksuTrackingManager;
import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;

public class FiksuTrackingService extends Service
{
	/**
	 * Set only by init and read by every upload call.
	 */
	static Application app;

	@Override
	public void init()
	{
		super.init();

		app = ActivityLocator.getActivity().getApplication();

		FiksuTrackingManager.initialize(app);
	}

	public static void trackOneOffEvent(int whichEvent)
	{
		FiksuTrackingManager.RegistrationEvent event;
		switch (whichEvent)
		{
			// Only 2 and 3 pick other events; 1 and any other number, such as 0 or 7, fall through
			// to EVENT1.
			case 2:			event = FiksuTrackingManager.RegistrationEvent.EVENT2;	break;
			case 3:			event = FiksuTrackingManager.RegistrationEvent.EVENT3;	break;
			case 1:
			default:		event = FiksuTrackingManager.RegistrationEvent.EVENT1;
		}
		FiksuTrackingManager.uploadRegistration(app, event);
	}

	// Recurring events are reported as purchases with no revenue.
	public static void trackRecurringEvent(int whichEvent)
	{
		trackRevenueEvent(whichEvent, 0.0, "USD");
	}

	public static void trackRevenueEvent(int whichEvent, double revenue, String currencyCode)
	{
		FiksuTrackingManager.PurchaseEvent event;
		switch (whichEvent)
		{
			// Numbers outside 2 to 5, such as 9, fall through to EVENT1.
			case 2:			event = FiksuTrackingManager.PurchaseEvent.EVENT2;	break;
			case 3:			event = FiksuTrackingManager.PurchaseEvent.EVENT3;	break;
			case 4:			event = FiksuTrackingManager.PurchaseEvent.EVENT4;	break;
			case 5:			event = FiksuTrackingManager.PurchaseEvent.EVENT5;	break;
			case 1:
			default:		event = FiksuTrackingManager.PurchaseEvent.EVENT1;
		}
		FiksuTrackingManager.uploadPurchase(app, event, revenue, currencyCode);
	}
}
