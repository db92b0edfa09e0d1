/*
 * Tests SMS position sharing and the network status fields. A shadow SmsManager records outgoing
 * texts instead of sending them, incoming texts are built as PDUs and broadcast, and a local
 * StatusServer serves the files used for the download speed and the status polling. start writes
 * sms_data.txt before the app starts, so Sms reads it at launch, and then loads a page with one
 * panel per field code from 539 to 546, whose text is read through DisplayFormatter. The sent list
 * and the Sms and AppState fields are static, so setUp clears the ones these tests depend on.
 */
package VelreLia.Main;

import static VelreLia.Main.RoutesTest.command;
import static VelreLia.Main.StateTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import VelreLia.Stubs.StatusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsNetworkTest.SentTexts.class)
public class SmsNetworkTest {

    /**
     * Robolectric's ShadowSmsManager, keeping every text sent as "number text". getDefault gives an
     * SmsManager made under this shadow (the default one may be made before, in another test class).
     */
    @Implements(SmsManager.class)
    public static class SentTexts extends ShadowSmsManager {
        /**
         * Static and cleared in setUp, so it holds only the current test's texts, in the order
         * sent.
         */
        static final List<String> sent = new ArrayList<String>();
        /**
         * Sent-report intent of the latest text, kept so a test can fire it itself.
         */
        static PendingIntent sentReport;

        @Implementation
        protected static SmsManager getDefault() {
            return SmsManager.getSmsManagerForSubscriptionId(4242);
        }

        @Implementation
        protected void sendTextMessage(String to, String sc, String text, PendingIntent sent1, PendingIntent done) {
            sent.add(to + " " + text);
            sentReport = sent1;
        }
    }

    /**
     * Name Bob and two numbers; there is no ACTIVE line, so tests switch SMS on by command.
     */
    static final String TWO = "NAME,Bob\nSEND_TO,5551\nSEND_TO,5552\n";
    File folder;

    @Before
    public void setUp() throws Exception {
        // Telephony is declared present so the app's SMS path can run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        SentTexts.sent.clear();
        AppState.internetTesting = false;
        // Folder in the temp directory that every StatusServer in these tests serves files from.
        folder = new File(System.getProperty("java.io.tmpdir"), "nsnet-status");
        folder.mkdirs();
    }

    /** Starts the app with sms_data.txt holding text (none when null). */
    void start(String smsData) throws Exception {
        // Deleted every time, so a file left by an earlier start never carries over; null means
        // the app starts with none.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Data/sms_data.txt");
        file.getParentFile().mkdirs();
        file.delete();
        if (smsData != null) write(file, smsData);
        MainStartTest.start();
        StringBuilder panels = new StringBuilder("Page,Net\n");
        // Panels are in code order on the page, so field can read code c through formatField(c -
        // 539).
        for (int code = 539; code <= 546; code++) panels.append("Panel,").append(code).append(",0,0,Auto,10,10,0\n");
        File page = new File(AppState.dataFolder, "net.PA1");
        write(page, panels.toString());
        cLib.pgLoadPageFile(page.getPath(), false);
        TrackLogger.page = 1;
        // Fixed fix that the sent texts carry: 51.5, -0.1 and altitude 12.
        AppState.gpsLatWgs84 = 51.5;
        AppState.gpsLonWgs84 = -0.1;
        AppState.gpsAltitude = 12;
    }

    /** The text of display field code (539-546), as a panel of the page loaded by start shows it. */
    static String field(int code) {
        return DisplayFormatter.formatField(code - 539).trim();
    }

