/*
 * Holds one RL line's number and command text and returns them as a two-entry row, with the number
 * first.
 */
package com.BraviNor.Module;

import java.util.ArrayList;

public class RLData {

	public Integer Number;
	public String  cMD;
	
	public ArrayList<String> getStrValue(){
		ArrayList<String> rtn=new ArrayList<String>();
		rtn.add(Number.toString());
		rtn.add(cMD);
		return rtn;
	}
}
