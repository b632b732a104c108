/*
 * Wakeful service that fetches weather forecasts or RSS news, chosen by the intent action, and
 * stores them in the database. Weather is fetched for the manual home location, or else for a
 * single location fix that LastLocationFinderService delivers to singleLocationReceiver; news is
 * fetched from the URI in the intent. Fetch tasks report back through onWeatherFetched or
 * insertRssItems, and database writers call refresh. onTimeout, also reachable through the
 * ServiceStopTimer that gets this service as its callback, reschedules the fetcher, stops the
 * timer, unregisters the location receiver, releases the wake lock and stops the service.
 */
package com.bradero.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.database.FeedDatabase;
import com.bradero.database.RefreshListener;
import com.bradero.database.WeatherForecastDb;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.GeoPoint;
import com.bradero.model.weather.WeatherForecast;
import com.bradero.receivers.ConnectivityChangedReceiver;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.LocationUtils;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ServiceScheduler;

public class DataFetcherService extends WakefulService implements RefreshListener, ServiceStopCallback
{
	private final String forecastUrl = "https://api.forecast.io/forecast/";
	private final String forecastApiKey = "YOUR_FORECAST_API_KEY";

	/**
	 * Kept in a field because insertRssItems needs the feed URI after the fetch task returns.
	 */
	private String rssUri;
	ServiceStopTimer fetcher;
	
	@Override
	protected void doWakefulWork(Intent intent) 
	{
		App.log("DataFetcherService - Starting service", LogType.LOG_TYPE_I);		
		
		fetcher = new ServiceStopTimer(this);
		fetcher.start();
		
		// Without a network, the connectivity receiver is enabled and this service component is
		// disabled, then the service stops after an alert.
		if(!AndroidUtils.isNetworkAvailable(this))
		{		
		    PackageManager pm = getPackageManager();
		    ComponentName compName = new ComponentName(this, ConnectivityChangedReceiver.class);
		    ComponentName serviceName = new ComponentName(this, DataFetcherService.class);
	
			pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(serviceName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			AlertHelper.showAlert(App.getContext().getString(StringResources.alert_no_internet_connection), false);
			onTimeout();
		}
		else if(intent.getAction().equals("com.bradero.ACTION_FETCH_WEATHER_FORECAST"))
		{
			//Only if a weather info is needed
			if(App.getRuleManager().hasActiveAction(ActionType.WEATHER_FORECAST) || 
					App.getRuleManager().hasActiveCondition(ConditionType.WEATHER))
			{
				App.log("DataFetcherService - Requesting weather data", LogType.LOG_TYPE_D);
				
				if(App.isManualLocation())
				{
					GeoPoint location = LocationUtils.getHomeLocation(App.getPrefs());
					
					// A zero home location counts as not set, so the user is alerted instead of a
					// fetch being made for it.
					if(location.isZero())
					{
						AlertHelper.showAlert(App.getContext().getString(StringResources.alert_weather_location_invalid), true);
						onTimeout();
					}
					else
					{
						App.executeTask(new WeatherFetchTask(this), new Double[]{Double.valueOf(location.latitude), Double.valueOf(location.longitude)});
					}
				}
				else
				{
					// The receiver is registered on the application context, which is also where
					// it unregisters itself and where onTimeout unregisters it.
					IntentFilter intentFilter = new IntentFilter("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
			        App.getContext().registerReceiver(singleLocationReceiver, intentFilter);
			        
					Intent locationService = new Intent(App.getContext(), LastLocationFinderService.class);
					locationService.setAction("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
					WakefulService.sendWakefulWork(App.getContext(), locationService);
				}
			}
			else
			{
				onTimeout();
			}
		}
		else if(intent.getAction().equals("com.bradero.ACTION_FETCH_RSS_NEWS"))
		{
			// News is fetched only when an active rule has a news action.
			if(App.getRuleManager().hasActiveAction(ActionType.NEWS))
			{
				App.log("DataFetcherService - Requesting news data", LogType.LOG_TYPE_D);
				rssUri = intent.getStringExtra("extra_rss_uri");
				App.executeTask(new FeedFetchTask(this), new String[]{rssUri});
			}
			else
			{
				onTimeout();
			}
		}
	}

    void insertRssItems(org.mcsoxford.rss.RSSFeed syndFeed)
	{
    	if(syndFeed != null)
		{
			App.log("DataFetcherService - Fetched " + syndFeed.getItems().size() + " RSS items. Inserting to db.", LogType.LOG_TYPE_I);
			
			// The database insert gets this service as its RefreshListener.
			new FeedDatabase().insertFeed(syndFeed, rssUri, this);
		}
		else
		{
			// A null feed leads to the failure broadcast instead of the inserted one.
			sendBroadcast(new Intent("com.bradero.ACTION_DATA_INSERTED_FAILED"));
			onTimeout();
		}
	}
	 
	public void onWeatherFetched(WeatherForecast forecast)
	{
		App.log("Weather data retrieved.", LogType.LOG_TYPE_I);
		if(forecast != null)
		{
			// Saving gets this service as the listener; a null forecast skips saving and goes
			// straight to refresh.
			new WeatherForecastDb().saveForecast(forecast, this);
		}
		else
		{
			App.log("Could not fetch weather data from the Web", LogType.LOG_TYPE_W);
			refresh();
		}
	}
	
	@Override
	public void refresh() 
	{
		// Listeners get this success broadcast even when the weather fetch or the location lookup
		// failed, because those paths also end in refresh.
		sendBroadcast(new Intent("com.bradero.ACTION_DATA_INSERTED"));	
		onTimeout();
	}

	protected BroadcastReceiver singleLocationReceiver = new BroadcastReceiver() 
    {		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			try
			{
				// Unregistering first makes the receiver one-shot. A failure is only logged, since
				// onTimeout may already have unregistered it.
				context.unregisterReceiver(singleLocationReceiver);
			}
			catch(Exception e)
			{
				App.log("DataFetcherService - Error unregistering singleLocationUpdateReceiver: " + e.getMessage(), LogType.LOG_TYPE_E);
			}
			
			if(intent != null && intent.getExtras() != null && intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED) != null)
			{
	    		Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
	
	    		//Find the weather ID. If none, make a request to the service
				long id = new WeatherForecastDb().findWeatherId(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
				// A negative id means no forecast is stored for these coordinates, which triggers
				// a fetch; otherwise the stored forecast is kept.
				if(id < 0)
				{
					App.executeTask(new WeatherFetchTask(DataFetcherService.this), new Double[]{Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())});
				}
				else
				{
					App.log("DataFetcherService - Weather info up to date. Ignoring.", LogType.LOG_TYPE_V);
					refresh();
				}			
			}
			else
			{
				App.log("DataFetcherService - Could not get current location", LogType.LOG_TYPE_W);
				refresh();
			}
		}
    };
    
	@Override
	public void onTimeout() {
		App.log("DataFetcherService - Stopping service", LogType.LOG_TYPE_I);
		
		// Each call reschedules the fetcher, whatever the outcome of the fetch.
		ServiceScheduler.scheduleDataFetcher(false);
		
		if(fetcher != null)
			fetcher.stop();
		
		try
		{
			// Unregistering throws when the receiver was never registered or was already removed,
			// so the exception is ignored.
			App.getContext().unregisterReceiver(singleLocationReceiver);
		}
		catch(Exception ex)
		{
			// The receiver may not be registered
		}
		
		releaseLock();

		stopSelf();
	}
}
