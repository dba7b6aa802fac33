/*
 * A Button carrying public fontScale and padding values; attachToManager passes it to the
 * component factory from ServiceLocator.instance and returns the same button for chaining.
 */
package com.telletia.infra.ui.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import alnovio.ServiceLocator;

public class BackButton extends Button
{
  public float fontScale;
  public float padding;
  
  public BackButton attachToManager()
  {
    ServiceLocator.instance.getComponentFactory().createBackButtonView(this);
    return this;
  }

  public BackButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
