/*
 * Receives the color picker result. A selected color is written to AppState.navColorB and repaints
 * the screen's navColorButtonB view, and cancel leaves both unchanged.
 */
package VelreLia.Main;

class NavColorCallbackSecond implements ColorPickerCallback
{
	final NavColorButtonSecondListener owner;

	NavColorCallbackSecond(NavColorButtonSecondListener parent)
	{
		owner = parent;
	}

	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color)
	{
		AppState.navColorB = color;
		owner.navSettings.navColorButtonB.setBackgroundColor(AppState.navColorB);
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
