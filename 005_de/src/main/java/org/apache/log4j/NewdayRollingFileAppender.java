package org.apache.log4j;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

public class NewdayRollingFileAppender extends RollingFileAppender
{
	/**
	 * Instantiate a new instance;
	 *
	 */
	public NewdayRollingFileAppender(Layout layout, String fileName) throws IOException
	{
		super(layout, fileName, true);

	}

	/**
	 * Method for the scheduled roll over (rename the 'normal' file for any new day)
	 */
	public String doRollOver() throws IOException
	{
		String result = null;
		String scheduledFilename = null;

		String datePattern = "yyyy-MM-dd";

		// define new file name for the actual log data ...
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		String datedFilename = fileName+sdf.format(now);

		// We need a None-/Append-File, which is excluded from the filename that will be marked ad yesterday
		if (fileName.indexOf(".") > 0) {
			String fileNameLeft = fileName.substring(0, fileName.indexOf("."));
			String fileNameRight = ".lgx";
			String timeStamp = sdf.format(now);
			datedFilename = fileNameLeft + "_" + timeStamp + fileNameRight;
		} // end of if

		// close current file, and rename it to the target filename complete with date data
		closeFile();
		File target  = new File(datedFilename);
		if (target.exists()) {
			// In this case, we need to provide another name
			Integer countFile = Integer.valueOf(1);

			// Get the new filename; target
			target  = new File(datedFilename);
			//Parse file name
			while (target.exists()){
				// Delimiters are returned as tokens, so "a.lgx" splits into "a", ".", "lgx" and is
				// rebuilt as "a(1).lgx", then "a(2).lgx".
				StringTokenizer st = new StringTokenizer(datedFilename, ".", true);
				StringBuffer sb = new StringBuffer();
				sb.append(st.nextToken());
				sb.append("(");
				sb.append(countFile);
				countFile = Integer.valueOf(countFile.intValue() + 1);
				sb.append(")");
				sb.append(st.nextToken());
				sb.append(st.nextToken());
				scheduledFilename = sb.toString();
				target = new File(scheduledFilename);
			}// while files exists
		}// if
		File file = new File(fileName);
		boolean copied = false;
		try {
			FileUtils.copyFile(file, target);
			copied = true;
			result = "Renamed logfile '"+fileName+"' to '"+target.getPath()+"'";
		} catch (IOException e) {
			result = "Error renaming logfile '"+fileName+"' to '"+target.getPath()+"'";

		}
		// The log is copied and then deleted rather than renamed.
		if (copied) {
			FileUtils.deleteQuietly(file);
		}
		try {
			// Append false starts an empty file under the original name; if the copy failed, the old file is kept and appended to.
			setFile(fileName, !copied, bufferedIO, bufferSize);
		} catch (IOException e) {
			result = "setFile(" + fileName + ", false) call failed.";
		}
		return result;
  } //end of doRollOver()

}// End of the class
