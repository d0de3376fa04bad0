/*
 * Forwards analytics calls whose data arrives as JSON text to the shared Amplitude client, parsing
 * each string into a JSONObject before handing it to the SDK. The init method configures that
 * singleton from the current activity's application context and an API key, and the tracking,
 * revenue and super-property methods then log through the same instance. "Super properties" are
 * stored as Amplitude user properties, and an "fb_email" entry also becomes the user id. A
 * separate random sample group, kept in shared preferences, lets callers bucket users
 * independently of Amplitude.
 */
package com.gallador.cocoskit.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.AmplitudeClient$1;
import com.amplitude.api.AmplitudeClient$8;
import com.amplitude.api.DatabaseHelper;
import com.amplitude.api.Identify;
import com.amplitude.api.Revenue;
import com.amplitude.api.Utils;
import com.gallador.ogk.ActivityLocator;

import java.util.HashSet;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeService {

	/**
	 * Logs an event with the parsed properties; a null or malformed dictStr falls back to an empty
	 * object, so the event is still sent.
	 */
	public static void track( String eventStr, String dictStr ) {
		// Amplitude metrics
		JSONObject properties = null;
		if(dictStr != null)
		{
			try {
				properties = new JSONObject(dictStr);
			} catch (JSONException jsonException) {
				properties = new JSONObject();
			}
		}
		else
		{
			properties = new JSONObject();
		}

		Amplitude.getInstance().logEvent(eventStr, properties);
	}

	/**
	 * Builds a single-unit revenue record from revenueDictStr; a missing "product_id",
	 * "currency_value" or "currency_code" throws JSONException, so for example "{}" logs nothing
	 * at all.
	 */
	public static void trackRevenue( String eventStr, String dictStr, String revenueDictStr ) {
		JSONObject properties = new JSONObject();
		if(dictStr != null)
		{
			try {
				properties = new JSONObject(dictStr);
			}
			catch (JSONException e) {}
		}

		JSONObject revenue_data = new JSONObject();
		if(revenueDictStr != null)
		{
			try {
				revenue_data = new JSONObject(revenueDictStr);
			}
			catch (JSONException e) {}
		}

		try {
			Revenue revenue = new Revenue();
			String productId = revenue_data.getString("product_id");
			if (Utils.isEmptyString(productId)) {
				Log.w(Revenue.class.getName(), "Invalid empty productId");
			} else {
				revenue.productId = productId;
			}
			revenue.quantity = 1;
			revenue.price = revenue_data.getDouble("currency_value");
			// The currency code is stored as the revenue type, and price is taken as the unit
			// price for quantity 1.
			revenue.revenueType = revenue_data.getString("currency_code");
			revenue.properties = Utils.cloneJSONObject(properties);
			Amplitude.getInstance().logRevenueV2(revenue);
		}
		catch (JSONException e) {}
	}

	/**
	 * Malformed superStr is swallowed and nothing is sent, neither user id nor properties.
	 */
	public static void addSuperProperties( String superStr ) {
		try {
			AmplitudeClient amplitude = Amplitude.getInstance();
			JSONObject properties = new JSONObject(superStr);
			// use the "fb_email" property as the user id when it is new or has changed
			if (amplitude.userId == null) {
				if (properties.has("fb_email")) {
					String email = properties.getString("fb_email");
					if (amplitude.contextAndApiKeySet("setUserId()")) {
						amplitude.runOnLogThread(new AmplitudeClient$8(amplitude, amplitude, false, email));
					}
				}
			} else if (properties.has("fb_email")) {
				String email = properties.getString("fb_email");
				if (!amplitude.userId.equals(email) && amplitude.contextAndApiKeySet("setUserId()")) {
					amplitude.runOnLogThread(new AmplitudeClient$8(amplitude, amplitude, false, email));
				}
			}
			// Every parsed entry, including "fb_email" itself, is sent as a user property.
			amplitude.setUserProperties(properties);
		}
		catch (JSONException jsonException) {
		}
	}

	public static void removeSuperProperties( String[] i_propertyKeys ) {
		Identify identify = new Identify();
		 // All keys are unset in one identify call rather than one call per key.
		 for (String key : i_propertyKeys) { identify.addToUserProperties("$unset",key,"-"); }
		Amplitude.getInstance().identify(identify);
	}

	public static void clearSuperProperties( ) {
		AmplitudeClient amplitude = Amplitude.getInstance();
		// builds a "$clearAll" identify operation and sends it
		JSONObject userPropertiesOperations = new JSONObject();
		HashSet<String> userProperties = new HashSet<>();
		// The operations object is freshly created and empty, so the else branch runs and
		// "$clearAll" is the only operation sent.
		if (userPropertiesOperations.length() > 0) {
			if (!userProperties.contains("$clearAll")) {
				Log.w(Identify.class.getName(), String.format("Need to send $clearAll on its own Identify object without any other operations, ignoring $clearAll"));
			}
		}
		else {
			try {
				userPropertiesOperations.put("$clearAll", "-");
			}
			catch (JSONException e) {
				Log.e(Identify.class.getName(), e.toString());
			}
		}
		if (userPropertiesOperations.length() != 0 && amplitude.contextAndApiKeySet("identify()")) {
			amplitude.logEventAsync("$identify", null, null, userPropertiesOperations, null, null, System.currentTimeMillis(), false);
		}
	}

	/**
	 * The value is drawn once from 0 to 99, for example 42, then persisted, so later calls return
	 * the same 42 for this install.
	 */
	public static int getSampleGroup() {
		Context context = ActivityLocator.getActivity();
		SharedPreferences sharedPreferences = context.getSharedPreferences("idolwords", Context.MODE_PRIVATE);

		int sampleGroup = -1;
		if( sharedPreferences.contains("mpgroup") ) { sampleGroup = sharedPreferences.getInt("mpgroup", 99); }
		else { sampleGroup = new Random().nextInt(100); sharedPreferences.edit().putInt("mpgroup", sampleGroup).commit(); }

		return sampleGroup;
	}

	public static void init( String key) {
		AmplitudeClient amplitude = Amplitude.getInstance();
		Context context = ActivityLocator.getActivity();

		// initializes the client with the current activity's application context
		synchronized(amplitude) {
			if (context == null) {
				Log.e(AmplitudeClient.class.getName(), "Argument context cannot be null in initialize()");
			}
			else if (Utils.isEmptyString(key)) {
				Log.e(AmplitudeClient.class.getName(), "Argument apiKey cannot be null or blank in initialize()");
			}
			else {
				// The application context is stored instead of the activity, so the client does
				// not hold on to the activity.
				amplitude.context = context.getApplicationContext();
				amplitude.apiKey = key;
				amplitude.dbHelper = DatabaseHelper.getDatabaseHelper(amplitude.context, amplitude.instanceName);
				if (Utils.isEmptyString(null)) {
					amplitude.platform = "Android";
				}
				else {
					amplitude.platform = null;
				}
				amplitude.runOnLogThread(new AmplitudeClient$1(amplitude, context, false, key, null, amplitude));
			}
		}

		// This assignment sits outside the synchronized block and runs even when initialization
		// was rejected for a null context or blank key.
		if(!Utils.isEmptyString("https://api2.amplitude.com/")) {
			amplitude.url = "https://api2.amplitude.com/";
		}
	}

	/**
	 * Returns the client's device id as the distinct identifier, not the user id set from
	 * "fb_email".
	 */
	public static String getDistinctId( ) { return Amplitude.getInstance().deviceId; }

}
