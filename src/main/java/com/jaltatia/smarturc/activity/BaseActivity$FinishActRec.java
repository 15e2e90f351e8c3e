package com.jaltatia.smarturc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

public class BaseActivity$FinishActRec extends BroadcastReceiver 
{
	final BaseActivity activity;

	public BaseActivity$FinishActRec(BaseActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Finishes the owning activity only for the finish_activity action; any other action is
		// ignored.
		if(intent.getAction().equals("com.jaltatia.smarturc.finish_activity"))
		{
			FileLogger.logInfo(activity.tag, "com.jaltatia.smarturc.finish_activity");
			activity.finish();
		}
	}
}
