package VelreLia.Main;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The SoundPool constructor with a stream count and stream type is deprecated, hence the
 * suppression.
 */
@SuppressWarnings("deprecation")
public class SoundPlayer {

    /**
     * All state is static; the instance carries no data of its own.
     */
    private static SoundPlayer instance = null;
    private static SoundPool soundPool;

    /**
     * Maps the caller's index to the sound id returned by SoundPool.load.
     */
    private static HashMap<Integer, Integer> soundIds;

    /**
     * Maps the caller's index to the stream id returned by SoundPool.play, which stopSound stops.
     */
    private static HashMap<Integer, Integer> streamIds;

    private static AudioManager audioManager;
    private static Context context;

    // sound id of the file loaded by playFile
    private static int currentSoundId = -1;
    private static String currentFile = "";

    private SoundPlayer() {
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Must run before any other method, because soundPool, soundIds and audioManager are null
     * until then.
     */
    public static void init(Context c) {
        context = c;

        // up to 4 simultaneous streams

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        streamIds = new HashMap<Integer, Integer>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void loadSound(int index, String fileName) {

        soundIds.put(index, soundPool.load(AppState.dataFolder + "/Sound Files/" + fileName, 1));
    }

    public static void reset() {
    }

    // play the previously loaded sound
    public static void playSound(int index, int loopCount) {

        // Volume follows the music stream level, e.g. level 6 of 15 plays both channels at 0.4.
        float v = (float)
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The index must have been passed to loadSound first; a missing entry unboxes null and
        // throws.
        streamIds.put(index, soundPool.play(soundIds.get(index), v, v, 1, loopCount, 1.0f));

    }

    // load the file if needed and retry playing until the sound is ready
    static void playFile(String filePath, int playCount) {

        if (!currentFile.equals(filePath)) {

            // Unload previous file if there is one
            if (currentSoundId > -1)
                soundPool.unload(currentSoundId);

            // A name without a slash is taken from the Sound Files folder; a path containing one
            // is used as given.
            if (filePath.indexOf("/") < 0) {
                filePath = AppState.dataFolder + "/Sound Files/" + filePath;
            }

            currentSoundId = soundPool.load(filePath, 1);
        }

        float v = (float)
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // SoundPool.play returns 0 until loading has finished, so retry every 100 ms up to 20
        // times, about 2 seconds, then stop without reporting.
        int playStreamId = 0;
        int ii = 0;
        while ((playStreamId == 0) && (ii < 20)) {
            AppState.sleep(100);
            // Loop count is playCount minus 1: 1 plays once, 2 plays twice, 0 loops until
            // stopped.
            playStreamId = soundPool.play(currentSoundId, v, v, 1, playCount - 1, 1.0f);
            ii++;
        }

    }

    public static void stopSound(int index) {

        // A sound not played yet has no stream to stop.
        if (soundPool != null && streamIds.get(index) != null) soundPool.stop(streamIds.get(index));
    }

    public static void release() {

        // Errors are swallowed. Resetting instance lets getInstance build a new one, but init must
        // run again before playing.
        try {

            if (soundPool != null) soundPool.release();
            soundPool = null;

            if (soundIds != null) soundIds.clear();

            if (audioManager != null) audioManager.unloadSoundEffects();

            instance = null;

        } catch (Exception e) {
        }

    }

}
