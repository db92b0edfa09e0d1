package VelreLia.Main;

/**
 * The track tail as ProfileGraph reads it. These are TrackLog's tail arrays themselves (the same
 * objects, not copies), so the profile always shows the tail TrackLog keeps.
 */
final class TrackSettingsStore {
    static final double[] latitudes = TrackLog.tailLats;
    static final double[] longitudes = TrackLog.tailLons;
    static final double[] altitudes = TrackLog.tailAlts;
    static final double[] speeds = TrackLog.tailSpeeds;
    static final int[] segmentStarts = TrackLog.tailSegments;

    private TrackSettingsStore() {
    }
}
