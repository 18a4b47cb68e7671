/*
 * Retrofit interface with two asynchronous calls that return nothing and hand the parsed result to
 * their Callback; getCategory("nursery") asks for /category/nursery.
 */
package obdanex.childrensongs.nurseryvillancicos.restclient;

import obdanex.childrensongs.nurseryvillancicos.datamodel.Config;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Video;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ApiService {

	@GET("/config")
	void getConfig(Callback<Config> callback);

	@GET("/category/{category}")
	void getCategory(@Path("category") String category, Callback<List<Video>> callback);
}
