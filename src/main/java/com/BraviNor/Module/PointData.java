/*
 * Holds one point's number, name, coordinates and frame indices as public fields, and turns the
 * point into a row of strings for a table whose column captions come from getFeildName. Both
 * methods read SettingPagViewController.isVA when they are called, so a row and its captions line
 * up only if that flag does not change between the two calls.
 */
package com.BraviNor.Module;

import com.BraviNor.Controller.SettingPagViewController;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class PointData {

	public final String Symbol ="*";
	public Integer Number;
	public Integer UF=0;
	public Integer TF=0;
	public String  Name="";
	public Long X=0L;
	public Long Y=0L;
	public Long Z=0L;
	public Long RX=0L;
	public Long RY=0L;
	public Long RZ=0L;
	public Long E =0L;
	public Long F =0L;
	public Long S =0L;
	public Long Hand=0L;
	public boolean Enable=false;

	/**
	 * arraylist的順序對應caption的順序
	 * @return 	回傳字串值 
	 */
	public ArrayList<String> getStrValue(){
		ArrayList<String> rtn=new ArrayList<String>();
		rtn.add(Symbol);
		// Number has no default value, so it must be set before this call or toString throws a
		// NullPointerException.
		rtn.add(Number.toString());
		rtn.add(Name);
		rtn.add(X.toString());
		rtn.add(Y.toString());
		rtn.add(Z.toString());
		
		// With isVA set, a row has 14 entries (RX, RY, RZ, E, F and S after Z); otherwise it has
		// 10 entries, with only RZ and Hand.
		if(SettingPagViewController.isVA){
			rtn.add(RX.toString());
			rtn.add(RY.toString());
			rtn.add(RZ.toString());
			rtn.add(E.toString());
			rtn.add(F.toString());
			rtn.add(S.toString());
			
		}else{
			rtn.add(RZ.toString());
			rtn.add(Hand.toString());
		}
		rtn.add(UF.toString());
		rtn.add(TF.toString());
		
		return rtn;
	}
	
	/**
	 * arraylist所存放 對應列表上的captian名稱
	 * @return 存放列表內容名稱
	 */
	public static ArrayList<String> getFeildName(){
		ArrayList<String> rtn=new ArrayList<String>();
		rtn.add(" ");
		rtn.add("Number");
		rtn.add("Name");
		rtn.add("X");
		rtn.add("Y");
		rtn.add("Z");
		if(SettingPagViewController.isVA){
			rtn.add("RX");
			rtn.add("RY");
			rtn.add("RZ");
			rtn.add("E");
			rtn.add("F");
			rtn.add("S");	
		}else{
			rtn.add("RZ");
			rtn.add("Hand");
			
		}
		rtn.add("UF");
		rtn.add("TF");
		return rtn;
	}

	
	/**
	 * 判定 PointList 是否包含 checkStr
	 * @param checkStr 
	 * @param PointList 
	 * @return 包含 true 不包含 false 
	 */
	public static boolean isContainName(String checkStr,ArrayList<PointData> PointList){
		// Names are first collected into a set and then checked once; an empty list gives false,
		// and duplicate names collapse into one entry.
		LinkedHashSet<String> names=new LinkedHashSet<String>();
		for(int i=0;i<PointList.size();i++){
			names.add(PointList.get(i).Name);
		}
		
		return names.contains(checkStr)?true:false;
	}
	


}
