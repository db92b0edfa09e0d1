/*
 * Receives the color picker result. A selected color is written to AppState.mmColorTwo and
 * repaints the screen's mmColorButtonSecond view, and cancel leaves both unchanged.
 */
package VelreLia.Main;

class MmColorCallbackSecond implements ColorPickerCallback
{
	final MmColorButtonSecondListener owner;

	MmColorCallbackSecond(MmColorButtonSecondListener parent)
	{
		owner = parent;
	}

	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color)
	{
		AppState.mmColorTwo = color;
		owner.mmSettings.mmColorButtonSecond.setBackgroundColor(AppState.mmColorTwo);
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
