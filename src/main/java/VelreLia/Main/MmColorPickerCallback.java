package VelreLia.Main;

class MmColorPickerCallback implements ColorPickerCallback
{
	final MmColorPickerOpenListener owner;

	MmColorPickerCallback(MmColorPickerOpenListener parent)
	{
		owner = parent;
	}

	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color)
	{
		// The color is stored and its button repainted. Cancel keeps the previous value.
		AppState.mmColorOne = color;
		owner.mmSettings.mmColorOneButton.setBackgroundColor(AppState.mmColorOne);
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
