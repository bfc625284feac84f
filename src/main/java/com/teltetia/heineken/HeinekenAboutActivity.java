/*
 * Shows the about screen with its text in Futura Medium Condensed, and wires the shared button bar
 * with ABOUT as the current state, so tapping the about button does nothing here.
 */
package com.teltetia.heineken;

import android.os.Bundle;
import android.widget.TextView;

import com.teltetia.utils.Fonts;

public class HeinekenAboutActivity extends HeinekenBaseActivity {
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setButtonsListeners(ABOUT);
        Fonts.setFuturaMediumCond(getBaseContext(), (TextView)findViewById(R.id.tv_about_text));
   }
    
}
