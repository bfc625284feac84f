package com.teltetia.heineken;

import android.app.Activity;
import android.os.Bundle;

public class HeinekenMainActivity extends Activity {
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No content view is set, so this screen shows an empty window.
        super.onCreate(savedInstanceState);
    }
}
