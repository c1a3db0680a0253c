/*
 * Reads a line-oriented timeline text file, keeps the lines attributed to one user, cuts each down
 * to its message text and offers to save the result through a save dialog. runAction parses
 * options with Getopt: -u sets the user, and each -f reads and filters its file at once, so -u
 * affects only files named after it. When no -f was given, a load dialog asks for the file
 * instead. The user field is shared by filtering and saving, where it also forms the suggested
 * output name.
 */
package de.dorrora.sesam.gui.tools;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class TimeLineFilter {
	private Getopt argParser = null;
	private String currentString = null;
	private String user = "";
	/**
	 * Left null in this class, so dialogs are shown without an owner frame.
	 */
	Frame parent = null;
	public static void main(String[] args) {
			TimeLineFilter thisClass = null;

			try {
				thisClass = new TimeLineFilter();
				thisClass.runAction(args);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void runAction(String[] args) throws Exception {
			
            int c = 0;
			String filename =  new String();
			LongOpt[] longopt = new LongOpt[1]; 
			longopt[0] = new LongOpt("help",  LongOpt.NO_ARGUMENT, null, 'h');
			// Only h, H, ?, u and f are acted on; v, p, P, s and S take an argument that the
			// default branch drops. Getopt also returns '?' for an unrecognised option, which then
			// exits like a help request.
			argParser = new Getopt("TimeLineFilter", args,"-:f:v:p:P:s:S:u:hH?", longopt);
			while ((c = argParser.getopt()) != -1)
			{
				currentString = argParser.getOptarg();
				switch(c)
				{
					case 'h':
					case 'H':
					case '?':
					{
						printUsage();
						break;
					}	
					case 'u':
					{
						user = currentString;
						break;
					}
					case 'f':
					{
						printArgs(args);
						filename = currentString;
						actionReadTimeLineFile(filename);
						break;
					}
					default:
				}
			}
			// filename is still empty only when no -f was processed. A cancelled dialog yields
			// "nullnull", because both getters return null.
			if (filename.equals(""))
			{
				FileDialog openFileDialog = new FileDialog(parent);
				openFileDialog.setMode(FileDialog.LOAD);
				String defaultFileName  =  "D:\\Eingangskorb\\weekly.txt";
				openFileDialog.setFile(defaultFileName);
				try {
					openFileDialog.setVisible(true);
				} catch (Exception ex) {
				}
				filename = openFileDialog.getDirectory() + openFileDialog.getFile();
				if (filename.compareTo("nullnull") != 0) {
					actionReadTimeLineFile(filename);
				}
				
			}
		}
	

		private void actionReadTimeLineFile(String filename) throws IOException {
			File lisFile = new File(filename);
			if (lisFile.isFile() && lisFile.canRead()) {
				BufferedReader reader = new BufferedReader(new FileReader(lisFile));
				String line;
				StringWriter writer = new StringWriter();
				// the first line is skipped
				line = reader.readLine();
				int lineCnt = 1;
				// The fallback is stored in the field, so the suggested file name in save uses it
				// too.
				if (user.equals("")) {
					user = "jdoe";
				}
				String ending = "(By " + user + ")";
				while ((line = reader.readLine()) != null) {
					lineCnt++;
					if (line.endsWith(ending)) {
						// Example: in "[x]: fix bug (By u)", "]:" is at 2, so the text starts at
						// 2+3=5 and ends before " (By ", giving "* fix bug". When there is no
						// "]:", subtracting 1 from the "] " position makes the same +3 start just
						// after "] ".
						int beginIndex = line.indexOf("]:");
						if (beginIndex == -1) {
							beginIndex = line.indexOf("] ") - 1;
						}
						int endIndex = line.lastIndexOf(" (By ");
						// A line with neither marker gives -2, and a marker at position 0 gives 0;
						// both fail beginIndex > 0. The second test keeps the substring's end from
						// falling before its start.
						if (beginIndex > 0 && endIndex >= beginIndex + 3)
						{
							String s = "* " + line.substring(beginIndex + 3, endIndex);
							writer.append(s);
							writer.append("\n");
							System.out.println(s);
						}
					}
				}
				// The save dialog opens even when no line matched, and then offers an empty file.
				save(writer.toString());
				writer.close();
			}
		}
		public void save(String content) {
			JFileChooser fileChooser = new JFileChooser();
			String defaultFileName  =  "D:\\Eingangskorb\\weekly_" + user + ".txt";
			File file = new File(defaultFileName);
			fileChooser.setSelectedFile(file);
			if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
				try {
					PrintWriter out = new PrintWriter(new FileOutputStream(fileChooser.getSelectedFile()));
					out.print(content);
					out.flush();
					out.close();
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage(), "file not saved", JOptionPane.ERROR_MESSAGE);
					return;
				}
				JOptionPane.showMessageDialog(null, fileChooser.getSelectedFile() , "file saved", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		private void printUsage() {
			// Exits with status 1 without printing anything.
			System.exit(1);
		}

		private void printArgs(String[] args) {
			StringBuffer result = new StringBuffer();
			result.append("TimeLineFilter: ");
			for (String arg : args) {
				result.append(arg + " ");
			}
			System.out.println(result.toString());
		}
		public static String getDescription()
		{
		    return "TimeLineFilter filters all user specific lines of a cvs timeline file";
		}
		}
