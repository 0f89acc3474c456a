/*
 * Shows the device's digital inputs and outputs and lets the user toggle outputs. A 500 ms poll
 * reads two registers from 38920 and one from 39944, and the broadcast replies light one view per
 * bit, least significant bit first. A click flips one bit of the last known output word and writes
 * it to 766. A 766 message received later is answered with a write response, and the current DOTag
 * is written to 39944.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.UserIOPagViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;

public class UserIOPagViewController extends MainController
{
	private UserIOPagViewLayout UIOPVL;
	private BroadcastReceiverCenter mBroadcastReceiverCenter;
	private Handler mHandler;
	private Runnable run;
	
	private boolean FirstTag=false;
	/**
	 * DOTag is the last value written to 766. DOTag2 is the last DO word read from 39944, or the
	 * value of a click made since that read.
	 */
	private int DOTag=0;
	private int DOTag2=0;
	public UserIOPagViewController(Fragment f)
	{
		super(f);
	}

	@Override
	protected void init()
	{
		UIOPVL = (UserIOPagViewLayout) frag.getView();
		mHandler=new Handler();
		// 廣播
		setBroadcasr();
		// 執行緒
		run = new Runnable()
		{

			@Override
			public void run()
			{
				getDIDO();
				mHandler.postDelayed(this, 500);
			}
		};
		mHandler.post(run);
		setOnclick();
	}

	private void setBroadcasr()
	{
		mBroadcastReceiverCenter = new BroadcastReceiverCenter(context, "DIDOPAGVIEW_KEY")
		{
			
			@Override
			public void runReceive(Intent data)
			{
				if (data.getAction().equals("DIDOPAGVIEW_KEY"))
				{
					Bundle Info=data.getExtras();
					//檢查位址
					switch(Info.getInt("UserIOPAGVIEW_ADDRESS_BUNDLE"))
					{
					// toBinaryString drops leading zeros, so lights past the string's length are
					// set off. For example, 6 reversed is "011": lights 1 and 2 turn red and the
					// rest stay off.
					case 38920:
						String DIInfo=StringReverse(Info.getStringArray("UserIOPAGVIEW_VALUE_BUNDLE"));
						for(int i=0;i<UIOPVL.getDIAL().size();i++)
						{
							if(i<DIInfo.length())
							{
								if(DIInfo.substring(i, i+1).equals("0"))
								{
									((View) UIOPVL.getDIAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball);
								}
								else
								{
									((View) UIOPVL.getDIAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball_red);
								}
							}
							else
							{
								((View) UIOPVL.getDIAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball);
							}
						}
						break;
					case 39944:
						DIInfo=StringReverse(Info.getStringArray("UserIOPAGVIEW_VALUE_BUNDLE"));
						// StringReverse2 keeps the normal bit order, so parsing it in base 2 gives
						// back the register value that the next click toggles from.
						DOTag2=Integer.parseInt(StringReverse2(Info.getStringArray("UserIOPAGVIEW_VALUE_BUNDLE")),2);
					
						FirstTag=true;
						for(int i=0;i<UIOPVL.getDOAL().size();i++)
						{
							if(i<DIInfo.length())
							{
								if(DIInfo.substring(i, i+1).equals("0"))
								{
									((View) UIOPVL.getDOAL().get(i)).setBackgroundResource(R.drawable.userio_button);
									((View) UIOPVL.getLightAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball);
								}
								else
								{
									((View) UIOPVL.getDOAL().get(i)).setBackgroundResource(R.drawable.userio_button_click);
									((View) UIOPVL.getLightAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball_red);
								}
							}
							else
							{
								((View) UIOPVL.getDOAL().get(i)).setBackgroundResource(R.drawable.userio_button);
								((View) UIOPVL.getLightAL().get(i)).setBackgroundResource(R.drawable.user_pagelightball);
							}
						}
						break;
					case 766:
					//由別台操作後強制同步
						Log.e("test","DO_WRITE");
						// Answers unit 1 at 766 with 4095 and the upper 16 bits of the value, then
						// writes DOTag, the last value this page wrote to 766, to 39944.
						long Data = getResponseCMD(Info.getStringArray("UserIOPAGVIEW_VALUE_BUNDLE"));
						SendWriteMultipleRegistersResponse(1, 766, new int[]{4095,getHightBit(Data)});
						SendWriteSingleRegisterRequest(2, 39944, DOTag);
						Log.e("DO_WRITE",""+DOTag);

						break;
					}
					
					
				}
				
			}
		};	
		mBroadcastReceiverCenter.onRegister();
	}

	private void getDIDO()
	{
		SendReadMultipleRegisters(2, 38920, 2);
		SendReadMultipleRegisters(2, 39944, 1);
	}

	private void setOnclick()
	{
		
		
		
		UIOPVL.getDOGV().setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
			
            @Override
            public void onItemClick(AdapterView<?> parent, 
                                    View view,
                                    int position, 
                                    long id) 
            {  
            	Log.e("c","click");
            	Log.e("DOTag1",""+DOTag);
            	
            	// Starts from the last word read, or from a click made since that read, so the
            	// toggle follows the device. Tag n flips bit n: for example, 5 with tag 1 gives 7.
            	// The tag must be an Integer.
            	DOTag=DOTag2;
            	DOTag=DOTag^(int)Math.pow(2, (int)(view.getTag()));//1,2,4,8
            	DOTag2=DOTag;
            	Log.e("DOTag2",""+DOTag);
            	
            	
    			// The new word goes to 766 on unit 2; the lights change only when the next poll of
    			// 39944 arrives.
    			SendWriteSingleRegisterRequest(2, 766, DOTag);
            	
            }  
        });  
		
		
	}
	/**
	 * Returns the binary string of the reply value with bit 0 first, so it can be indexed by view
	 * position: 6 gives "011".
	 */
	private String StringReverse(String[] DATA)
	{
		StringBuffer temp=new StringBuffer();
	
		temp.append(Integer.toBinaryString((int)getResponseCMD(DATA).longValue()));
		
		temp=temp.reverse();
		return temp.toString();

		
	}
	private String StringReverse2(String[] DATA)
	{
		StringBuffer temp=new StringBuffer();
	
		temp.append(Integer.toBinaryString((int)getResponseCMD(DATA).longValue()));
		return temp.toString();
		
	}
	/**
	 * Takes the upper 16 bits by masking and dividing by 16^4 = 65536: 0x00030005 gives 3.
	 */
	private int getHightBit(long data)
	{
		return (int)((data&0xffff0000)/Math.pow(16, 4));
	}

	@Override
	public void onDestroyController()
	{
		mBroadcastReceiverCenter.unRegister();
		mHandler.removeCallbacks(run);
		mHandler=null;
		run=null;
		mBroadcastReceiverCenter=null;
		super.onDestroyController();
	}
	
}
