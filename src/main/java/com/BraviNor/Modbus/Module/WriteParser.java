/*
 * Keeps the Context given at construction, beside a Parser method that takes an id, an address and
 * a text array.
 */
package com.BraviNor.Modbus.Module;

import android.content.Context;

public class WriteParser {
	private Context context;

	public WriteParser(Context context) {
		this.context = context;
	}

	public void Parser(int id, int ADDRESS, String[] inputTxt) {
	}
}
