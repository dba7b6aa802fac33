/*
 * A StageView subclass that only passes the layout-inflation constructor through.
 */
package com.telletia.infra.engine.components;

import android.content.Context;
import android.util.AttributeSet;

public class GroupView extends StageView{	

	public GroupView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}	

}
