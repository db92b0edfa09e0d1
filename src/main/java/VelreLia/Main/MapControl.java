package VelreLia.Main;

/**
 * Map moves asked for by the list screens.
 */
final class MapControl {

	private MapControl() {
	}

	// one job with MapIndexer.centreOn
	static void centreOn(double lat, double lon) {
		MapIndexer.centreOn(lat, lon);
	}
}
