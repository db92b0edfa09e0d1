/*
 * Lists the map pages in a list backed by PageAdapter over a title array sized from
 * cLib.MaxPages(). Tapping a row selects that page through TrackLogger, asks MainView to redraw
 * and closes the list.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.Timer;

public class PageMenu extends ListActivity
{
	String[] pageTitles;
	
	Bitmap[] pageBitmaps = new Bitmap[51];
			
	// Status display
	static boolean sending = false;
	DecimalFormat pageFormat = new DecimalFormat("#");
	
	int tickCount = 0;
	
	// Update Handler
	private Handler handler = new PageMenuHandler(this);
	
    // Timer
    private Timer timer;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
 		
        for (int i=0; i < 51; i++) pageBitmaps[i] = null;
        pageTitles = new String[cLib.MaxPages()];
        
        PageAdapter pageAdapter = new PageAdapter(this, this, R.layout.page_menu, pageTitles);
        setListAdapter(pageAdapter);
        
		setTitle(Translator.translate((String)getTitle()));
    }

	/**
	 * While sending is set, each call posts message 1 to the handler; the call made with tickCount
	 * at 4 still posts, then clears sending, and tickCount ends at 1 after the reset.
	 */
	private void tick()
    {
   		if (sending)
    	{
    		handler.sendEmptyMessage(1);
    		
    		if(tickCount > 3)
	    	{
	    		sending = false;
	    		tickCount = 0;
	    	}
    		tickCount++;
    	}
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		
		// List positions start at 0 and page numbers at 1, so row 0 selects page 1.
		TrackLogger.selectPage(position+1,1);
		MainView.requestRedraw();
		finish();
	}
}
