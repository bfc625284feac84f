/*
 * Home screen: shows the layout, wires the button bar as HOME, and on each resume picks a banner
 * image depending on whether the app's own NotificationManager reports any notification setting
 * switched on.
 */
package com.teltetia.heineken;

import android.os.Bundle;
import android.widget.ImageView;

import com.teltetia.notifications.NotificationManager;

public class HeinekenHomeActivity  extends HeinekenBaseActivity{
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.home);
        setButtonsListeners(HOME);
    }
    
    /**
     * Checked on every resume, so changes made in other screens show up when returning here.
     */
    @Override
    protected void onResume() {    
      super.onResume();
      
      ImageView image = (ImageView)findViewById(R.id.iv_notifications);
      if (NotificationManager.hasAnyNotificationSet(getApplicationContext())){
        image.setImageResource(R.drawable.image_home_with_notifications);
      }
      else {
        image.setImageResource(R.drawable.image_home_no_notifications);
      }
    }

}
