package VelreLia.Main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base flow layout parameters.
 */
public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams 
{
	/**
	 * -1 means no per-child spacing, so the layout's spacing is used instead.
	 */
	private static int UNSET = -1;
	
	int spacingX;
	int spacingY;
    boolean lineBreak;
    
    /**
     * Written by FlowLayout.onMeasure and read by FlowLayout.onLayout.
     */
    int positionX;
    int positionY;
		
	public FlowLayout$LayoutParams(int width, int height)
	{
		super(width, height);
		spacingX = UNSET;
		spacingY = UNSET;        
        lineBreak = false;
	}
	
	public FlowLayout$LayoutParams(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		spacingX = UNSET;
		spacingY = UNSET;				
        lineBreak = false;
		readAttributes(context, attrs);
	}
	
	/**
	 * Only width and height are copied. Spacing and lineBreak are reset, even when other is a
	 * FlowLayout$LayoutParams.
	 */
	public FlowLayout$LayoutParams(ViewGroup.LayoutParams other)
	{
		super(other);

		spacingX = UNSET;
		spacingY = UNSET;   
        lineBreak = false;
	}
		
	public boolean hasSpacingX()
	{
		return spacingX != UNSET;
	}
	
	public boolean hasSpacingY()
	{
		return spacingY != UNSET;
	}
		
	public void setPosition(int x, int y)
	{
		this.positionX = x;
		this.positionY = y;
	}
		
	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableExtraAttrs);
		try
        {
			// Indices follow StyleableIds.styleableExtraAttrs: 0 line break, 1 x spacing, 2 y spacing.
			spacingX = a.getDimensionPixelSize(1, UNSET);
			spacingY = a.getDimensionPixelSize(2, UNSET);	
            lineBreak = a.getBoolean(0, false);
		} 
        finally
        {
			a.recycle();
		}
	}
}
