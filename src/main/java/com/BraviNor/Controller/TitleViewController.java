/*
 * Runs the title bar: it polls the device over Modbus every 500 ms for error codes and servo
 * state, and turns the broadcast replies into the error icon, the servo button and the
 * settings-page check icons. A second receiver follows the connection flag. On connect it stops
 * the blinking connect icon, loads the last opened project over FTP and shows tab icons by
 * permission level. On disconnect it clears the project data and starts the blinking again.
 * ErrorTag and Servo are shared between the reply receiver and the check methods, and the servo
 * and error buttons write registers directly.
 */
package com.BraviNor.Controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Dialog.DirectoryDialogView;
import com.BraviNor.FTP.AsyncOpenFile;
import com.BraviNor.FTP.FTPTag;
import com.BraviNor.FTP.FTPTransportStructure;
import com.BraviNor.Fragment.SettingPagViewFragment;
import com.BraviNor.Layout.SettingPagViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.BraviNorTag;
import com.BraviNor.Module.WH;
import com.BraviNor.View.LayoutProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TitleViewController extends MainController
{
	
	private TitleViewLayout TVL;
	private TabViewLayout tabViewLayout;

	/**
	 * Created once by setAnimation and restarted on each disconnect, so the same instance drives
	 * the connect icon every time.
	 */
	private AlphaAnimation ConnectStateAnimation;

	private WH displaySizer;
	private BroadcastReceiverCenter mBroadcastReceiverCenter,ConnectStateBR;
	private Handler mHandler;
	private Runnable run;

	private DirectoryDialogView OpenFileDialog;
	private ProgressDialog mProgressDialog;
	public TitleViewController(Fragment f)
	{
		super(f);
	}

	/**
	 * Order matters: ErrorTag and Servo are filled before the receivers are registered and polling
	 * is posted, because replies write into them and checkServo compares every Servo entry with
	 * "00".
	 */
	@Override
	protected void init()
	{
		TVL = (TitleViewLayout) frag.getView();
		// WH
		displaySizer = new WH(context);
		// Thread
		mHandler = new Handler();
		// Reposts itself after each poll, so polling continues every 500 ms until
		// onDestroyController removes it.
		run = new Runnable()
		{

			@Override
			public void run()
			{
				getInfo();
				mHandler.postDelayed(this, 500);
			}
		};

		ErrorTag = new long[5];
		for (int i=0;i<ErrorTag.length;i++)
		{
			ErrorTag[i]=0;
		}
		Servo = new String[4];
		for (int i=0;i<Servo.length;i++)
		{
			Servo[i]="00";
		}
		
		// ProgressDialog sets up its own layout while it is being shown, so the custom view is set
		// after super.show() to take its place.
		mProgressDialog = new ProgressDialog(context) {
			@Override
			public void show() {
				super.show();
				mProgressDialog.setContentView(new LayoutProgressView(context));
			}
		};
		mProgressDialog.setCanceledOnTouchOutside(false);
		setAnimation();
		setConnectStat();
		setBroadcasr();
		mHandler.post(run);
		setServo();
		setError();
		
		
		
	}
	/**
	 * Registers a receiver for the connection flag that switches the title bar, tab icons and
	 * settings page between the connected and disconnected look.
	 */
	private void setConnectStat()
	{
		//連線狀態
		ConnectStateBR =new BroadcastReceiverCenter(context, "TITLEVIEW_CONNECT_STATE_KEY"){

			@Override
			public void runReceive(Intent data)
			{
				if(data.getAction().equals("TITLEVIEW_CONNECT_STATE_KEY"))
				{
					SettingPagViewFragment settingPagViewFragment = ((SettingPagViewFragment) frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW"));
					// A true flag means connected.
					if(data.getExtras().getBoolean("TITLEVIEW_BUNDLE"))
					{
						TVL.getConnectState().setBackgroundResource(R.drawable.connection_r);
						
						
						if (settingPagViewFragment != null)
							settingPagViewFragment.getV().getConnect().getCheckIcon().setBackgroundResource(R.drawable.setting_click_icon);
						// Loads the project last opened through AsyncOpenFile; loadFile describes
						// the name format it needs.
						loadFile(AsyncOpenFile.lastOpenFileName);
						TVL.getConnectState().clearAnimation();
						TVL.getServo().setVisibility(View.VISIBLE);
					
						//根據權限顯示圖示
						switch (getAppVarState().getPermissionState()) {
						case 1:
							((TabViewLayout)frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView()).getTabButtonView().addMultipleImage(-1, displaySizer.getH(12.0), BraviNorTag.USERTabTag);
							break;
						case 2:
							((TabViewLayout)frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView()).getTabButtonView().addMultipleImage(-1, displaySizer.getH(12.0), BraviNorTag.SYSTEMTabTag);
							break;
						
						default:
							break;
						}
					
					}
					else
					{
						// On disconnect the project fields and the three cached arrays are
						// cleared, so no values from the old connection remain.
						getAppVarState().setProjectName("");
						getAppVarState().setProjectNumber("");
						TVL.getProject().setText(getAppVarState().getProjectName());
						getGrobalArray().clear();
						getLocalArray().clear();
						getRLData().clear();
						
						TVL.getConnectState().setBackgroundResource(R.drawable.connection);
						setAnimation();
						TVL.getServo().setBackgroundColor(Color.TRANSPARENT);
						TVL.getError().setVisibility(View.INVISIBLE);
						((TabViewLayout)frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView()).getTabButtonView().addMultipleImage(-1, displaySizer.getH(12.0), BraviNorTag.NONTabTag);
						if (settingPagViewFragment != null)
						{
							SettingPagViewLayout v=settingPagViewFragment.getV();
							v.getConnect().getCheckIcon().
							setBackgroundResource(R.drawable.setting_unclick_icon);
							//同步服務保養清除
							v.getServo().setIsCheck(false);
							v.getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
						}
						
						
						checkRemindConnect();

					}
					
				}
				
			}
			
		};
		ConnectStateBR.onRegister();
		
	}
	/**
	 * The alpha goes from 0 to 1 over 1000 ms and reverses forever, which makes the connect icon
	 * blink until clearAnimation is called on connect.
	 */
	private void setAnimation()
	{
		if (ConnectStateAnimation == null) 
		{
			  //透明度動畫
			ConnectStateAnimation = new AlphaAnimation(0, 1);
			ConnectStateAnimation.setDuration(1000); //時間 
			ConnectStateAnimation.setRepeatCount(Animation.INFINITE); //設置重複次數
			ConnectStateAnimation.setRepeatMode(Animation.REVERSE);
		}	
		TVL.getConnectState().startAnimation(ConnectStateAnimation);
	}
	private void setBroadcasr()
	{
		mBroadcastReceiverCenter = new BroadcastReceiverCenter(context, "TITLEVIEW_KEY")
		{
			
			@Override
			public void runReceive(Intent data)
			{
				if (data.getAction().equals("TITLEVIEW_KEY"))
				{
					// Each reply carries its start address and the register values: 6 and 7 fill
					// halves of Servo, and 332 to 335 and 480 fill ErrorTag.
					Bundle Data=data.getExtras();
					//檢查位址
					switch(Data.getInt("TITLEVIEW_ADDRESS_BUNDLE"))
					{
					// Only the 480 reply runs checkError, so codes stored from 332 to 335 reach
					// the icon at that point; getInfo requests 480 after them.
					case 480:
						long Error=getResponseCMD(Data.getStringArray("TITLEVIEW_VALUE_BUNDLE"));
						ErrorTag[4]=Error;
						checkError();
						break;
					case 6:
						String[] temp= Data.getStringArray("TITLEVIEW_VALUE_BUNDLE");
						Servo[0] = temp[0];
						Servo[1] = temp[1];
						break;
					// checkServo runs only on the register 7 reply, which getInfo requests after
					// 6, so it sees the latest entries from both registers.
					case 7:
						temp= Data.getStringArray("TITLEVIEW_VALUE_BUNDLE");
						Servo[2] = temp[0];
						Servo[3] = temp[1];

						checkServo();
						
						break;
					case 332://軟體極限錯誤碼
						Error=getResponseCMD(Data.getStringArray("TITLEVIEW_VALUE_BUNDLE"));
						ErrorTag[0]=Error;
						break;
					case 333://光學尺伺服錯誤碼
						Error=getResponseCMD(Data.getStringArray("TITLEVIEW_VALUE_BUNDLE"));
						ErrorTag[1]=Error;
						break;
					case 334://普通警報錯誤碼
						Error=getResponseCMD(Data.getStringArray("TITLEVIEW_VALUE_BUNDLE"));
						ErrorTag[2]=Error;
						break;
					case 335://嚴重警報錯誤碼
						Error=getResponseCMD(Data.getStringArray("TITLEVIEW_VALUE_BUNDLE"));
						ErrorTag[3]=Error;
						break;
						
					}
					
				}
				
			}
		};	
		mBroadcastReceiverCenter.onRegister();
	}
	/**
	 * Does nothing while disconnected. With the servo on it writes 0 to registers 6, 7 and then 0;
	 * otherwise it writes 257 (0x0101). The button image changes only when the next poll of 6 and
	 * 7 reaches checkServo.
	 */
	private void setServo()
	{
		TVL.getServo().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(getAppVarState().getConnectState())
				{
					if(getAppVarState().getServoState())
					{

						if (frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW") != null)
							((SettingPagViewLayout)frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW").getView()).getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_click_icon);
						SendWriteSingleRegisterRequest(2, 6, 0);
						SendWriteSingleRegisterRequest(2, 7, 0);
						SendWriteSingleRegisterRequest(2, 0, 0);
					}
					else
					{
						if (frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW") != null)
							((SettingPagViewLayout)frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW").getView()).getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
						SendWriteSingleRegisterRequest(2, 6, 257);
						SendWriteSingleRegisterRequest(2, 7, 257);
						SendWriteSingleRegisterRequest(2, 0, 257);
					}
				}
				
			}
		});
	}
	/**
	 * Writes 257 to registers 38 and 39, then 1 to 384. The icon is not hidden here; it follows
	 * checkError on the next 480 reply.
	 */
	private void setError()
	{
		//Error
		TVL.getError().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				SendWriteSingleRegisterRequest(2, 38, 257);
				SendWriteSingleRegisterRequest(2, 39, 257);
				SendWriteSingleRegisterRequest(2, 384, 1);
				
			}
		});
	}
	/**
	 * Error words: indices 0 to 3 hold registers 332 to 335 and index 4 holds 480. Zero means no
	 * error.
	 */
	private long[] ErrorTag;
	/**
	 * Two entries from register 6 and two from register 7, each compared as a string with "00".
	 */
	private String Servo[];
	//----檢查ERROR狀態----
	private void checkError()
	{
		for (int i=0;i<ErrorTag.length;i++)
		{
			if(ErrorTag[i]!=0)
			{
				TVL.getError().setVisibility(View.VISIBLE);
				return ;
			}
		}
		TVL.getError().setVisibility(View.INVISIBLE);
	}
	//----檢查伺服ON狀態----
	private void checkServo()
	{
		SettingPagViewFragment settingPagViewFragment = ((SettingPagViewFragment) frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW"));    
		for (int i=0;i<Servo.length;i++)
		{
			if(Servo[i].equals("00"))
			{
				getAppVarState().setServoState(false);
				TVL.getServo().setBackgroundResource(R.drawable.off_button);
				if (settingPagViewFragment != null)
				{
					SettingPagViewLayout v=settingPagViewFragment.getV();
					v.getServo().setIsCheck(false);
					v.getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);

				}
				return;
			}
		}
		
		getAppVarState().setServoState(true);
		TVL.getServo().setBackgroundResource(R.drawable.on_button);
		
		if (settingPagViewFragment != null)
		{
			SettingPagViewLayout v=settingPagViewFragment.getV();
			v.getServo().setIsCheck(true);
			v.getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_click_icon);
			
		}
		if(((SettingPagViewFragment)frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW"))!=null)
		{
			((SettingPagViewFragment)frag.getFragmentManager().findFragmentByTag("SETTING_PAG_VIEW")).getV().getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_click_icon);
		}
	}

	//取得即時資料
	private void getInfo()
	{
		List<Integer> SendReadArray=new ArrayList<Integer>();
		SendReadArray.add(332);
		SendReadArray.add(333);
		SendReadArray.add(334);
		SendReadArray.add(335);
		SendReadArray.add(480);

		if(SettingPagViewController.isVA)
		{
			SendReadArray.add(320);//極限輸入0-15
			SendReadArray.add(321);//極限輸入16-31
		}
		for (int i=0;i<SendReadArray.size();i++)
		{
			SendReadMultipleRegisters(2, SendReadArray.get(i), 1);
		}
		
		//Servo
		SendReadMultipleRegisters(2, 6, 1);
		SendReadMultipleRegisters(2, 7, 1);
	}

	@Override
	public void onDestroyController()
	{
		ConnectStateBR.unRegister();
		ConnectStateBR=null;
		mBroadcastReceiverCenter.unRegister();
		mHandler.removeCallbacks(run);
		mHandler=null;
		run=null;
		mBroadcastReceiverCenter=null;
		ErrorTag=null;
		Servo=null;
		super.onDestroyController();
		
	}
	/**
	 * Returns false only when no dialog exists, in which case openFileError skips its toast.
	 */
	private boolean dismissProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			return true;
		}
		return false;
	}
	/**
	 * Posts the toast to the UI thread, so the file callbacks can call this from any thread.
	 */
	private void showThreadToast(final String msg){
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}	
	/**
	 * Shows the progress dialog, then gives AsyncOpenFile three transfers, each a device tag
	 * paired with main.lua, LPT.bin or PointFile.dpt under FTP_MAIN_LUA/fileName/.
	 */
	private void loadFile(String fileName) {		

        mProgressDialog.show();

		AsyncOpenFile asyncOpenFile = new AsyncOpenFile(this.context,ConnectService.TCPConnect,
				new AsyncOpenFile.OpenFileState() {

					@Override
					public void openFileSuccess(String msg) {
						// fileName holds the project number in its first five characters and the
						// name after them: "12345Demo" gives number "12345" and name "Demo". A
						// name shorter than five characters makes substring throw.
						getAppVarState().setProjectNumber(fileName.substring(0,5));
						getAppVarState().setProjectName(fileName.substring(5));
						TVL.getProject().setText("(" + getAppVarState().getProjectName() + ")");
						
						// While connected, register 544 gets the first four characters of the
						// number as an integer ("12345" gives 1234), and after a 1 s pause
						// register 552 gets 1. The sleep blocks the thread running this callback,
						// and an interrupt only cuts the pause short.
						if(getAppVarState().getConnectState()){
							SendWriteSingleRegisterRequest(2, 544, Integer.parseInt(getAppVarState().getProjectNumber().substring(0, 4)));//告訴RTC檔案夾
							
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							SendWriteSingleRegisterRequest(2, 552, 1);//重載專案
						}
						dismissProgressDialog();
						showThreadToast("下載成功");

					}

					@Override
					public void openFileError(Exception ex) {
						if(dismissProgressDialog() == false)
							return;
						showThreadToast("下載失敗");
					}
				});
		String basePath = FTPTag.FTP_MAIN_LUA + File.separator + fileName + File.separator ;
		asyncOpenFile.execute(
				new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, basePath + "main.lua"), new FTPTransportStructure(FTPTag.DEVICE_LPT, basePath + "LPT.bin"),
				new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, basePath + "PointFile.dpt"));
		return;
	}

}
