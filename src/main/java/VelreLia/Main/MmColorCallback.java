/*
 * Receives the color picker result. A selected color is written to AppState.mmColorButton and
 * repaints the screen's mmColorButton view, and cancel leaves both unchanged.
 */
package VelreLia.Main;

class MmColorCallback implements ColorPickerCallback
{
	final MmColorButtonListener owner;

	MmColorCallback(MmColorButtonListener parent)
	{
		owner = parent;
	}

	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color)
	{
		AppState.mmColorButton = color;
		owner.mmSettings.mmColorButton.setBackgroundColor(AppState.mmColorButton);
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
