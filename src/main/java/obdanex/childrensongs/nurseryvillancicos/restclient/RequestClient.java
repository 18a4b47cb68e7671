package obdanex.childrensongs.nurseryvillancicos.restclient;

import retrofit.RestAdapter;

/**
 * Builds the API service once; its callbacks run on the main thread.
 */
public class RequestClient {

	/** The API's address: the system property api.endpoint, else the API stand-in on this machine. */
	public static final String ENDPOINT = System.getProperty("api.endpoint", "http://localhost:8080");

	private static ApiService sApiService;

	public static ApiService getApiService() {
		// ENDPOINT is fixed when this class loads, so api.endpoint must be set before its first
		// use. The tests set it in Api's static block.
		if (sApiService == null) {
			sApiService = new RestAdapter.Builder().setEndpoint(ENDPOINT).build()
					.create(ApiService.class);
		}
		return sApiService;
	}
}
