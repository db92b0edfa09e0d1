/*
 * Arranges children in lines, in rows from left to right when orientation is horizontal or in
 * columns from top to bottom when it is vertical. A new line starts when a child would pass the
 * available length or when its LayoutParams request a break. onMeasure does all the placement
 * work: it measures each visible child, computes its position and stores that position in the
 * child's LayoutParams. onLayout only copies those stored positions into child.layout, so it
 * relies on a measure pass having run first. Spacing comes from the layout's attributes unless a
 * child's params give their own value, and an optional debug mode draws spacing arrows and break
 * marks over each child.
 */
package VelreLia.Main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup
{
	/**
	 * Any orientation value other than HORIZONTAL is laid out as vertical, since every check
	 * compares only against HORIZONTAL.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	/**
	 * Default gaps in pixels, used for children whose params leave spacing unset.
	 */
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = HORIZONTAL;
	private boolean debugDraw = false;
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() 
	{
		return newDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) 
	{
		return newLayoutParams(attrs);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) 
	{
		return copyLayoutParams(p);
	}
	
	public FlowLayout(Context context)
	{
		super(context);
		readStyleAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs)
	{
        super(context, attrs);
		readStyleAttributes(context, attrs);
	}
		
    public FlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
		readStyleAttributes(context, attrs);
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Get the padding of the border.
		int widthPadding = getPaddingRight() + getPaddingLeft();
		int heightPadding = getPaddingTop() + getPaddingBottom();
        
        // Get the required size of the flow
        int widthRequiredSize = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
		int heightRequiredSize = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;
       		
		// Get the required mode of the flow
		int widthRequiredMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightRequiredMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int lineRequiredMode;
		int lineRequiredSize;
		if(orientation == HORIZONTAL)
        {
			lineRequiredMode = widthRequiredMode;
			lineRequiredSize = widthRequiredSize;
		}
        else
        {
			lineRequiredMode = heightRequiredMode;
			lineRequiredSize = heightRequiredSize;
		}

		// Measurement will ultimately be computing these values.
		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;
		int controlMaxLength = 0;
		int controlMaxThickness = 0;
				
        // Get the number of children
		int count = getChildCount(); 
		for(int i = 0; i < count; i++)
		{
			// Get the child at this location
			View child = getChildAt(i);
			
			// GONE children are skipped, so they neither advance the line nor get a new position.
			// Visible children are measured with EXACTLY relaxed to AT_MOST, so a child may be
			// smaller than the layout but no larger than the space inside the padding.
			if(child.getVisibility() != View.GONE)
            {
                // Measure the child. using the size defined in the parent widthMeasureSpec.
                child.measure(MeasureSpec.makeMeasureSpec(widthRequiredSize, widthRequiredMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthRequiredMode),
						      MeasureSpec.makeMeasureSpec(heightRequiredSize, heightRequiredMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightRequiredMode));
                
                // Get the child layout parameters
                LayoutParams childLayoutParams = (LayoutParams)child.getLayoutParams();

                // A child's own spacing overrides the layout default when it is set.
                int horizontalSpacing = horizontalSpacingFor(childLayoutParams);
                int verticalSpacing = verticalSpacingFor(childLayoutParams);

                // Disregard padding in this calculation.
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
				
                int childLength;
                int childThickness;
                int spacingLength;
                int spacingThickness;
                if(orientation == HORIZONTAL)
                {
					childLength = childWidth;
					childThickness = childHeight;
					spacingLength = horizontalSpacing;
					spacingThickness = verticalSpacing;
				}
                else
                {
					childLength = childHeight;
					childThickness = childWidth;
					spacingLength = verticalSpacing;
					spacingThickness = horizontalSpacing;
				}
			
                // End of this child on the current line, without its trailing spacing
                int lineLength = lineLengthWithSpacing + childLength;
                // lineLength is where this child ends, without its trailing gap. With 100 px
                // available, 10 px spacing and 40 px children, the first two end at 40 and 90 and
                // the next start is 100. The third would end at 140, which is more than 100, so it
                // wraps.
                lineLengthWithSpacing = lineLength + spacingLength;
                
                // If we are beyond the maximum length or a break is requested, then move to a new line.
                boolean flowToNextLine = childLayoutParams.lineBreak ||
                    (lineRequiredMode != MeasureSpec.UNSPECIFIED && lineLength > lineRequiredSize);
                // A wrap moves the line start by the previous line's thickness plus spacing and
                // restarts the length at this child. On the first child that thickness is still 0,
                // so a break request there adds no empty line. A child longer than the whole line
                // still sits alone at the start of a line, and in UNSPECIFIED mode only explicit
                // breaks wrap.
                if(flowToNextLine)
                {
					prevLinePosition += lineThicknessWithSpacing;
					lineThicknessWithSpacing = childThickness + spacingThickness;
					lineThickness = childThickness;
					
					lineLength = childLength;
					lineLengthWithSpacing = childLength + spacingLength;
				}
				
                // Update the maximum thickness
                lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + spacingThickness);
                lineThickness = Math.max(lineThickness, childThickness);
				
				int positionX;
				int positionY;
				if(orientation == HORIZONTAL)
				{
					// A child's start is its end minus its length. In the example above, x is 0
					// and then 50 on the first line and 0 on the second, plus the left padding.
					positionX = getPaddingLeft() + lineLength - childLength;
					positionY = getPaddingTop() + prevLinePosition;
				}
				else
				{
					positionX = getPaddingLeft() + prevLinePosition;
					// In vertical mode childLength is the child's height, so this is the same
					// end-minus-length rule.
					positionY = getPaddingTop() + lineLength - childHeight;
				}
				
				// Set the child position
				childLayoutParams.setPosition(positionX, positionY);
				
                // Calculate the maximum length of this flow
                controlMaxLength = Math.max(controlMaxLength, lineLength);
                // Total thickness is the last line's start plus its thickness, without trailing
                // spacing.
                controlMaxThickness = prevLinePosition + lineThickness;
			}
		}
		
		if(orientation == HORIZONTAL)
		{
			// resolveSize keeps the computed size for UNSPECIFIED, caps it at the spec size for
			// AT_MOST and uses the spec size for EXACTLY.
			setMeasuredDimension( 
                resolveSize(controlMaxLength, widthMeasureSpec), 
                resolveSize(controlMaxThickness, heightMeasureSpec));
		}
		else
		{
			setMeasuredDimension( 
                resolveSize(controlMaxThickness, widthMeasureSpec), 
                resolveSize(controlMaxLength, heightMeasureSpec));

		}
	}
	
	private int verticalSpacingFor(LayoutParams childLayoutParams)
	{
		// A spacingY of -1 means unset and falls back to the layout value; horizontalSpacingFor
		// does the same for x.
		int spacing = verticalSpacing;
		if(childLayoutParams.hasSpacingY())
			spacing = childLayoutParams.spacingY;
        return spacing;
	}
	
	private int horizontalSpacingFor(LayoutParams childLayoutParams)
	{
		int spacing = horizontalSpacing;
		if(childLayoutParams.hasSpacingX())
			spacing = childLayoutParams.spacingX;
		return spacing;
	}
	
	/**
	 * Only copies the positions stored by the last onMeasure and gives each child its measured
	 * size at that point.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Get the number of children
		int count = getChildCount(); 
		
		// Iterate each child and finalize their layout 
		for(int i = 0; i < count; i++)
		{
			// Get the child at this location
			View child = getChildAt(i);
			
			// Get the child layout parameters
			LayoutParams childLayoutParams = (LayoutParams)child.getLayoutParams();
			
			// Position the child
			child.layout(childLayoutParams.positionX,
				         childLayoutParams.positionY,
						 childLayoutParams.positionX + child.getMeasuredWidth(),
						 childLayoutParams.positionY + child.getMeasuredHeight());
		}
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) 
	{
		// Markers are drawn after the child so they appear on top of it, and the child's own
		// result is returned unchanged.
		boolean more = super.drawChild(canvas, child, drawingTime);
		drawDebugMarkers(canvas, child);
		return more;
	}
	
	/**
	 * Params of any other class fail this check, and ViewGroup replaces them through
	 * generateLayoutParams(p), which keeps only width and height. This is what lets the casts in
	 * onMeasure, onLayout and drawDebugMarkers hold.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) 
	{
		return p instanceof LayoutParams;
	}
    
    protected LayoutParams newDefaultLayoutParams()
    {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
		

	public LayoutParams newLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}
	
	protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams p)
	{
		return new LayoutParams(p);
	}
		
	private void readStyleAttributes(Context context, AttributeSet attrs)
	{
		// Missing attributes fall back to 0 spacing, horizontal orientation and no debug drawing.
		// The TypedArray is recycled even if reading fails.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableAttrs);
		
		try
        {
			// Indices follow StyleableIds.styleableAttrs: 0 horizontal spacing, 1 vertical spacing, 2
			// orientation (0 horizontal, 1 vertical), 3 debug drawing.
			horizontalSpacing = a.getDimensionPixelSize(0, 0);
			verticalSpacing = a.getDimensionPixelSize(1, 0);
            orientation = a.getInteger(2, 0 );
			debugDraw = a.getBoolean(3, false);
		} 
        finally
        {
			a.recycle();
		}
	}
	
	private void drawDebugMarkers(Canvas canvas, View child)
	{
		if(debugDraw)
		{
			// Three paints: one for child spacing overrides, one for layout defaults and one for
			// line-break marks.
			Paint childPaint = createPaint(0xFFFFFF00);
			Paint parentPaint = createPaint(0xFF00FF00);
			Paint breakPaint = createPaint(0xFFFF0000);
        
			LayoutParams childParams = (LayoutParams)child.getLayoutParams();
			// Draws an arrow at mid-height from the child's right edge across the gap, with two 4
			// px head strokes. The layout default is drawn only when the child has no positive
			// override.
			if(childParams.spacingX > 0)
			{
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + childParams.spacingX, y, childPaint);
				canvas.drawLine(x + childParams.spacingX - 4.0f, y - 4.0f, x + childParams.spacingX, y, childPaint);
				canvas.drawLine(x + childParams.spacingX - 4.0f, y + 4.0f, x + childParams.spacingX, y, childPaint);
			}
			else if(horizontalSpacing > 0)
			{
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + horizontalSpacing, y, parentPaint);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y, parentPaint);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y, parentPaint);
			}
        
			// Same arrow pattern for the vertical gap, drawn down from the child's bottom edge at
			// mid-width.
			if(childParams.spacingY > 0)
			{
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + childParams.spacingY, childPaint);
				canvas.drawLine(x - 4.0f, y + childParams.spacingY - 4.0f, x, y + childParams.spacingY, childPaint);
				canvas.drawLine(x + 4.0f, y + childParams.spacingY - 4.0f, x, y + childParams.spacingY, childPaint);
			}
			else if(verticalSpacing > 0)
			{
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + verticalSpacing, parentPaint);
				canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, parentPaint);
				canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, parentPaint);
			}
			
			// A 12 px tick at the child's leading edge marks a requested break.
			if(childParams.lineBreak)
			{
				if(orientation == HORIZONTAL)
				{
					float x = child.getLeft();
					float y = child.getTop() + child.getHeight() / 2.0f;
					canvas.drawLine(x, y - 6.0f, x, y + 6.0f, breakPaint);				
				}
				else
				{
					float x = child.getLeft() + child.getWidth() / 2.0f;
					float y = child.getTop();
					canvas.drawLine(x - 6.0f, y, x + 6.0f, y, breakPaint);				
				}
			}						
		}
	}
	
	private Paint createPaint(int color)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		// The stroke is 2 units times AppState.displayScale wide.
		paint.setStrokeWidth(2 * AppState.displayScale);
		return paint;
	}

	/**
	 * Base flow layout parameters.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams 
	{
		/**
		 * Sentinel for spacing that was not given; hasSpacingX and hasSpacingY compare against it.
		 */
		private static int UNSET = -1;
	
		int spacingX;
		int spacingY;
	    boolean lineBreak;
    
	    /**
	     * Written by onMeasure through setPosition and read by onLayout; the values are in the
	     * parent's coordinates, including its padding.
	     */
	    int positionX;
	    int positionY;
		
		public LayoutParams(int width, int height)
		{
			super(width, height);
			spacingX = UNSET;
			spacingY = UNSET;        
	        lineBreak = false;
		}
	
		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			spacingX = UNSET;
			spacingY = UNSET;				
	        lineBreak = false;
			readAttributes(context, attrs);
		}
	
		/**
		 * Only width and height are copied. Spacing and lineBreak are reset, even when other is a
		 * FlowLayout.LayoutParams.
		 */
		public LayoutParams(ViewGroup.LayoutParams other)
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
}
