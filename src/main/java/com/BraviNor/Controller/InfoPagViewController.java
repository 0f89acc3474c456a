/*
 * Shows live readings and alarm codes for a device reached through register read and write
 * requests. init starts a Handler loop that calls getInfo every 500 ms. getInfo sends a read
 * request for each of a set of register addresses. Replies arrive as broadcasts, and the receiver
 * picks the target field from the address carried in the bundle. Tapping an alarm marker looks up
 * that alarm's text, and the reset button writes three registers. onDestroyController has to run
 * to stop the loop and release the receiver.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.InfoPagViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class InfoPagViewController extends MainController{
	private InfoPagViewLayout IPVL;
	private BroadcastReceiverCenter mBroadcastReceiverCenter;
	private Handler mHandler;
	private Runnable run;
	public InfoPagViewController(Fragment frag) {
		super(frag);
	}
	@Override
	protected void init() {
		// The fragment's root view must already exist and be an InfoPagViewLayout; every later
		// step reads fields through IPVL.
		IPVL=(InfoPagViewLayout)frag.getView();
		mHandler=new Handler();
		// The receiver is registered before the first poll is posted, so replies to the first
		// round of reads have a listener.
		setBroadcasr();
		// poll the controller registers every 500 ms
		run=new Runnable() 
		{
			public void run() 
			{
				getInfo();
				// The task reschedules itself after each round. It keeps running until
				// removeCallbacks in onDestroyController, and the 500 ms are counted from the end
				// of getInfo.
				mHandler.postDelayed(this, 500); 
			}
		};
		mHandler.post(run); 
		setErrorViewClick();
		setReset();
	}
	private void setBroadcasr(){
		mBroadcastReceiverCenter=new BroadcastReceiverCenter(context,"INFOPAGVIEW_EDITTEXT_KEY")
		{

			@Override
			public void runReceive(Intent intent) {
				// The receiver is built with this action name, and this check still makes any
				// other action a no-op.
				if(intent.getAction().equals("INFOPAGVIEW_EDITTEXT_KEY")){
					float temp=0;
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMaximumFractionDigits(3);
					Bundle bundle=intent.getExtras();
					long res=0;
					// The address sent back with the value selects the field to fill; addresses
					// that match no case are ignored.
					switch(bundle.getInt("INFOPAGVIEW_ADDRESS_BUNDLE")){
					case 0x0098:
						// getResponseCMD yields a Long, whose decimal text is parsed as a float
						// and divided by 1000. For example, a raw 12345 is shown as "12.345".
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(0).setText(String.format("%.3f", temp));
						break;
						
					case 0x009a:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(1).setText(String.format("%.3f", temp));
						break;
						
					case 0x009c:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(2).setText(String.format("%.3f", temp));
						break;
						
					case 0x009e:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(3).setText(String.format("%.3f", temp));
						break;

					// These two addresses are only requested while SettingPagViewController.isVA
					// is true, and they fill fields 4 and 5.
					case 0x0080:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(4).setText(String.format("%.3f", temp));
						break;

					case 0x0082:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getAL().get(5).setText(String.format("%.3f", temp));
						break;

					// The six addresses 0x00f0 to 0x00fa each fill their own field with the same
					// scaling by 1000.
					case 0x00f0:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraXET().setText(String.format("%.3f", temp));
						break;
						
					case 0x00f2:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraYET().setText(String.format("%.3f", temp));
						break;
						
					case 0x00f4:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraZET().setText(String.format("%.3f", temp));
						break;
						
					case 0x00f6:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraRXET().setText(String.format("%.3f", temp));
						break;
						
					case 0x00f8:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraRYET().setText(String.format("%.3f", temp));
						break;
						
					case 0x00fa:
						temp=Float.valueOf(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")).toString())/1000;
						IPVL.getScaraCET().setText(String.format("%.3f", temp));
						break;
				
					// Alarm registers are shown unscaled in lowercase hex, so 419 appears as
					// "1a3". The matching marker is visible only when the value is non-zero.
					case 0x0140:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(4).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(4).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(4).setVisibility(View.INVISIBLE);
						}
						break;
						
					case 0x0141:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(5).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(5).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(5).setVisibility(View.INVISIBLE);
						}
						
						break;
						
					// 0x014C to 0x014F fill alarm slots 0 to 3, 0x0140 and 0x0141 fill slots 4 and
					// 5, and 0x01e0 fills slot 6. The index is shared by the text list and the
					// marker list.
					case 0x014C:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(0).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(0).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(0).setVisibility(View.INVISIBLE);
						}
					
						break;
						
					case 0x014D:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(1).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(1).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(1).setVisibility(View.INVISIBLE);
						}
					
						break;
						
					case 0x014E:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(2).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(2).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(2).setVisibility(View.INVISIBLE);
						}
					
						break;
						
					case 0x014F:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(3).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(3).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(3).setVisibility(View.INVISIBLE);
						}
					
						break;
						
					case 0x01e0:
						res=(getResponseCMD(bundle.getStringArray("INFOPAGVIEW_VALUE_BUNDLE")));
						IPVL.getErrorAL().get(6).setText(Long.toString(res, 16));
						if(res!=0){
							IPVL.getErrorViewAL().get(6).setVisibility(View.VISIBLE);
						}else{
							IPVL.getErrorViewAL().get(6).setVisibility(View.INVISIBLE);
						}
					
						break;
					}
				}
			}
			
		};
		mBroadcastReceiverCenter.onRegister();
	}
	private void setErrorViewClick(){
		// Each marker's tag must hold its slot index as decimal text, because the click handler
		// uses that tag to find the alarm code.
		for(int i=0;i<IPVL.getErrorViewAL().size();i++){		
				IPVL.getErrorViewAL().get(i).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// A missing tag or non-numeric text here throws, which ends the click with
						// an exception.
						int index=Integer.parseInt(v.getTag().toString());
						IPVL.getErrorInf().setText(checkErrorInf(index));
						IPVL.getErrorInf().setVisibility(View.VISIBLE);
					}
				});
		}
	}
	/**
	 * The list is rebuilt on every poll. Each address is read with a count of 2, and the addresses
	 * step by two to match.
	 */
	private void getInfo(){
		List<Integer> getDataAL=new ArrayList<Integer>();
		getDataAL.add(0x0098);
		getDataAL.add(0x009a);
		getDataAL.add(0x009c);
		getDataAL.add(0x009e);
		if(SettingPagViewController.isVA==true){
			getDataAL.add(0x0080);
			getDataAL.add(0x0082);
		}
		getDataAL.add(0x00f0);
		getDataAL.add(0x00f2);
		getDataAL.add(0x00f4);
		getDataAL.add(0x00f6);
		getDataAL.add(0x00f8);
		getDataAL.add(0x00fa);
		for(int i=0;i<getDataAL.size();i++){
			SendReadMultipleRegisters(2, getDataAL.get(i), 2);
		}
	}
	// the Alarm array holds four lines per alarm, the first being its code
	private String checkErrorInf(int index){
		// Stays empty when no entry in the array matches the code.
		String info="";
		String[] alarm=context.getResources().getStringArray(R.array.Alarm);
		Log.e("Alarm lenth/4",""+alarm.length/4);
		Log.e("index",""+index);
		// Integer division drops any trailing group of fewer than four lines.
		for(int i=0;i<alarm.length/4;i++){
			// The displayed hex code is parsed back and padded to three hex digits with an "AL"
			// prefix, so "1a" becomes "AL01a". Empty text makes parseLong throw.
			if(alarm[i*4].equals("AL"+String.format("%03x", Long.parseLong(IPVL.getErrorAL().get(index).getText().toString(), 16) ))){
				info=alarm[i*4]+"\n"+alarm[i*4+1]+"\n"+alarm[i*4+2]+"\n"+alarm[i*4+3];				
				return info;
			}
		}

		return info;
	}
	private void setReset(){
		IPVL.getReset().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The three writes are sent only when checkRemind returns false, and always in
				// this order.
				if(!checkRemind()) {
					SendWriteSingleRegisterRequest(2, 0x0026, 0x0101);
					SendWriteSingleRegisterRequest(2, 0x0027, 0x0101);
					SendWriteSingleRegisterRequest(2, 0x0180, 0x0001);
				}
			}
		});
	}
	@Override
	public void onDestroyController() {
		// Unregistering and removing the pending task come before the references are nulled, so no
		// queued run or broadcast reaches a released field.
		mBroadcastReceiverCenter.unRegister();
		mHandler.removeCallbacks(run);
		mHandler=null;
		run=null;
		mBroadcastReceiverCenter=null;
		super.onDestroyController();
		
	}

	/**
	 * True for whole values: 3.0 % 1 is 0, so it returns true, while 3.5 gives 0.5 and returns
	 * false. NaN also returns false.
	 */
	public static boolean isIntegral(double val){
		return (val%1)==0;
	}
}
