/*
 * Stand-in for the map service's place search (geocoding), which can't be had here. It searches a
 * data file of places with coordinates: stubs/placelookup/places.json, or the file named by the
 * system property places.data.
 */
package placelookup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PlaceLookup {

	public static class Place {
		public String address;
		public String snippet;
		public String district;
		public String province;
		public String city;
		public double latitude;
		public double longitude;
	}

	private static List<Place> places;

	/** Places whose address, snippet or district contains the text, in the file's order. */
	public static List<Place> search(String text) throws Exception {
		if (places == null) {
			Reader reader = new InputStreamReader(new FileInputStream(
					System.getProperty("places.data", "stubs/placelookup/places.json")), "UTF-8");
			places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {}.getType());
			reader.close();
		}
		List<Place> found = new ArrayList<Place>();
		for (Place place : places) {
			if (place.address.contains(text) || place.snippet.contains(text) || place.district.contains(text)) {
				found.add(place);
			}
		}
		return found;
	}
}
