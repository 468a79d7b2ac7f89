/*
 * Click handler for the crash dialog's button. Any click kills this app's own process and then
 * calls System.exit with status 10, so nothing resumes after the crash.
 */
package com.galsaza.crash;

import android.content.DialogInterface;

class CrashDialogListener implements
DialogInterface.OnClickListener {
	
				final CrashDialogThread dialogThread;
				CrashDialogListener(CrashDialogThread dialogThread) {
					this.dialogThread = dialogThread;
				}

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(10);
				}
			}
