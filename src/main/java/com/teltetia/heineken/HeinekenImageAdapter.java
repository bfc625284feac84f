/*
 * Supplies a carousel view for each team: it draws the teams_default layout, with the team name
 * under its shield, off-screen into a bitmap and shows that bitmap in a fixed-size ImageView. Both
 * the bitmap and the name width follow the shield drawable's intrinsic size. getScale gives the
 * shrink factor for items away from the center.
 */
package com.teltetia.heineken;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetia.notifications.TeamNotification;
import com.teltetia.utils.CoverFlow;

import java.util.List;

public class HeinekenImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    List<TeamNotification> teams;
    private Context mContext;

    public HeinekenImageAdapter(Context c, List<TeamNotification> _teams) {
    	teams = _teams;
        mContext = c;
    }

    public int getCount() {
        return teams.size();
    }

    /**
     * Returns the position itself, not the TeamNotification.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // A passed-in convertView is returned unchanged; only a new view is rendered, for the
            // team at this position.
            if (convertView == null) {
            String currentTeam = teams.get(position).getName();
            ImageView i = new ImageView(mContext);

			// 200 by 230 dp converted to pixels: at density 1.5 this gives 300 by 345 px.
			float widthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());
			float heigtInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, mContext.getResources().getDisplayMetrics());        
            i.setLayoutParams(new CoverFlow.LayoutParams((int)widthInPx, (int)heigtInPx));
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            
            // Inflated without a parent, so it exists only to be drawn into the bitmap.
            FrameLayout lLayout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.teams_default, null);
            TextView tv_teamName = (TextView)lLayout.findViewById(R.id.tv_teams_default_name);
            ImageView shield = (ImageView)lLayout.findViewById(R.id.iv_teams_default_shield);
                int shieldWidth = shield.getDrawable().getIntrinsicWidth();
                int shieldHeight = shield.getDrawable().getIntrinsicHeight();            
                tv_teamName.setText(currentTeam);
                // Limiting the name to the shield's width keeps it inside the bitmap, which is
                // shield-sized.
                tv_teamName.setWidth(shieldWidth);
            
           // Measuring with UNSPECIFIED lets the layout take its natural size, and layout at the
           // origin is needed before an unattached view can draw.
           lLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
           lLayout.layout(0, 0, lLayout.getMeasuredWidth(), lLayout.getMeasuredHeight());

           Bitmap bmp = null;
           // Garbage collection is requested before allocating, and on an exception once more
           // before a second try.
           try{
               System.gc();
               System.gc();
               bmp = Bitmap.createBitmap(shieldWidth, shieldHeight,Bitmap.Config.ARGB_8888);                   
           } catch (Exception ex) {
               try {
                   System.gc();
                   System.gc();
                   System.gc();
                   bmp = Bitmap.createBitmap(shieldWidth, shieldHeight,Bitmap.Config.ARGB_8888);                   
               } catch (Exception e) {
                   e.printStackTrace();
               }                   
               ex.printStackTrace();
           }        
           // The canvas is shield-sized, so any part of the layout beyond it is clipped.
           Canvas canvas = new Canvas(bmp);
           lLayout.draw(canvas);
           BitmapDrawable drawable = new BitmapDrawable(bmp);
           drawable.setAntiAlias(true);               
           i.setImageDrawable(drawable);
           convertView = i;
        }
        return convertView;
    }
    

	/**
	 * 1/2^|offset|, so offset 0 gives 1, offset ±1 gives 0.5 and ±2 gives 0.25; focused does not
	 * affect the result.
	 */
	public float getScale(boolean focused, int offset) {
	    /* Formula: 1 / (2 ^ |offset|) */
	    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	  }
}
