/*
 * Logs messages to logcat and, when file logging is on, appends them to a log file on external
 * storage; nothing is logged unless debugEnabled is true. The file path is resolved once, and the
 * file is deleted at that point if it exceeds 1 MB. After that, each write opens the file, appends
 * one timestamped line and closes it. Failures fall back to standard output or a printed stack
 * trace and are never thrown.
 */
package com.jaltatia.smarturc.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

public class FileLogger {
	
	public static boolean debugEnabled=false;
	private static boolean fileLoggingEnabled=false;

	private static File logFile;
	
	public static String logError(String sClassName, String sLogMsg) {
		if (debugEnabled) {
			try	{
				Log.e(sClassName, "----" + sLogMsg);	
				FileLogger.writeToFile("**ERROR**", sLogMsg);
			}
			catch (Exception e)	{
				try	{
					System.out.println(sLogMsg);
				}
				catch (Exception ex) {
					
				}				
			}
		}
		// Returns the message unchanged, so a caller can log it and reuse it in one expression.
		return sLogMsg;
	}
	
	public static void logInfo(String sClassName, String sLogMsg) {
		if (debugEnabled) {
			try	{
				Log.i(sClassName, "----" + sLogMsg);
				FileLogger.writeToFile("--INFO--", sLogMsg);
			}
			catch (Exception e)	{
				System.out.println(sLogMsg);
			}
		}
	}
	
	private static void writeToFile(String logPrefix, String msg) {
		try	{
			if (fileLoggingEnabled) {
				if (logFile==null) {
					logFile =new File("sdcard/logs/SmartRemote.log");
					// The size is checked only when logFile is first created, so the 1 MB cap
					// applies once per class load, not on every write.
					if (logFile.length()>1024 * 1024) logFile.delete();
				}
				FileOutputStream fOut = new FileOutputStream(logFile, true);
			    OutputStreamWriter osw = null;

			    try {
			      osw = new OutputStreamWriter(fOut);
			      try	{
			    	  osw.write(new Date() + " " + logPrefix + " " + msg + "\r\n");
			      }
			      finally {
			    	  osw.close();
			      }
			    }
			    finally {
			      fOut.close();
			    } 
			}
		}
		catch (Exception e) {
				e.printStackTrace();
		}		
	}
}
