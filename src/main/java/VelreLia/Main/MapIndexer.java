/*
 * Builds the map index by scanning the map folder and answers which maps hold a position. maps and
 * files are parallel lists: slot i is map number i + 1. indexMaps fills new lists without a lock
 * and then swaps their contents in under the lock on maps, which readers also take. mapsHolding
 * serves both the automatic switch in setPosition and the MapFind list; centreOn may open a map
 * before moving the centre.
 */
package VelreLia.Main;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The map index: the .MAP files in the map folder (and its subfolders), sorted by path, numbered
 * from 1 (MapEntry.index). Also the switch to a more detailed map and centring on a position.
 */
final class MapIndexer {

	private MapIndexer() {
	}

	static final ArrayList<MapEntry> maps = new ArrayList<MapEntry>();
	// calibration of each indexed map, in the order of maps
	static final ArrayList<MapLoader.MapFile> files = new ArrayList<MapLoader.MapFile>();
	static boolean indexed = false;

	/**
	 * Indexes the maps of AppState.mapFolder.
	 */
	static void indexMaps() {
		ArrayList<MapEntry> newMaps = new ArrayList<MapEntry>();
		ArrayList<MapLoader.MapFile> newFiles = new ArrayList<MapLoader.MapFile>();
		// Scanning into new lists keeps readers from seeing a half-filled index.
		scan(new File(AppState.mapFolder), newMaps, newFiles, 0);
		synchronized (maps) {
			maps.clear();
			maps.addAll(newMaps);
			files.clear();
			files.addAll(newFiles);
			indexed = true;
		}
		// Recomputed because the numbering may have shifted; 0 when the loaded map is not in the
		// folder.
		AppState.currentMapIndex = indexOf(MapLoader.map.path);
	}

	private static void scan(File dir, ArrayList<MapEntry> newMaps, ArrayList<MapLoader.MapFile> newFiles, int depth) {
		File[] list = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder; nesting deeper than 8
		// levels below the root is not scanned.
		if (list == null || depth > 8) return;
		// Sorted by path so the same files get the same numbers on every scan.
		Arrays.sort(list);
		for (File f : list) {
			if (f.isDirectory()) {
				scan(f, newMaps, newFiles, depth + 1);
			} else if (f.getName().toUpperCase().endsWith(".MAP")) {
				MapLoader.MapFile m = MapLoader.read(f.getAbsolutePath());
				// A map file that fails to read is skipped and takes no number.
				if (m == null) continue;
				MapEntry e = new MapEntry();
				e.index = newMaps.size() + 1;
				e.name = m.name;
				e.mapName = m.name;
				e.title = f.getName();
				e.pathName = m.path;
				e.mapFilePath = m.imagePath;
				e.mapWidth = m.width;
				e.mapHeight = m.height;
				e.fileLength = f.length();
				e.lastModified = f.lastModified();
				newMaps.add(e);
				newFiles.add(m);
			}
		}
	}

	static void ensureIndexed() {
		// Indexes lazily, on the first call only.
		if (!indexed) indexMaps();
	}

	/**
	 * Map number (1 = first) of a .MAP path in the index, 0 when it is not indexed.
	 */
	static int indexOf(String path) {
		synchronized (maps) {
			for (int i = 0; i < maps.size(); i++) {
				if (maps.get(i).pathName.equals(path)) return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Indexes the maps again (cmd 303), without a message.
	 */
	static void refresh() {
		indexMaps();
	}

	/**
	 * Map numbers of the indexed maps holding a position (map datum of each map taken as the
	 * position's), the most detailed first.
	 */
	static ArrayList<Integer> mapsHolding(double lat, double lon) {
		ensureIndexed();
		ArrayList<Integer> found = new ArrayList<Integer>();
		synchronized (maps) {
			for (int i = 0; i < files.size(); i++) {
				if (!files.get(i).holds(lat, lon)) continue;
				int k = 0;
				while (k < found.size() && files.get(found.get(k) - 1).metresPerPixelX() <= files.get(i).metresPerPixelX()) k++;
				found.add(k, i + 1);
			}
		}
		return found;
	}

	/**
	 * Called on each fix (WGS 84). With checkDetailedMap on, at most every 5 s, switches to the most
	 * detailed indexed map holding the position when it is more detailed than the current map, or
	 * when the current map does not hold the position.
	 */
	static void setPosition(double lat, double lon) {
		if (!AppState.checkDetailedMap) return;
		long now = System.currentTimeMillis();
		// Throttled to one check per 5000 ms; the time is stored before the search, so a check
		// that finds nothing still waits.
		if (now - AppState.lastMapCheckTime < 5000L) return;
		AppState.lastMapCheckTime = now;
		ArrayList<Integer> found = mapsHolding(lat, lon);
		if (found.isEmpty()) return;
		int best = found.get(0);
		// Stays at the maximum when the current map does not hold the position, so any holding map
		// wins.
		double current = Double.MAX_VALUE;
		double mapLat = cLib.latWGS842Map(lat, lon);
		double mapLon = cLib.lonWGS842Map(lat, lon);
		if (MapLoader.map.holds(mapLat, mapLon)) current = MapLoader.map.metresPerPixelX();
		// The new map must be at least 1% finer: with a current 10 m per pixel it needs under 9.9.
		if (best != AppState.currentMapIndex && files.get(best - 1).metresPerPixelX() < current * 0.99) {
			MapLoader.loadMap(best, 1);
		}
	}

	/**
	 * Centres the map on a position (map datum); when the current map does not hold it, first opens
	 * the most detailed indexed map that does.
	 */
	static void centreOn(double lat, double lon) {
		if (!MapLoader.map.holds(lat, lon)) {
			ArrayList<Integer> found = mapsHolding(lat, lon);
			if (!found.isEmpty()) MapLoader.open(maps.get(found.get(0) - 1).pathName);
		}
		// The centre is set in pixel coordinates of whichever map is loaded now.
		AppState.mapCentreX = (int) Math.round(MapLoader.map.x(lat, lon));
		AppState.mapCentreY = (int) Math.round(MapLoader.map.y(lat, lon));
		AppState.redrawNeeded = true;
		MainView.refresh();
	}

	/**
	 * Where to pick a map from: 4 the map folder in the file browser, 5 the recent maps.
	 */
	static void openMapSource(int source) {
		Intent intent;
		// Any value other than 5 opens the file browser in mode 1.
		if (source == 5) {
			intent = new Intent(AppState.view.getContext(), MruMapList.class);
		} else {
			AndroidFileBrowser.mode = 1;
			intent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
		}
		AppState.view.getContext().startActivity(intent);
	}
}
