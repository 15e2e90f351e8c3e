/*
 * Routes taps on DIY grid items of DIYControllerActivity. In edit mode, the tapped button, or a
 * new placeholder for an empty slot, goes to EditButtonActivity. Otherwise, a button with learned
 * data is sent, and one without it becomes selectedButton before the learn dialog opens.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.view.OnDiyItemActionListener;

class DIYButtonClickListener implements OnDiyItemActionListener
{
	final DIYControllerActivity activity;

	DIYButtonClickListener(DIYControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemAction(int position, ControllerButtonAV button,
			boolean isEditMode)
	{
		FileLogger.logInfo(activity.tag, "positon = " + position
				+ " isEditMode "
				+ isEditMode + " button = " + button);
		if (isEditMode)
		{
			activity.selectedButton = button;
			// An empty slot (null button) gets a new button with an id from
			// TextUtil.randomString(10), the last entry of remoteKeyIds with the matching
			// diyKeyLabels name, and the slot position as orderIndex.
			if (activity.selectedButton == null)
			{
				activity.selectedButton = new ControllerButtonAV();
				activity.selectedButton.id = TextUtil.randomString(10);
				int index = RemoteResources.remoteKeyIds.length - 1;
				activity.selectedButton.keyId = RemoteResources.remoteKeyIds[index];
				activity.selectedButton.name = RemoteResources.diyKeyLabels[index];
				activity.selectedButton.orderIndex = position;
			}

			Intent intent = new Intent(activity.context,
					EditButtonActivity.class);
			intent.putExtra("button",
					activity.selectedButton);
			intent.putExtra("device",
					activity.device);
			// Request code 4148 is the same one used by DIYEditDialogClickListener and the media
			// box edit paths.
			activity.startActivityForResultFromRight(intent,
					4148);
		}
		else
		{
			// Blank or whitespace-only learnData counts as not learned, so the learn dialog opens
			// instead of a send.
			if (button == null || button.learnData == null
					|| button.learnData.trim().isEmpty())
			{
				// selectedButton must be set before showLearnDialog, because the dialog's edit
				// action in DIYEditDialogClickListener reads it.
				activity.selectedButton = button;
				if (activity.selectedButton == null)
				{
					activity.selectedButton = new ControllerButtonAV();
					activity.selectedButton.id = TextUtil.randomString(10);
					int index = RemoteResources.remoteKeyIds.length - 1;
					activity.selectedButton.keyId = RemoteResources.remoteKeyIds[index];
					activity.selectedButton.name = RemoteResources.diyKeyLabels[index];
					activity.selectedButton.orderIndex = position;
				}

				activity.showLearnDialog();
			}
			else
			{
				activity.sendCommand(button.keyId, button.learnData);
			}
		}
	}
}
