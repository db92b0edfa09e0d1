/*
 * Data holder pairing a caption and a hint with a float rectangle.
 */
package VelreLia.Main;

public class LabelInfo {
	String caption;
	float left;
	float top;
	float right;
	float bottom;
	String hint;
}
