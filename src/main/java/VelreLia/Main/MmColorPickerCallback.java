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
		// Only stores the color; no button is repainted. Cancel keeps the previous value.
		AppState.mmColorOne = color;
	}

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{
	}
}
