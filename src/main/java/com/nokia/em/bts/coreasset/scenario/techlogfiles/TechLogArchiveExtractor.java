/*
 * Turns a tech log source file into a list of plain files inside a working directory chosen by the
 * index. The constructor does all of the work: it checks whether the content is gzip or zip and
 * unpacks it. When recursive is set, it also unpacks nested archives and deletes the intermediate
 * archive files. Any other file is moved into the work directory under the requested name. Zip
 * archives that the filter accepts are not unpacked; they are kept whole and appended to the
 * results at the end, which callers read through getExtractedFiles once construction returns.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.file.DirectoryProvider;
import org.apache.log4j.Logger;

public class TechLogArchiveExtractor {

	/**
	 * Result list built during construction; archives that were unpacked are not in it, only their
	 * contents.
	 */
	private List<File> extractedFiles = new ArrayList<File>();
	/**
	 * Zip archives kept whole because the filter accepted them; the constructor appends them to
	 * the results at the end, and discardFile never deletes a file listed here.
	 */
	private List<File> pendingDeletion = new ArrayList<File>();
	private File sourceFile;
	private Logger logger = Logger.getLogger(this.getClass());
	private int index;
	private String fileName;
	/**
	 * Copy of fileName taken at construction; an accepted archive whose file name equals it is
	 * neither unpacked nor queued in pendingDeletion.
	 */
	private final String excludedName;
	/**
	 * When false, files unpacked from an archive are kept as they are, even if they are archives
	 * themselves.
	 */
	private boolean recursive = true;
	// Decides whether a named archive is kept as it is instead of being extracted
	private BiPredicate<String, Integer> filter;
	private File workDir;

	/**
	 * Uses isWanted() as the filter, since none is supplied.
	 */
	public TechLogArchiveExtractor(File sourceFile, String fileName, int index) throws IOException {
		this(sourceFile, fileName, index, true);
	}

	/**
	 * Uses isWanted() as the filter, since none is supplied.
	 */
	public TechLogArchiveExtractor(File sourceFile, String fileName, int index, boolean recursive) throws IOException {
		this(sourceFile, fileName, index, recursive, null);
	}

	public TechLogArchiveExtractor(File sourceFile, String fileName, int index, boolean recursive,
			BiPredicate<String, Integer> filter) throws IOException {
		this.sourceFile = sourceFile;
		this.index = index;
		// Each index gets its own directory, named by its decimal text, so index 3 asks for the
		// directory "3".
		this.workDir = DirectoryProvider.getDirectory(String.valueOf(this.index));
		this.fileName = fileName;
		this.excludedName = fileName;
		this.recursive = recursive;
		// The filter must be set before the extraction below runs, because extractZip consults it.
		if (filter != null) {
			this.filter = filter;
		} else {
			this.filter = this::isWanted;
		}
		if (XmlTools.isGzipFile(this.sourceFile)) {
			extractGzip(this.sourceFile);
		} else if (XmlTools.isZipFile(this.sourceFile)) {
			extractZip(this.sourceFile, this.fileName);
		} else if (!sourceFile.getName().equals(fileName)) {
			// A plain file under another name is moved into the work directory as fileName,
			// replacing any file already there; failures to delete or move are only logged, and
			// the target is listed anyway.
			File target = new File(workDir, fileName);
			target.deleteOnExit();
			if (target.exists()) {
				if (!target.delete()) {
					logger.error(strings[0] + fileName + strings[4]);
				}
			}
			if (!this.sourceFile.renameTo(target)) {
				logger.error(strings[1] + sourceFile.getName() + strings[3] + fileName + strings[2]);
			}

			extractedFiles.add(target);
		} else {
			extractedFiles.add(this.sourceFile);
		}
		// Runs after all extraction, so archives kept whole by the filter come after the unpacked
		// files in the result list.
		extractedFiles.addAll(this.pendingDeletion);
	}

	/**
	 * Default filter. Returns true when an index is given and the candidate
	 * name neither matches the pattern built around that index nor equals the
	 * name built around it.
	 *
	 * @param candidate
	 *            archive (file name) to be matched
	 * @param i
	 *            the index value the name is matched against
	 * @return whether the archive is kept without extraction
	 */
	private Boolean isWanted(String candidate, Integer i) {
		// With no index nothing is kept whole, so every archive is unpacked; with an index such as
		// 3, the name is compared against texts built with 3 in the middle.
		boolean isWanted = i != null;
		if (i != null) {
			if ((candidate.matches(strings[13] + i + strings[11])) || (candidate.equals(strings[12] + i + strings[10]))) {
				isWanted = false;
			}
		}
		return isWanted;
	}

	/*
	 * Methods extractGzip and extractZip are called in the constructor
	 */
	private void extractGzip(File archiveFile) throws IOException {

		byte[] inBuffer = new byte[1024];
		File newFile = null;
		int len;
		String extractedName = archiveFile.getName();

		// Names with either of two prefixes and a given ending are replaced by the requested
		// fileName before the extension handling below.
		if (extractedName.startsWith(strings[24]) || extractedName.startsWith(strings[17])) {
			if (extractedName.endsWith(strings[18])) {
				extractedName = this.fileName;
			}
		}
		// The name is cut at the last occurrence of a marker; in the second case, a further ending
		// is appended when the shortened name lacks one.
		if (extractedName.toLowerCase().lastIndexOf(strings[15]) != -1) {
			extractedName = extractedName.substring(0, extractedName.lastIndexOf(strings[20]));
		} else if (extractedName.toLowerCase().lastIndexOf(strings[19]) != -1) {
			extractedName = extractedName.substring(0, extractedName.lastIndexOf(strings[23]));
			if (extractedName.toLowerCase().lastIndexOf(strings[16]) == -1) {
				extractedName = extractedName + strings[22];
			}
		}

		newFile = new File(this.workDir, extractedName);
		newFile.deleteOnExit();

		// An IOException while reading the gzip stream or writing the output reaches the caller,
		// unlike failures in the nested step below.
		try (FileInputStream in = new FileInputStream(archiveFile);
				GZIPInputStream gzipIn = new GZIPInputStream(in);
				FileOutputStream fos = new FileOutputStream(newFile)) {
			while ((len = gzipIn.read(inBuffer)) > 0) {
				fos.write(inBuffer, 0, len);
			}
		}

		// For a nested archive, its contents replace it in the results and the intermediate file
		// is deleted; if nested extraction fails, the error is logged and the intermediate file is
		// listed instead.
		try {
			if (this.recursive && (XmlTools.isGzipFile(newFile))) {
				extractGzip(newFile);
				discardFile(newFile);
			} else if (this.recursive && (XmlTools.isZipFile(newFile))) {
				extractZip(newFile, extractedName);
				discardFile(newFile);
			} else {
				this.extractedFiles.add(newFile);
			}
		} catch (IOException e) {
			logger.error(strings[21] + newFile.getName() + strings[14] + e.getMessage());
			this.extractedFiles.add(newFile);
		}
	}

	private void extractZip(final File archiveFile, String archiveName) throws IOException {

		// archives accepted by the filter are kept as they are, not extracted
		if (archiveName.toUpperCase().endsWith(strings[9])) {
			if (filter.test(archiveName.toUpperCase(), index)) {
				// An accepted archive stops here without being read: it is dropped entirely if its
				// name has a given ending or equals excludedName, and otherwise it is queued in
				// pendingDeletion.
				boolean isPreviouslyExtractedZip = archiveFile.getName().toLowerCase().endsWith(strings[5]);
				logger.debug(strings[7] + archiveName);

				if (isPreviouslyExtractedZip) {
					return;
				}
				if (archiveFile.getName().equals(this.excludedName)) {
					return;
				}

				pendingDeletion.add(archiveFile);
				return;
			}
		}

		ZipInputStream zipIn;
		zipIn = new ZipInputStream(new FileInputStream(archiveFile));

		ZipEntry zipEntry = null;
		BufferedOutputStream dest = null;
		FileOutputStream fos = null;
		File newFile = null;

		while ((zipEntry = zipIn.getNextEntry()) != null){

			byte[] inBuffer = new byte[1024];
			int len;

			// Every entry, folders included, is resolved first, so entries that would land outside
			// workDir are logged and skipped.
			newFile = resolveEntry(zipEntry.getName());
			if (newFile == null) {
				logger.error("Skipping archive entry outside of " + this.workDir + ": " + zipEntry.getName());
				continue;
			}
			// folders come from the paths of the files they hold
			if (zipEntry.isDirectory()) {
				continue;
			}
			// Parent folders are created here because a file entry may come before its folder
			// entry, or have none at all.
			newFile.getParentFile().mkdirs();
			newFile.deleteOnExit();
			fos = new FileOutputStream(newFile);
			dest = new BufferedOutputStream(fos, inBuffer.length);

			while ((len = zipIn.read(inBuffer, 0, inBuffer.length)) != -1) {
				dest.write(inBuffer, 0, len);
			}
			dest.flush();
			dest.close();
			fos.close();

			// Same nesting rule as in extractGzip; a nested zip the filter accepted sits in
			// pendingDeletion, so discardFile leaves it on disk.
			try {
				if (this.recursive && (XmlTools.isZipFile(newFile))) {
					extractZip(newFile, newFile.getName());
					discardFile(newFile);
				} else if (this.recursive && (XmlTools.isGzipFile(newFile))) {
					extractGzip(newFile);
					discardFile(newFile);
				} else {
					this.extractedFiles.add(newFile);
				}
			} catch (IOException e) {
				logger.error(strings[8] + newFile.getName() + strings[6] + e.getMessage());
				this.extractedFiles.add(newFile);
			}

		}

		zipIn.close();

	}

	private File resolveEntry(String entryName) throws IOException {
		// Both paths are made canonical so that "." and ".." are resolved before comparing, and
		// the trailing separator stops a sibling such as /w/30 passing for /w/3. For example, with
		// workDir /w/3 the entry "../x" resolves to /w/x, which does not start with "/w/3/", so
		// null is returned.
		String basePath = this.workDir.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File candidate = new File(this.workDir, entryName);
		if (!candidate.getCanonicalPath().startsWith(prefix)) {
			return null;
		}
		return candidate;
	}

	private void discardFile(File file) {
		// Files kept whole by the filter are never deleted here.
		if (this.pendingDeletion.contains(file)) {
			return;
		}
		// If immediate deletion fails, deletion is deferred until the JVM exits.
		if (!file.delete()) {
			file.deleteOnExit();
		}
	}

	public List<File> getExtractedFiles() {
		// The live list is returned, so any changes the caller makes affect this object.
		return extractedFiles;
	}

	public File getSourceFile() {
		return this.sourceFile;
	}

	private static final String[] strings = decodeStrings();

	// Decodes the message table; also fills the spare texts below
	private static String[] decodeStrings() {
		// Fills a 25-slot message table. Each pass takes one encoded text and XORs each char with
		// a key chosen by its position modulo 5; the step value then decides where the text goes
		// and which step follows. Starting at step 24, the first five texts go to the spare
		// fields, step -1 reaches the default branch that fills slot 0, and steps 0 to 23 then
		// fill slots 1 to 24, returning after slot 24.
		String[] table = new String[25];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = 24;
		nextString: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buf = chars;
			int state;
			// State 0 decodes one char and state 1 checks for the end; a text of length one starts
			// by decoding, while any other length first checks whether pos has reached the end.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] out = buf;
					int outPos = pos;
					while (true) {
						char ch = out[outPos];
						int key;
						switch (pos % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 54;
							break;
						case 2:
							key = 27;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 102;
							break;
						}
						out[outPos] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						out = buf;
						outPos = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					// Once every char has been processed, the buffer becomes an interned text, and
					// the switch routes it by the current step.
					String text = new String(buf).intern();
					switch (current) {
					case 0:
						target[slot] = text;
						target = table;
						slot = 2;
						encoded = "";
						step = 1;
						continue nextString;
					case 1:
						target[slot] = text;
						target = table;
						slot = 3;
						encoded = "";
						step = 2;
						continue nextString;
					case 2:
						target[slot] = text;
						target = table;
						slot = 4;
						encoded = "";
						step = 3;
						continue nextString;
					case 3:
						target[slot] = text;
						target = table;
						slot = 5;
						encoded = "";
						step = 4;
						continue nextString;
					case 4:
						target[slot] = text;
						target = table;
						slot = 6;
						encoded = "";
						step = 5;
						continue nextString;
					case 5:
						target[slot] = text;
						target = table;
						slot = 7;
						encoded = "";
						step = 6;
						continue nextString;
					case 6:
						target[slot] = text;
						target = table;
						slot = 8;
						encoded = "";
						step = 7;
						continue nextString;
					case 7:
						target[slot] = text;
						target = table;
						slot = 9;
						encoded = "";
						step = 8;
						continue nextString;
					case 8:
						target[slot] = text;
						target = table;
						slot = 10;
						encoded = "";
						step = 9;
						continue nextString;
					case 9:
						target[slot] = text;
						target = table;
						slot = 11;
						encoded = "";
						step = 10;
						continue nextString;
					case 10:
						target[slot] = text;
						target = table;
						slot = 12;
						encoded = "";
						step = 11;
						continue nextString;
					case 11:
						target[slot] = text;
						target = table;
						slot = 13;
						encoded = "";
						step = 12;
						continue nextString;
					case 12:
						target[slot] = text;
						target = table;
						slot = 14;
						encoded = "";
						step = 13;
						continue nextString;
					case 13:
						target[slot] = text;
						target = table;
						slot = 15;
						encoded = "";
						step = 14;
						continue nextString;
					case 14:
						target[slot] = text;
						target = table;
						slot = 16;
						encoded = "";
						step = 15;
						continue nextString;
					case 15:
						target[slot] = text;
						target = table;
						slot = 17;
						encoded = "";
						step = 16;
						continue nextString;
					case 16:
						target[slot] = text;
						target = table;
						slot = 18;
						encoded = "";
						step = 17;
						continue nextString;
					case 17:
						target[slot] = text;
						target = table;
						slot = 19;
						encoded = "";
						step = 18;
						continue nextString;
					case 18:
						target[slot] = text;
						target = table;
						slot = 20;
						encoded = "";
						step = 19;
						continue nextString;
					case 19:
						target[slot] = text;
						target = table;
						slot = 21;
						encoded = "";
						step = 20;
						continue nextString;
					case 20:
						target[slot] = text;
						target = table;
						slot = 22;
						encoded = "";
						step = 21;
						continue nextString;
					case 21:
						target[slot] = text;
						target = table;
						slot = 23;
						encoded = "";
						step = 22;
						continue nextString;
					case 22:
						target[slot] = text;
						target = table;
						slot = 24;
						encoded = "";
						step = 23;
						continue nextString;
					case 23:
						target[slot] = text;
						return table;
					case 24:
						FIRST_SPARE_TEXT = text;
						encoded = "";
						step = 25;
						continue nextString;
					case 25:
						SECOND_SPARE_TEXT = text;
						encoded = "";
						step = 26;
						continue nextString;
					case 26:
						THIRD_SPARE_TEXT = text;
						encoded = "";
						step = 27;
						continue nextString;
					case 27:
						FOURTH_SPARE_TEXT = text;
						encoded = "";
						step = 28;
						continue nextString;
					case 28:
						FIFTH_SPARE_TEXT = text;
						encoded = "";
						step = -1;
						continue nextString;
					default:
						target[slot] = text;
						target = table;
						slot = 1;
						encoded = "";
						step = 0;
						continue nextString;
					}
				}
				state = 0;
			}
		}
	}

	// Decoded together with the message table, not read anywhere
	private static String FIRST_SPARE_TEXT;
	private static String SECOND_SPARE_TEXT;
	private static String THIRD_SPARE_TEXT;
	private static String FOURTH_SPARE_TEXT;
	private static String FIFTH_SPARE_TEXT;
}
