/*
 * Only finishes the rt2Save activity; no file and no AppState field is touched.
 */
package VelreLia.Main;

import android.view.View;

/**
 * Closes the route save screen without writing.
 */
class RouteSaveCancelListener implements View.OnClickListener {

    RouteSaveCancelListener(final rt2Save routeSave) {
        this.routeSave = routeSave;
    }

    @Override
    public void onClick(View v) {
        routeSave.finish();
    }

    final rt2Save routeSave;
}
