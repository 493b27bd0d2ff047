/*
 * Converts strings to gzip bytes and back, encoding text with one static charset that setASCII and
 * setUTF8 switch for every caller. decompress checks the gzip header first and returns input
 * lacking it as plain decoded text, so it accepts both compressed and raw bytes.
 */
package com.jaldenia.lib.engine;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class Gzip {
	
	/**
	 * Shared mutable state: a switch affects every later compress and decompress call, including
	 * decoding data written under the other charset.
	 */
	static Charset myChr = Charset.forName("UTF-8");

	public Gzip() {}
	
	public static byte[] compress(String str) throws IOException {
		LogClass.logDebug("Gzip", "compress()");
	    // Null or empty input gives null here, whereas decompress returns an empty string for the
	    // same cases.
	    if ((str == null) || (str.length() == 0)) {
	    	LogClass.logDebug("Gzip", "compress() Input NULL");
	      return null;
	    }
	    LogClass.logDebug("Gzip", "compress() Input length (bytes) : " + str.getBytes(myChr.name()).length + " / charset : " + myChr.name());
	    ByteArrayOutputStream obj=new ByteArrayOutputStream();
	    GZIPOutputStream gzip = new GZIPOutputStream(obj);
	    gzip.write(str.getBytes(myChr.name()));
	    gzip.flush();
	    // Closing writes the gzip trailer; reading obj before this would give an incomplete
	    // stream.
	    gzip.close();
	    byte[] res = obj.toByteArray();
	    LogClass.logDebug("Gzip", "compress() Output length (bytes) : " + res.length);
	    return res;
	  }

	public static String decompress(byte[] compressed) throws IOException {
		LogClass.logDebug("Gzip", "decompress()");
	    final StringBuilder outStr = new StringBuilder();
	    if ((compressed == null) || (compressed.length == 0)) {
	    	LogClass.logDebug("Gzip", "decompress() Input NULL");
	      return "";
	    }
	    LogClass.logDebug("Gzip", "decompress() Not null");
	    if (isCompressed(compressed)) {
	    	LogClass.logDebug("Gzip", "decompress() Compressed");
		      final GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
		      final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, myChr.name()));
		      String line;
		      // readLine strips line endings and the platform separator is added after each line,
		      // so "a\r\nb" decodes as "a\nb\n" where the separator is "\n"; the output always
		      // ends with a separator.
		      while ((line = bufferedReader.readLine()) != null) {
		        outStr.append(line);
		        outStr.append(System.getProperty("line.separator"));
		      }
		      bufferedReader.close();
		      LogClass.logDebug("Gzip", "decompress() Decompressed: " + outStr.toString());
	    } else {
	    	LogClass.logDebug("Gzip", "decompress() Not Compressed");
	    	// Bytes without the gzip header are decoded with the current charset and returned with
	    	// their content unchanged.
	    	outStr.append(new String(compressed, myChr));
	    }
	    return outStr.toString();
	  }
	
	public static String decompressS2S(String compressed) throws IOException {
		// The string is encoded with the current charset first; a null argument throws
		// NullPointerException here instead of returning an empty string.
		return decompress(compressed.getBytes(myChr));
	}
	
	/**
	 * Checks the two GZIP magic bytes (0x1f, 0x8b).
	 */
	private static boolean isCompressed(byte[] gzipData) {
	      return (gzipData[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (gzipData[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
	}

	public static void setASCII(){
		myChr = Charset.forName("US-ASCII");
	}

	public static void setUTF8(){
		myChr = Charset.forName("UTF-8");
	}

}
