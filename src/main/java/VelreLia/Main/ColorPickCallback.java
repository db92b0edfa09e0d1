/*
 * Receives the colour picker's outcome for the track edit screen: a chosen colour becomes the
 * edited track colour and is painted on the swatch, while a cancel changes nothing.
 */
package VelreLia.Main;

class ColorPickCallback implements ColorPickerCallback {
    
    ColorPickCallback(final ColorPickClickListener parentClickListener) {
        this.parentClickListener = parentClickListener;
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        // The value stored here is what the save listener later sends to native code and to
        // TrackLog.
        parentClickListener.parentUserTrackDialog.trackColor = color;
        parentClickListener.parentUserTrackDialog.colorSwatch.setBackgroundColor(color);
    }

    final ColorPickClickListener parentClickListener;
}
