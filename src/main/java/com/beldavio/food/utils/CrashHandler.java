/*
 * Installed as the uncaught-exception handler: it turns the throwable's stack trace into a string
 * and logs it through CommonUtils. The target error-log file is fixed from
 * LeheApplication.getErrorLogPath when the handler is built. If the crashing thread's id is not 1,
 * it starts ErrorReport in a new task with the trace; if the id is 1, it writes the trace to the
 * log file and kills the process.
 */
package com.beldavio.food.utils;

import android.content.Intent;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.activities.ErrorReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private File logLogFile;
	private LeheApplication app;

	public CrashHandler(LeheApplication application) {
		this.app = application;
		logLogFile = new File(LeheApplication.getErrorLogPath());
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable error) {

		String stackTraceAsString = null;
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		try {
			// Printing into an in-memory stream captures the full trace, including causes, as
			// text. If capturing fails, stackTraceAsString stays null.
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			error.printStackTrace(ps);
			byte[] data = baos.toByteArray();
			stackTraceAsString = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (baos != null)
					baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		CommonUtils.logDebug("Thread.getName()=" + thread.getName() + " id="
				+ thread.getId() + " state=" + thread.getState());
		CommonUtils.logDebug("Error[" + stackTraceAsString + "]");

		if (thread.getId() != 1) {
			CommonUtils.logDebug("thread.getId() != 1");
			Intent intent = new Intent(app, ErrorReport.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// application context rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("error", stackTraceAsString);
			intent.putExtra("by", "uehandler");
			app.startActivity(intent);
		} else {
			CommonUtils.logDebug("thread.getId() == 1");

			File outputFile = log2ErrorFile(stackTraceAsString);
			CommonUtils.logDebug("write2ErrorLog:" + outputFile);
			
			// Killing the process comes after the file is written, so the trace is on disk before
			// the process exits.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 写错误日志文件
	 */
	private File log2ErrorFile(String error) {
		FileOutputStream fos = null;
		try {
			// An existing log is deleted and recreated, so the file holds only the latest crash.
			// When there is no log yet, the parent directories are created first.
			File olderLogFile = logLogFile;
			if (olderLogFile.exists()) {
				olderLogFile.delete();
			} else {
				olderLogFile.getParentFile().mkdirs();
			}
			olderLogFile.createNewFile();
			fos = new FileOutputStream(olderLogFile);
			byte[] data = error.getBytes();
			fos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The file is returned even if writing failed, so the caller's log line names the path,
		// not a confirmed write.
		return logLogFile;
	}

}
