package com.brinetec.key421d4c2e.model;

/**
 * Reads the first media URL out of a playlist (PLS, M3U or ASX content).
 */
public class UrlDecoder {
	/**
	 * @return the first URL of the playlist, or null when it holds none
	 */
	public static String decode(String playlist) {
		if (playlist == null)
			return null;
		String[] lines = playlist.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			// PLS: File1=http://...
			if (line.toLowerCase().startsWith("file") && line.indexOf('=') > 0)
				line = line.substring(line.indexOf('=') + 1).trim();
			// ASX: <ref href="http://..."/>
			int href = line.toLowerCase().indexOf("href=\"");
			if (href >= 0) {
				int end = line.indexOf('"', href + 6);
				if (end > href + 6)
					line = line.substring(href + 6, end);
			}
			// M3U: plain URL lines, comments start with #
			if (line.startsWith("http://") || line.startsWith("https://"))
				return line;
		}
		return null;
	}
}
