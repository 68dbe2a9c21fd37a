/*
 * Callbacks for a list row's start and stop actions, and for refreshing its progress bar.
 */
package com.eldero.stzx.utils.download;

import android.view.View;
import android.widget.ProgressBar;

public interface onListener {
	
	public void  onStartListener(View v,int position);

	public void  onStopListener(View v,int position);
		
	public void update(ProgressBar progressBar,int progress,int fileSize);
}
