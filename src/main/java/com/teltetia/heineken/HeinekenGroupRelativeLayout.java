/*
 * A checkable group tile inflated from XML: once its children exist it looks them up, applies the
 * bold condensed font and starts unchecked. When checked it shows the "GRUPA" label over a shape
 * background, and unchecked it shows neither. The group name starts as the XML text and can be
 * replaced later.
 */
package com.teltetia.heineken;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetia.utils.Fonts;

public class HeinekenGroupRelativeLayout extends RelativeLayout implements Checkable{

	private boolean isChecked = false;
	private String groupName;
    private TextView tvGroupName;
    private TextView tvGroupText;
    private ImageView ivBack;
    
	/**
	 * Only the XML constructor exists, so the tile can only come from inflation.
	 */
	public HeinekenGroupRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    /**
     * Safe only after onFinishInflate, since tvGroupName is null before then.
     */
    public void setGroupName(String value) {
    	groupName = value;
    	tvGroupName.setText(value);
    }
    
    public String getGroupName() {
    	return groupName;
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();    	
    	ivBack = ((ImageView)findViewById(R.id.iv_group_back));
    	tvGroupName = ((TextView)findViewById(R.id.tv_group_name));
    	// The name starts as whatever text the layout gives the name view.
    	groupName = tvGroupName.getText().toString();
	 	  
    	Fonts.setFuturaBoldCond(getContext(), tvGroupName);
    	
    	tvGroupText = ((TextView)findViewById(R.id.tv_group_text));
    	
    	Fonts.setFuturaBoldCond(getContext(), tvGroupText);

        setChecked(false);
    }

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean newCheck) {
		// The checked state changes only here; toggle leaves it as it is.
		isChecked = newCheck;
		if (newCheck == false) {
			// A single space rather than an empty string is shown when unchecked.
			tvGroupText.setText(" ");
			ivBack.setImageBitmap(null);
		}
		else {
			tvGroupText.setText("GRUPA");
			ivBack.setImageResource(R.drawable.image_groupradioshape);
		}
		invalidate();
	}

	@Override
	public void toggle() {
	}
	
	

	
}
