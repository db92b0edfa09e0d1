/*
 * A timer task that calls Sms.autoSendCheck each time its timer fires it.
 */
package VelreLia.Main;

import java.util.TimerTask;

final class SmsPollTask extends TimerTask {
    @Override
    public void run() {
        Sms.autoSendCheck();
    }
}
