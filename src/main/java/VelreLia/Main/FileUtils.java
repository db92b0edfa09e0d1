/*
 * Holds the static load, which opens a map through MapLoader and reports the outcome as a message.
 * There is no instance from outside.
 */
package VelreLia.Main;

/**
 * File loads started by the file browser's loader threads.
 */
final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Loads a map file (.MAP) by path as the current map; false when it is no map (the old map
	 * stays, with a message).
	 */
	static boolean load(String path) {
		if (MapLoader.open(path)) {
			AppState.showMessage(MapLoader.map.name);
			return true;
		}
		AppState.showMessage(Translator.translate("Map not loaded"));
		return false;
	}
}
