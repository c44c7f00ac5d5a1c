/*
 * A FrameLayout that inflates R.layout.feature into itself and sets its title TextView from a
 * string resource id, optionally prefixed with a run of spaces.
 */
package com.belrerex.driver.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrerex.driver.R;

public final class FeatureView extends FrameLayout
{
  public FeatureView(Context ctx)
  {
    super(ctx);
    ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(R.layout.feature, this);
  }

  public synchronized void setTitleId(int id)
  {
    ((TextView)findViewById(R.id.title)).setText(id);
  }
  
  public synchronized void setTitleId(int id,boolean ifRepair)
  {
	  // The string is resolved first so that the prefix can be joined to it as text.
	  String reText = this.getResources().getString(id);
	  if(ifRepair)
	  {
		  ((TextView)findViewById(R.id.title)).setText("         "+reText);
	  }
	  else
	  {
		  ((TextView)findViewById(R.id.title)).setText(reText);
	  }
  }
}
