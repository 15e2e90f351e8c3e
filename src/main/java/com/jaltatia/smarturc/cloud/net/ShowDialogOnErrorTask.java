/*
 * Posted to the UI thread after a failed request, it swaps the progress dialog for the
 * cancel/retry dialog.
 */
package com.jaltatia.smarturc.cloud.net;

class ShowDialogOnErrorTask implements Runnable {

	final DialogRequestWorker parent;

	ShowDialogOnErrorTask(DialogRequestWorker worker) {
		this.parent = worker;
	}

	@Override
	public void run() {
		if (parent.parent.showProgress)
			parent.parent.progressDialog.dismiss();
		// Shows the dialog that DialogRequestTask built, with its cancel and retry buttons.
		parent.dialog.show();
	}
}
