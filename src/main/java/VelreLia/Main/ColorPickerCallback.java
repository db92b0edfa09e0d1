/*
 * Lets whoever opens a ColorPickerDialog receive either the chosen colour or the cancel.
 */
package VelreLia.Main;

/**
 * Receives the result of a ColorPickerDialog: the colour picked, or a cancel.
 */
interface ColorPickerCallback
{
	void onColorSelected(ColorPickerDialog dialog, int color);

	void onCancel(ColorPickerDialog dialog);
}
