/*
 * Runs Main.loadData on its own thread, then sends message 40 to Main.handler; MainHandler answers
 * 40 by calling Main.onReady.
 */
package VelreLia.Main;

class InitThread extends Thread {
    final Main mainActivity;

    InitThread(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void run() {
        this.mainActivity.loadData();
        Main.handler.sendEmptyMessage(40);
    }
}
