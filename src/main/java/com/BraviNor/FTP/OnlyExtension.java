/*
 * Filters FTP listings to entries whose name ends with a given extension.
 */
package com.BraviNor.FTP;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class OnlyExtension implements FTPFileFilter {
	private String extension;

	public OnlyExtension(final String extension) {
		// The dot is prepended, so "lua" matches "DRL.lua" but not "xlua".
		this.extension = "." + extension;
	}

	public boolean accept(FTPFile ftpFile) {
		return (ftpFile.getName().endsWith(extension));
	}
}
