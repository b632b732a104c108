/*
 * Fetches a forecast for a latitude and longitude in the background and passes it to
 * DataFetcherService.onWeatherFetched on the main thread. fetchWeatherForecast builds a GET URL
 * from a base URL (which a system property can override), the coordinates and the app's weather
 * unit. On HTTP 200 it reads the whole body and parses it with Gson into a WeatherForecast.
 * Protocol, I/O, JSON and out-of-memory failures are logged and leave the result null, so the
 * callback must accept null.
 */
package com.bradero.services;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.GeoPoint;
import com.bradero.model.weather.WeatherForecast;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class WeatherFetchTask extends AsyncTask<Double, Void, WeatherForecast> {
	final DataFetcherService service;
	
	WeatherFetchTask(DataFetcherService service) {
		this.service = service;
	}
	
	@Override
	protected WeatherForecast doInBackground(Double... params) {
		return fetchWeatherForecast(params);
	}
	
	@Override
	protected void onPostExecute(WeatherForecast weather) {
		onWeatherFetched(weather);
	}
	
	/**
	 * Fetch weather forecast from the forecast.io API.
	 * @param params - an array of doubles: latitude and longitude
	 * @return the parsed weather forecast, or null on failure.
	 */
	protected WeatherForecast fetchWeatherForecast(Double ... params) { 
		// params must hold latitude then longitude, and unboxing a null element throws.
		double locationLatitude = (Double)params[0];
		double locationLongitude = (Double)params[1];

		App.log("Fetching weather forecast ("+locationLatitude+", "+locationLongitude+")",
				LogType.LOG_TYPE_V);
		// result keeps the raw body for the EOF error report and stays empty if the failure comes
		// before the body is read.
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		WeatherForecast weather = null;
		try {
		    String url = System.getProperty("com.bradero.forecast.baseUrl", "https://api.forecast.io/forecast/") + "YOUR_FORECAST_API_KEY/"+
		    		locationLatitude + "," + locationLongitude + "?units=" +
		    		App.getWeatherUnit() + "&extend=hourly&exclude=minutely,alerts";
		    
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			StatusLine statusLine = httpResponse.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity response = httpResponse.getEntity();
				// Read the response string
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.writeTo(out);
				out.close();
				// ByteArrayOutputStream.toString decodes with the platform default charset.
				String responseString = out.toString();
				result = responseString;
				weather = new com.google.gson.GsonBuilder().create().fromJson(responseString, WeatherForecast.class);
											
				// The summary is logged only when parsing produced a forecast with a currently
				// block, since Gson returns null for empty input.
				if (weather != null && weather.getCurrently() != null)
				App.log("Weather summary: " + 
						weather.getCurrently().getSummary()+
						", temperature of "+weather.getCurrently().getTemperature()+" degrees.",
						LogType.LOG_TYPE_V);
			}
			else {
				//Closes the connection.
				httpResponse.getEntity().getContent().close();
				// A non-200 response closes the body stream and throws with the reason phrase,
				// which the IOException handler below logs, so null is returned.
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
			App.log("Could not get weather forecast: "+e.getMessage(), LogType.LOG_TYPE_E);
		} catch (EOFException e) {
			App.log("Could not get weather forecast: "+e.getMessage(), LogType.LOG_TYPE_E);
			Map<String,String> fields = new HashMap<String,String>();
			fields.put("location", (new GeoPoint(locationLatitude, locationLongitude)).toString());
			fields.put("response_string", result);
			App.reportErrorWithCause("Could not get weather forecast: "+e.getMessage(), fields, e);
		}
		catch (IOException e) {
			App.log("Could not get weather forecast: "+e.getMessage(), LogType.LOG_TYPE_E);
		} catch (OutOfMemoryError e)
		{
			// Catching OutOfMemoryError turns an allocation failure while buffering or parsing
			// into a null result instead of a crash of the task.
			App.log("Could not get weather forecast: "+e.getMessage(), LogType.LOG_TYPE_E);
		} catch (com.google.gson.JsonParseException e) {
			App.log("Could not get weather forecast: "+e.getMessage(), LogType.LOG_TYPE_E);
		} finally {
			// The connection manager is shut down on every path, including after a failure.
			httpClient.getConnectionManager().shutdown();
		}
		
		return weather;
	}
	
	protected void onWeatherFetched(WeatherForecast weather) {
		this.service.onWeatherFetched(weather);
	}
}
