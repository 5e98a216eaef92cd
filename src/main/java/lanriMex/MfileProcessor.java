/*
 * Reads a text file of "frame value" lines and groups them into runs: a line whose value is not
 * 0.000000 starts a run, and the zero lines after it extend that run. It then writes two files to
 * the working directory. dfile.txt gets a header with the input line count and the run count, then
 * one "index start" line per run. timecodes.txt gets a v1 timecode header, then one
 * "first,last,fps" range for each stretch of consecutive runs that have the same length, where fps
 * is basefps divided by that length. Reading finishes before either output file is opened.
 */
package lanriMex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ListIterator;

public class MfileProcessor {
	static BufferedReader mfile;
	static PrintWriter timecodes;
	static PrintWriter dfile;
	static String filename;
	static float basefps;

	public static void main(String[] args) {
		if (args.length == 2) {
			try {
				basefps = Float.parseFloat(args[1]);
				mfile = new BufferedReader(new FileReader(args[0]));
				int inputframes = 0;
				ArrayList<FrameSet> results = new ArrayList<FrameSet>();
				try {
					int outputframe = 0;
					int framecounter = 0;
					int lastframe = 0;
					String inputLine;
					while ((inputLine = mfile.readLine()) != null) {
						inputframes++;
						String[] tokens = inputLine.split(" ");
						// tokens[0] is the source frame number; a missing or non-numeric token is
						// handled by the generic catch below.
						int inputframe = Integer.parseInt(tokens[0]);
						// A zero value extends the current frame set; any other value starts a new one
						if (tokens[1].equals("0.000000")) {
							// Frame 0 is not counted, so a leading zero line does not lengthen the
							// first run.
							if (inputframe != 0)
								framecounter++;
						} else {
							// Example: the lines "0 0.000000", "1 0.000000", "2 1.0" and "3
							// 0.000000" record (0,2) here at "2 1.0", then (2,2) after the loop.
							results.add(new FrameSet(lastframe,
									framecounter + 1));
							outputframe++;
							framecounter = 0;
							lastframe = inputframe;
						}
					}
					// Closes the last open run, which also guarantees that results has at least
					// one entry for iter.next below.
					results.add(new FrameSet(lastframe, framecounter + 1));
				} catch (IOException e) {
					System.err.println("Error reading from file.  Exiting...");
					return;
				} catch (Exception e) {
					// A malformed line, such as one with no second token, ends the run.
					System.err
							.println("Error in input file format.  Exiting...");
					return;
				} finally {
					mfile.close();
				}
				timecodes = new PrintWriter(new BufferedWriter(new FileWriter(
						"timecodes.txt")));
				timecodes.println("# timecode format v1");
				timecodes.println(new StringBuffer("Assume ").append(basefps)
						.toString());
				dfile = new PrintWriter(new BufferedWriter(new FileWriter(
						"dfile.txt")));
				// In the example the header is "3 2 1 4 2", followed by "0 0" and "1 2".
				dfile
						.println(new StringBuffer("3 2 1 ").append(inputframes)
								.append(" ").append(results.size()).toString());
				try {
					ListIterator<FrameSet> iter = results.listIterator();
					FrameSet temp = iter.next();
					int currentlength = temp.getLength();
					// With basefps 30 and a length of 2, this gives 15.0.
					float currentfps = basefps / currentlength;
					int outputframe = 0;
					int outputstartframe = 0;
					dfile.println(new StringBuffer(String.valueOf(outputframe))
							.append(" ").append(temp.getStart()).toString());
					while (iter.hasNext()) {
						temp = iter.next();
						outputframe++;
						dfile.println(new StringBuffer(String
								.valueOf(outputframe)).append(" ").append(
								temp.getStart()).toString());
						// Write a timecode range whenever the frame set length changes
						if (temp.getLength() != currentlength) {
							// Ends the previous range at the frame before this one, so ranges
							// never overlap.
							timecodes.println(new StringBuffer(String
									.valueOf(outputstartframe)).append(",")
									.append(outputframe - 1).append(",").append(
											currentfps).toString());
							currentlength = temp.getLength();
							currentfps = basefps / currentlength;
							outputstartframe = outputframe;
						}
					}
					// The final range is always written; in the example both runs have length 2,
					// so the only range is "0,1,15.0".
					timecodes.println(new StringBuffer(String
							.valueOf(outputstartframe)).append(",").append(
							outputframe).append(",").append(currentfps)
							.toString());
				} finally {
					dfile.close();
					timecodes.close();
				}
			} catch (FileNotFoundException e) {
				System.err.println("Could not open file. Exiting...");
			} catch (NumberFormatException e) {
				System.err
						.println("Usage: java MfileProcessor <filename> <inputfps>");
			} catch (IOException e) {
				System.err.println("Error opening output file.  Exiting...");
			}
		} else
			System.err
					.println("Usage: java MfileProcessor <filename> <inputfps>");
	}
}