    static void receive(String body) throws Exception {
        byte[] text = body.getBytes("UTF-16BE");
        // Fixed header whose last byte is the body's length in bytes; a single byte limits the
        // body to 255 bytes, 127 UTF-16 characters.
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length};
        byte[] pdu = new byte[head.length + text.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        // Delivered as an ordered SMS_RECEIVED broadcast with the pdus extra, then idled so the
        // receiver has finished before the test reads waypoints.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu});
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of display fields from to to, one space between. */
    static String shown(int from, int to) {
        String shown = field(from);
        for (int code = from + 1; code <= to; code++) shown += " " + field(code);
        return shown;
    }

    /** Waits until fields from to to show value, all at once (every app start polls the status file). */
    static void waitFor(int from, int to, String value) throws InterruptedException {
        // Rechecks every 100 ms for up to 15 s, then asserts once, so a timeout fails showing the
        // last text seen.
        for (long end = System.currentTimeMillis() + 15000; !shown(from, to).equals(value) && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        assertEquals(value, shown(from, to));
    }

    @Test
    public void smsOnSendsThePositionToBothNumbersOrSaysThereAreNone() throws Exception {
        start(TWO);
        // 1292 makes Sms active; 1293 sends one text per SEND_TO number, with ten decimals for the
        // coordinates and two for the altitude.
        command(1292);
        assertTrue(Sms.active);
        command(1293);
        String text = "sms_VelreLia,Bob,51.5000000000,-0.1000000000,12.00";
        assertEquals("[5551 " + text + ", 5552 " + text + "]", SentTexts.sent.toString());
        // the sent report goes to Sms as a broadcast, which takes it without a message in it
        assertTrue(SentTexts.sentReport.isBroadcast() && SentTexts.sentReport.isImmutable());
        // Firing the report and idling runs the Sms receiver on a report with no message in it.
        SentTexts.sentReport.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Without sms_data.txt there are no numbers, so sending only sets the message.
        start(null);
        command(1292);
        command(1293);
        assertEquals("SMS Position - No phone numbers to send to!", AppState.message);
    }

    @Test
    public void incomingPositionCreatesThenMovesTheWaypoint() throws Exception {
        start(TWO);
        command(1292);
        // Waypoints are cleared first, so the count comes only from texts; a second text from Ann
        // moves the "(sms) Ann" waypoint instead of adding one.
        cLib.wpDeleteAllWaypoints();
        receive("sms_VelreLia,Ann,51.25,-1.5,30.00");
        int wp = cLib.wpGetWpNumberFromName("(sms) Ann");
        assertEquals(51.25, cLib.wpGetLat(wp), 1e-6);
        receive("sms_VelreLia,Ann,51.75,-1.25,30.00");
        assertEquals(1, cLib.waypointCount);
        assertEquals(51.75, cLib.wpGetLat(wp), 1e-6);
        assertEquals(-1.25, cLib.wpGetLon(wp), 1e-6);
    }

    @Test
    public void autoSendWaitsForTheIntervalAndMovementPastTheStaticLock() throws Exception {
        start("ACTIVE,TRUE\nAUTO_SEND,TRUE\nINTERVAL,1\nSTATIC_LOCK,100\nSEND_TO,5551\n");
        // The fix is 0.002 degree of latitude, about 222 m, from the last sent position.
        Sms.lastLat = 51.5;
        Sms.lastLon = -0.1;
        AppState.gpsLatWgs84 = 51.502;
        // The first poll is not yet due; moving nextSendTime back 60 s lets the second one send;
        // the third, due again but with no movement since that send, sends nothing.
        new SmsPollTask().run();
        assertTrue(SentTexts.sent.isEmpty());
        Sms.nextSendTime -= 60000;
        new SmsPollTask().run();
        assertEquals(1, SentTexts.sent.size());
        assertTrue(SentTexts.sent.get(0).contains(",51.5020000000,"));
        Sms.nextSendTime -= 60000;
        new SmsPollTask().run();
        assertEquals(1, SentTexts.sent.size());
    }

    @Test
    public void internetTestingMeasuresALocalDownload() throws Exception {
        start(null);
        // Three million characters, large enough to time a download from the local server.
        write(new File(folder, "speed.bin"), new String(new char[3000000]));
        StatusServer server = new StatusServer(folder, 0);
        AppState.probeHost = "127.0.0.1";
        AppState.probePort = server.port();
        AppState.probeDownloadUrl = "http://127.0.0.1:" + server.port() + "/speed.bin";
        // 1304 starts testing, and field 539 shows the speed with one decimal; with the server
        // stopped, a second 1304 shows Off, and a third starts testing again, which then shows No
        // Int.
        command(1304);
        NetworkTester.thread.join(20000);
        assertTrue(AppState.downloadSpeedMbps > 0);
        assertEquals(AppState.formatDecimals(AppState.downloadSpeedMbps, 1), field(539));
        server.stop();
        command(1304);
        assertEquals("Off", field(539));
        command(1304);
        NetworkTester.thread.join(20000);
        assertEquals("No Int.", field(539));
    }

    @Test
    public void statusServerValuesShowInFields540To546() throws Exception {
        // The latency 35.12 shows as 35, a quoted uptime still shows, and the two gpsValid keys
        // fill fields 541 and 542.
        write(new File(folder, "sl-status.txt"), "{\n\"gpsSats\": 11,\n\"gpsValid\": true,\n\"gpsValid\": 3,\n"
                + "\"popPingLatencyMs\": 35.12,\n\"firstPopPing\": 22,\n\"uptimeS\": \"3600\"\n}\n");
        StatusServer server = new StatusServer(folder, 0);
        // Stored in preferences before start, so the poller begins with this URL at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("VelreLia", 0).edit()
                .putString("statusFileUrl", "http://127.0.0.1:" + server.port() + "/sl-status.txt").commit();
        start(null);
        waitFor(540, 546, "11-sv true, 3-fix 35-p 3600-up 22-fp Online");

        // A cause key replaces Online in field 546, and a file with neither shows ---.
        write(new File(folder, "sl-status.txt"), "{\n\"uptimeS\": 5,\n\"cause\": \"NO_SCHEDULE\",\n}\n");
        waitFor(546, 546, "NO_SCHEDULE");
        write(new File(folder, "sl-status.txt"), "{\n\"gpsSats\": 9\n}\n");
        waitFor(546, 546, "---");
        server.stop();
    }

    @Test
    public void withoutTheStatusServerFieldsKeepDashesAndPollingGoesOn() throws Exception {
        start(null);
        // Nothing answers at this URL; the fields are reset to dashes, and a poller is started by
        // hand as a daemon so it cannot keep the JVM alive.
        AppState.statusFileUrl = "http://127.0.0.1:9/sl-status.txt";
        AppState.gpsSats = AppState.gpsValid = AppState.gpsValidInfo = AppState.uptime = "--";
        AppState.popPingLatency = AppState.firstPopPing = "--";
        AppState.dishStatus = "---";
        Thread poll = new Thread(new StatusFileDownloader());
        poll.setDaemon(true);
        poll.start();
        Thread.sleep(3000);
        // Each field keeps its dashes with its suffix while downloads fail.
        assertEquals("---s -- ---fix ---p ---up ---fp ---", shown(540, 546));
        write(new File(folder, "sl-status.txt"), "{\n\"gpsSats\": 9\n}\n");
        StatusServer server = new StatusServer(folder, 0);
        AppState.statusFileUrl = "http://127.0.0.1:" + server.port() + "/sl-status.txt";
        // Once the server is up at the new URL, the same poller fills field 540, so polling went
        // on after the failures.
        waitFor(540, 540, "9-s");
        server.stop();
    }

    @Test
    public void loadSettingsReadsTheSmsDataLines() throws Exception {
        StringBuilder numbers = new StringBuilder();
        // 21 numbers but only 20 are kept: sendCount is 20 and sendTo[19] is 119, the 20th.
        for (int i = 0; i < 21; i++) numbers.append("SEND_TO,").append(100 + i).append('\n');
        // Lines starting with ; and blank lines are skipped, keys match in any case, values are
        // trimmed, and "yes" does not turn autoSend on.
        start("; a note\n\nactive,true\nAuto_Send,yes\nID,abc\nNAME, Ann \nINTERVAL,5\nSTATIC_LOCK,50\n" + numbers);
        assertTrue(Sms.active);
        assertFalse(Sms.autoSend);
        assertEquals("abc", Sms.smsId);
        assertEquals("Ann", Sms.smsName);
        assertEquals(5, Sms.intervalMinutes);
        assertEquals(50, Sms.staticLock);
        assertEquals(20, Sms.sendCount);
        assertEquals("119", Sms.sendTo[19]);
        start(null);
        // Without the file loadSettings returns false and the count is 0.
        assertFalse(Sms.loadSettings());
        assertEquals(0, Sms.sendCount);
    }
}
