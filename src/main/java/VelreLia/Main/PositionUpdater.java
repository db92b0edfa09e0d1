/*
 * Runs forever on its thread, setting gpsOn and gpsUpdating to true and then calling
 * LocationProcessor.process with 99, null and zero values on each pass.
 */
package VelreLia.Main;

// Push a position update about every 100 ms.
final class PositionUpdater implements Runnable {

    @Override
    public void run() {

        for (;;) {

            AppState.gpsOn = true;
            AppState.gpsUpdating = true;

            LocationProcessor.process(99, null,
                    0.0D, 0.0D,
                    0.0D, 0.0D, 0.0D, 0.0F, 0L);

            try {
                // An interrupt only prints its trace and the loop carries on, so the thread never
                // ends.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }
}
