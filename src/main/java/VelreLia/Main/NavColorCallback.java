/*
 * Receives the color picker result. A selected color is written to AppState.navColorA and repaints
 * the screen's navColorButtonA view, and cancel leaves both unchanged.
 */
package VelreLia.Main;

class NavColorCallback implements ColorPickerCallback
{
	final NavColorButtonListener owner;

	NavColorCallback(NavColorButtonListener parent)
	{
		owner = parent;
	}

	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color)
	{
		AppState.navColorA = color;
		owner.navSettings.navColorButtonA.setBackgroundColor(AppState.navColorA);
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
