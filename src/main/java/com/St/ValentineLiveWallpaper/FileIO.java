/*
 * Declares methods that open input streams for named assets or files and output streams for named
 * files; each may throw IOException.
 */
package com.St.ValentineLiveWallpaper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	public InputStream readAsset(String filename) throws IOException;

	public InputStream readFile(String filename) throws IOException;

	public OutputStream writeFile(String filename) throws IOException;
}
