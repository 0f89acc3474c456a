/*
 * An empty main entry point; running it does nothing.
 */
package com.BraviNor.FTP;

public class Snippet {
	public static void main(String[] args) {
	}
}
