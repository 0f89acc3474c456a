/*
 * Drives the robot-program editing page: it wires the page's tab buttons, command palette and file
 * buttons, edits the program lines held by the data view, and moves project files to and from the
 * controller over FTP through the Async* tasks. Each command button opens a dialog whose confirm
 * callback returns Lua text, which changeRLDataEdit writes into the selected line before the
 * selection moves one line down. A Handler polls registers 531 and 532 every 500 ms, and the
 * loadDataBroadcast receiver turns replies into the runningtag flag, the highlighted line and
 * global point records. Run, stop, pause, load and overwrite send single-register writes to 544
 * and 552. One progress dialog is shown before each FTP task and dismissed in its callbacks or
 * through the RLVIEW_PROGESS_KEY broadcast; init must run before any listener fires, and
 * onDestroyController undoes it.
 */
package com.BraviNor.Controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.CMDDialog.IO.ACCJDialog;
import com.BraviNor.CMDDialog.IO.ACCJDialog.ACCJDialogClick;
import com.BraviNor.CMDDialog.IO.ACCLDialog;
import com.BraviNor.CMDDialog.IO.ACCLDialog.ACCLDialogClick;
import com.BraviNor.CMDDialog.IO.ACCURDialog;
import com.BraviNor.CMDDialog.IO.ACCURDialog.ACCURDialogClick;
import com.BraviNor.CMDDialog.IO.DECJDialog;
import com.BraviNor.CMDDialog.IO.DECJDialog.DECJDialogClick;
import com.BraviNor.CMDDialog.IO.DECLDialog;
import com.BraviNor.CMDDialog.IO.DECLDialog.DECLDialogClick;
import com.BraviNor.CMDDialog.IO.DIDialog;
import com.BraviNor.CMDDialog.IO.DIDialog.DIDialogClick;
import com.BraviNor.CMDDialog.IO.DODialog;
import com.BraviNor.CMDDialog.IO.DODialog.DODialogClick;
import com.BraviNor.CMDDialog.IO.SPDJDialog;
import com.BraviNor.CMDDialog.IO.SPDJDialog.SPDJDialogClick;
import com.BraviNor.CMDDialog.IO.WriteModbusDialog;
import com.BraviNor.CMDDialog.IO.WriteModbusDialog.WRITEMODBUSDialogClick;
import com.BraviNor.CMDDialog.Logic.FORDialog;
import com.BraviNor.CMDDialog.Logic.FORDialog.FORDialogClick;
import com.BraviNor.CMDDialog.Logic.IFDialog;
import com.BraviNor.CMDDialog.Logic.IFDialog.IFDialogClick;
import com.BraviNor.CMDDialog.Motion.CHANGEUFDialog;
import com.BraviNor.CMDDialog.Motion.CHANGEUFDialog.CHANGEUFDialogClick;
import com.BraviNor.CMDDialog.Motion.ExtMotorServoOnDialog;
import com.BraviNor.CMDDialog.Motion.ExtMotorServoOnDialog.ExtMotorServoOnDialogClick;
import com.BraviNor.CMDDialog.Motion.LIFTDialog;
import com.BraviNor.CMDDialog.Motion.LIFTDialog.LIFTDialogClick;
import com.BraviNor.CMDDialog.Motion.MARCHLDialog;
import com.BraviNor.CMDDialog.Motion.MARCHLDialog.MARCHLDialogClick;
import com.BraviNor.CMDDialog.Motion.MARCHPDialog;
import com.BraviNor.CMDDialog.Motion.MARCHPDialog.MARCHPDialogClick;
import com.BraviNor.CMDDialog.Motion.MCIRCLEDialog;
import com.BraviNor.CMDDialog.Motion.MCIRCLEDialog.MCIRCLEDialogClick;
import com.BraviNor.CMDDialog.Motion.MOVJDialog;
import com.BraviNor.CMDDialog.Motion.MOVJDialog.MOVJDialogClick;
import com.BraviNor.CMDDialog.Motion.MOVLDialog;
import com.BraviNor.CMDDialog.Motion.MOVLDialog.MOVLDialogClick;
import com.BraviNor.CMDDialog.Motion.MOVLRDialog;
import com.BraviNor.CMDDialog.Motion.MOVLRDialog.MOVLRDialogClick;
import com.BraviNor.CMDDialog.Motion.MOVPDialog;
import com.BraviNor.CMDDialog.Motion.MOVPDialog.MOVPDialogClick;
import com.BraviNor.CMDDialog.Motion.MarcDialog;
import com.BraviNor.CMDDialog.Motion.MarcDialog.MarcDialogClick;
import com.BraviNor.CMDDialog.Motion.MovPRDialog;
import com.BraviNor.CMDDialog.Motion.MovPRDialog.MovPRDialogClick;
import com.BraviNor.CMDDialog.Motion.SETUFDialog;
import com.BraviNor.CMDDialog.Motion.SETUFDialog.SETUFDialogClick;
import com.BraviNor.CMDDialog.Motion.SPDLDialog;
import com.BraviNor.CMDDialog.Motion.SPDLDialog.SPDLDialogClick;
import com.BraviNor.CMDDialog.Motion.ServoOffDialog;
import com.BraviNor.CMDDialog.Motion.ServoOnDialog;
import com.BraviNor.CMDDialog.Motion.ServoOnDialog.ROBOTSERVOONDialogClick;
import com.BraviNor.CMDDialog.Variable.CopyPointDialog;
import com.BraviNor.CMDDialog.Variable.CopyPointDialog.CopyPointDialogClick;
import com.BraviNor.CMDDialog.Variable.DELAYDialog;
import com.BraviNor.CMDDialog.Variable.DELAYDialog.DELAYDialogClick;
import com.BraviNor.CMDDialog.Variable.PAUSEDialog;
import com.BraviNor.CMDDialog.Variable.PAUSEDialog.PAUSEOnDialogClick;
import com.BraviNor.CMDDialog.Variable.QuitDialog;
import com.BraviNor.CMDDialog.Variable.QuitDialog.QuitDialogClick;
import com.BraviNor.CMDDialog.Variable.SetGlobalPointDialog;
import com.BraviNor.CMDDialog.Variable.SetGlobalPointDialog.SetGlobalPointDialogClick;
import com.BraviNor.CMDDialog.Variable.WritePoint;
import com.BraviNor.Dialog.CreateDialogView;
import com.BraviNor.Dialog.DirectoryDialogView;
import com.BraviNor.Dialog.MessageDialogView;
import com.BraviNor.FTP.AsyncCreateProject;
import com.BraviNor.FTP.AsyncCreateProject.CreateProjectState;
import com.BraviNor.FTP.AsyncDeleteProject;
import com.BraviNor.FTP.AsyncDeleteProject.DeleteProjectState;
import com.BraviNor.FTP.AsyncListDirectory;
import com.BraviNor.FTP.AsyncListDirectory.ListDirectoryState;
import com.BraviNor.FTP.AsyncOpenFile;
import com.BraviNor.FTP.AsyncOpenFile.OpenFileState;
import com.BraviNor.FTP.AsyncSaveFile;
import com.BraviNor.FTP.AsyncSaveFile.SaveFileState;
import com.BraviNor.FTP.AsyncSaveGlobal;
import com.BraviNor.FTP.AsyncSaveGlobal.SaveGlobalState;
import com.BraviNor.FTP.FTPTag;
import com.BraviNor.FTP.FTPTransportStructure;
import com.BraviNor.Layout.RLPagViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;
import com.BraviNor.Module.BraviNorTag;
import com.BraviNor.Module.BraviNorTag.RLCMDTag;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CMDView;
import com.BraviNor.View.CMDView.OnCMDViewItemClickListener;
import com.BraviNor.View.FTPFileItemView;
import com.BraviNor.View.LayoutProgressView;
import com.BraviNor.View.TabButtonView;
import com.BraviNor.View.TabButtonView.OnTabItemClickListener;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Builds on MainController, whose context, frag, getRLData, getAppVarState, getGrobalArray and
 * register send helpers are used throughout without being declared here.
 */
public class RLPagViewController extends MainController{
	/**
	 * Screen scaler; its getW(10) result is the icon width handed to the command palette on every
	 * tab switch.
	 */
	private WH displaySizer;
	private RLPagViewLayout RLPVL;
	private TabViewLayout TVL;

	/**
	 * Main-thread handler created in init; it runs the 500 ms polling loop and the delayed second
	 * write in setRun.
	 */
	private Handler mHandler;
	/**
	 * Polling task that reposts itself after every getInfo call; removing it in
	 * onDestroyController is what ends the loop.
	 */
	private Runnable run;
	/**
	 * True while the latest register 531 reply decoded to 1; it decides whether register 532
	 * replies move the highlighted line.
	 */
	private boolean runningtag;

	/**
	 * One progress dialog shared by every FTP action; after onDestroyController nulls it,
	 * dismissProgressDialog returns false and late callbacks return early.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Latest task of each kind; every click or broadcast builds a new instance, and these
	 * references are only cleared on destroy.
	 */
	private AsyncListDirectory asyncListDirectory;
	private AsyncDeleteProject asyncDeleteProject;
	private AsyncCreateProject asyncCreateProject;
	private AsyncSaveFile asyncSaveFile;
	private AsyncOpenFile asyncOpenFile;
	private AsyncSaveGlobal asyncSaveGlobal;

	/**
	 * Receivers registered in setBroadcasr and unregistered in onDestroyController.
	 */
	private BroadcastReceiverCenter loadDataBroadcast;
	private BroadcastReceiverCenter saveGlobalBroadcast;
	private BroadcastReceiverCenter closeProgressBroadcast;

	/**
	 * Dialogs built once in init and reused; their list adapters are replaced each time a
	 * directory listing arrives.
	 */
	private CreateDialogView CreateDialog;
	private DirectoryDialogView OpenFileDialog;
	private DirectoryDialogView SaveFileDialog;
	private MessageDialogView messageDialogView;

	/**
	 * Adapter slots passed to setAdapter, which always returns a newly built adapter rather than
	 * reusing these.
	 */
	private MyAdapter createAdapter;
	private MyAdapter OpenAdapter;

	private TitleViewLayout titleViewLayout;

	/**
	 * Polling starts with runningtag false, so register 532 replies are ignored until a 531 reply
	 * reports 1.
	 */
	public RLPagViewController(Fragment frag) {
		super(frag);
		runningtag=false;
	}

	/**
	 * Fetches the sibling tab and title layouts by fragment tags TAB_VIEW and TITLE_VIEW, so those
	 * fragments must already be attached with views; then builds the progress dialog, shows the
	 * current lines, wires every listener and receiver, and starts polling last.
	 */
	@Override
	protected void init() { 

		TVL = ((TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView());

		RLPVL = ((RLPagViewLayout) frag.getView());

		titleViewLayout = ((TitleViewLayout) frag.getFragmentManager().findFragmentByTag("TITLE_VIEW").getView());

		displaySizer = new WH(context);

		// Each show() replaces the dialog content with a fresh LayoutProgressView once the dialog
		// is on screen.
		mProgressDialog =new ProgressDialog(context){
			@Override
			public void show() {
				super.show();
				mProgressDialog.setContentView(new LayoutProgressView(context));
			}
		};
		// A touch outside the dialog does not close it, so a running FTP task keeps its indicator
		// visible.
		mProgressDialog.setCanceledOnTouchOutside(false);

		RLPVL.getDataView().setData(getRLData());				// 添加第一行
		setTitleTabButtonView();
		setCMDTabButtonView();
		setCreateDialog();
		setOpenFileDialog();
		setSaveFileDialog();

		setCreate();
		setOpenF();
		setSaveF();
		setRun();
		setStop();
		setPause();

		setBroadcasr();

		// The first poll runs as soon as the handler processes post(run); after that run reposts
		// itself, giving one getInfo call every 500 ms.
		mHandler=new Handler(); 
		run=new Runnable() {

			@Override
			public void run() {
				getInfo();
				mHandler.postDelayed(this, 500);
			}
		};
		mHandler.post(run);
	}

	/**
	 * Switches the command palette between four groups by tab position; positions outside 0 to 3
	 * change nothing. The motion group gets a black background, the other three the cmd_dialog_bar
	 * drawable.
	 */
	private void setTitleTabButtonView(){
		RLPVL.getTitleTabButtonView().setOnTabItemClickListener(new OnTabItemClickListener() {

			@Override
			public void TabClick(TabButtonView tabButtonView, int position) {
				switch (position) {
				case 0:
					RLPVL.getCMDTabButtonView().addMultipleImage(displaySizer.getW(10), -1, BraviNorTag.MOTION_TAG);	
					RLPVL.getScrollView().setBackgroundColor(Color.BLACK);
					break;
				case 1:
					RLPVL.getCMDTabButtonView().addMultipleImage(displaySizer.getW(10), -1, BraviNorTag.IO_TAG);
					RLPVL.getScrollView().setBackgroundResource(R.drawable.cmd_dialog_bar);
					break;
				case 2:
					RLPVL.getCMDTabButtonView().addMultipleImage(displaySizer.getW(10), -1, BraviNorTag.VARIABLE_TAG);
					RLPVL.getScrollView().setBackgroundResource(R.drawable.cmd_dialog_bar);
					break;
				case 3:
					RLPVL.getCMDTabButtonView().addMultipleImage(displaySizer.getW(10), -1, BraviNorTag.LOGIC_TAG);
					RLPVL.getScrollView().setBackgroundResource(R.drawable.cmd_dialog_bar);
					break;
				}
			}
		});
	}

	/**
	 * Maps each palette command to its dialog. Every confirm callback follows one pattern: write
	 * the dialog's Lua text over the selected line through changeRLDataEdit, then select the next
	 * line, so consecutive commands are entered top to bottom. Tags without a case are ignored.
	 */
	private void setCMDTabButtonView(){
		RLPVL.getCMDTabButtonView().setOnCMDViewItemClickListener(new OnCMDViewItemClickListener() {

			@Override
			public void TabClick(CMDView CMDTabButtonView,RLCMDTag tag) {
				switch (tag) {
					/*MOTION*/

				case ROBOTSERVOON: {

					// Only this case, ROBOTSERVOOFF, EXMOTORSERVOON and FOR call checkLUA first;
					// when it fails it has already shown a toast and the dialog is never opened.
					if (! checkLUA()) {
						break;
					}
					ServoOnDialog ServoOn = new ServoOnDialog(context);
					ServoOn.setDialogonClick(new ROBOTSERVOONDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ServoOn.Show();
					break;
				}

				case ROBOTSERVOOFF: {

					if (! checkLUA()) {
						break;
					}
					ServoOffDialog ServoOff = new ServoOffDialog(context);
					ServoOff.setDialogonClick(new ServoOffDialog.SERVOOFFDialog() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ServoOff.Show();
					break;
				}

				// ExtMotorServoOn()
				case EXMOTORSERVOON:{
					if (! checkLUA()) {
						break;
					}
					ExtMotorServoOnDialog ExtMotorServoOn = new ExtMotorServoOnDialog(context);
					ExtMotorServoOn.setDialogonClick( new ExtMotorServoOnDialogClick(){

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}

					});
					ExtMotorServoOn.Show();
					break;
				}

				// LIFT()
				case LIFT:{

					// LIFT and the commands below it open their dialog without checkLUA, so they
					// can be placed on any line, including after an end line.
					final LIFTDialog Lift = new LIFTDialog(context);
					Lift.setDialogonClick(new LIFTDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);

						}

					});
					Lift.Show();
					break;
				}

				// MARCHP()
				case MARCHP:{
					MARCHPDialog MARCHP = new MARCHPDialog(context);
					MARCHP.setDialogonClick(new MARCHPDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MARCHP.Show();
					break;
				}
				case MARC:{
					MarcDialog Marc = new MarcDialog(context);
					Marc.setDialogonClick(new MarcDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					Marc.Show();
					break;
				}
				case MARCHL:{
					MARCHLDialog MARCHL = new MARCHLDialog(context);
					MARCHL.setdialogonClick(new MARCHLDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MARCHL.Show();
					break;
				}
				/* MCIRCLE() */
				case MCIRCLE:{
					MCIRCLEDialog MCIRCLE = new MCIRCLEDialog(context);
					MCIRCLE.setDialogonClick(new MCIRCLEDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MCIRCLE.Show();
					break;
				}
				// SetUF()
				case SETUF:{
					SETUFDialog SetUF = new SETUFDialog(context);
					SetUF.setDialogonClick(new SETUFDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					SetUF.Show();
					break;
				}
				// ChangeUF()
				case CHANGEUF:{
					CHANGEUFDialog ChangeUF = new CHANGEUFDialog(context);
					ChangeUF.setDialogonClick(new CHANGEUFDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ChangeUF.Show();
					break;
				}

				// MOVP()
				case MOVP:{
					MOVPDialog MOVP = new MOVPDialog(context);
					MOVP.setdialogonClick( new MOVPDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MOVP.Show();
					break;
				}

				// MOVPR()
				case MOVPR:{
					MovPRDialog MOVPR = new MovPRDialog(context);
					MOVPR.setdialogonClick(new MovPRDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MOVPR.Show();
					break;
				}

				// MOVLR()
				case MOVLR:{
					MOVLRDialog MOVLR = new MOVLRDialog(context);
					MOVLR.setdialogonClick(new MOVLRDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MOVLR.Show();
					break;
				}

				// MPAUSE()
				case MPAUSE:{
					PAUSEDialog PAUSE = new PAUSEDialog(context);
					PAUSE.setDialogonClick(new PAUSEOnDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					PAUSE.Show();
					break;
				}

				// MOVJ()
				case MOVJ:{
					MOVJDialog MOVJ = new MOVJDialog(context);
					MOVJ.setdialogonClick(new MOVJDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MOVJ.Show();
					break;
				}

				// MOVL()
				case MOVL:{
					MOVLDialog MOVL = new MOVLDialog(context);
					MOVL.setdialogonClick(new MOVLDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					MOVL.Show();
					break;
				}

				// SPDL()
				case SPDL:{
					SPDLDialog SPDL = new SPDLDialog(context);
					SPDL.setdialogonClick(new SPDLDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					SPDL.Show();
					break;
				}

				// SPDJ()
				case SPDJ:{
					SPDJDialog SPDJ = new SPDJDialog(context);
					SPDJ.setdialogonClick(new SPDJDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					SPDJ.Show();
					break;
				}

				// ACCJ()
				case ACCJ:{
					ACCJDialog ACCJ = new ACCJDialog(context);
					ACCJ.setdialogonClick(new ACCJDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ACCJ.Show();
					break;
				}

				// DECJ()
				case DECJ:{
					DECJDialog DECJ = new DECJDialog(context);
					DECJ.setdialogonClick(new DECJDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					DECJ.Show();
					break;
				}

				// ACCL()
				case ACCL:{
					ACCLDialog ACCL = new ACCLDialog(context);
					ACCL.setdialogonClick(new ACCLDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ACCL.Show();
					break;
				}

				// DECL()
				case DECL:{
					DECLDialog DECL = new DECLDialog(context);
					DECL.setdialogonClick(new DECLDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					DECL.Show();
					break;
				}

				// ACCUR()
				case ACCUR:{
					ACCURDialog ACCUR = new ACCURDialog(context);
					ACCUR.setdialogonClick(new ACCURDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					ACCUR.Show();
					break;
				}

				//  WRITEMODBUS()
				case WRITEMODBUS:{
					WriteModbusDialog WRITEMODBUS = new WriteModbusDialog(context);
					WRITEMODBUS.setdialogonClick(new WRITEMODBUSDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					WRITEMODBUS.Show();
					break;
				}

				// SetGlobalPoints()
				case SETGLOBALPOINT:{
					SetGlobalPointDialog SetGlobalPoint = new SetGlobalPointDialog(context);
					SetGlobalPoint.setDialogonClick(new SetGlobalPointDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					SetGlobalPoint.Show();
					break;
				}

				// The local helper performs the same write-and-advance as the other cases.
				case DI: {
					final DIDialog DI = new DIDialog(context);
					DI.setdialogonClick(new DIDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							definiteLoadLub(InputLUA);
						}

						private void definiteLoadLub(String RL) {
							changeRLDataEdit(RL);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					DI.Show();
					break;
				}


				case DO: {
					final DODialog DO = new DODialog(context);
					DO.setdialogonClick(new DODialogClick() {

						@Override
						public void onClick(String InputLUA) {
							definiteLoadLub(InputLUA);
						}

						private void definiteLoadLub(String RL) {
							changeRLDataEdit(RL);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					DO.Show();
					break;
				}

				case FOR:{

					if (! checkLUA()) {
						break;
					}
					FORDialog FOR = new FORDialog(context);
					FOR.setdialogonClick(new FORDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							// The dialog returns several lines joined by newlines; split gives one
							// array entry per line, and the array overload writes them to
							// consecutive lines before the selection is advanced by one from
							// whatever getSelectedIndex then returns.
							changeRLDataEdit(InputLUA.split("\n"));
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					FOR.Show();
					break;
				}

				case IF: {
					final IFDialog IF = new IFDialog(context);
					IF.setdialogonClick(new IFDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							definiteLoadLub(InputLUA);
						}

						private void definiteLoadLub(String RL) {
							// Same multi-line handling as FOR, but IF is inserted without the
							// checkLUA position check.
							changeRLDataEdit(RL.split("\n"));
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					IF.Show();
					break;
				}

				case COPYPOINT: {

					CopyPointDialog CopyPoint = new CopyPointDialog(context);
					CopyPoint.setDialogonClick(new CopyPointDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					CopyPoint.Show();
					break;
				}

				//WritePointDialog()
				case WRITEPOINT:
				{
					WritePoint writepoint= new WritePoint(context);
					writepoint.setdialogonClick(new WritePoint.WritePointDialogClick()
					{

						@Override
						public void onClick(String selectLUA) {
							changeRLDataEdit(selectLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					writepoint.Show();
					break;
				}

				//Quit()
				case QUIT:
				{
					QuitDialog Quit= new QuitDialog(context);
					Quit.setDialogonClick(new QuitDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});

					Quit.Show();
					break;
				}

				case DELAY:
				{
					DELAYDialog DELAY= new DELAYDialog(context);
					DELAY.setdialogonClick(new DELAYDialogClick() {

						@Override
						public void onClick(String InputLUA) {
							changeRLDataEdit(InputLUA);
							RLPVL.getDataView().setSelectedLayout(RLPVL.getDataView().getSelectedIndex()+1);
						}
					});
					DELAY.Show();
					break;
				}

				}
			}
		});
	}

	/**
	 * Registers three receivers that cooperate through broadcasts: the save-global receiver ends
	 * by sending RLVIEW_PROGESS_KEY, which the third receiver turns into dismissing the shared
	 * progress dialog.
	 */
	private void setBroadcasr() {
		loadDataBroadcast = new BroadcastReceiverCenter(context, "RLVIEW_POINTS_KEY") {

			@Override
			public void runReceive(Intent intent) {
				if(intent.getAction().equals("RLVIEW_POINTS_KEY")){
					Bundle bundle = intent.getExtras();
					// The address in the bundle selects the decoding: 531, 532, or a point record
					// at 40960 to 65535; any other address falls through the default range check
					// and is ignored.
					switch (bundle.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE")) {
					//手臂+控制模式:
					case 531:
					{
						try {
							// getResponseCMD decodes the value array; only a result of 1 sets
							// runningtag, any other value clears it, and an exception leaves the
							// flag as it was.
							if (getResponseCMD(bundle.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE")) == 1) {
								runningtag=true;
							}else{
								runningtag=false;
							}
						} catch (Exception e) {
						}
					}
					break;
					//手臂+CMD_NO:
					case 532:
					{
						try {
							int cmd_no=getResponseCMD(bundle.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE")).intValue();
							if (runningtag) {
								RLPVL.getDataView().setSelectedLayout(cmd_no);
								RLPVL.getDataView().setSelection(cmd_no-1);
							}
						} catch (Exception e) {
						}
					}
					break;

					default:{
						try {
							// Both bounds are inclusive; only addresses in this range are decoded
							// as points.
							if (bundle.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE")>=40960 && bundle.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE")<=65535) {
								String[] valueTemp=bundle.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE");
								PointData mPointData=new PointData();
								/*Number*/
								mPointData.Number=getPointsValue(bundle.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE"))+1;
								/*Name*/
								mPointData.Name=getName(hexToBytes(valueTemp[1]+valueTemp[0]+valueTemp[3]
										+valueTemp[2]+valueTemp[5]+valueTemp[4]+valueTemp[7]+
										valueTemp[6]+valueTemp[9]+valueTemp[8]+valueTemp[11]+valueTemp[10]
										+valueTemp[13]+valueTemp[12]+valueTemp[15]+valueTemp[14]));

								//座標值
								int bit=0;
								/*X*/
								bit = new BigInteger(valueTemp[18] + valueTemp[19] + valueTemp[16] + valueTemp[17], 16).intValue();
								// Each coordinate joins four hex entries with the later pair
								// first; for example [18]="3F", [19]="80", [16]="00", [17]="00"
								// gives 3F800000, intValue keeps the low 32 bits, intBitsToFloat
								// reads 1.0, and the long cast truncates toward zero, so 1.9 would
								// become 1 and -1.9 would become -1.
								mPointData.X=(long) Float.intBitsToFloat(bit);
								/*Y*/
								bit = new BigInteger(valueTemp[22] + valueTemp[23] + valueTemp[20] + valueTemp[21], 16).intValue();
								mPointData.Y=(long) Float.intBitsToFloat(bit);
								/*Z*/
								bit = new BigInteger(valueTemp[26] + valueTemp[27] + valueTemp[24] + valueTemp[25], 16).intValue();
								mPointData.Z=(long) Float.intBitsToFloat(bit);
								/*R*/
								bit = new BigInteger(valueTemp[38] + valueTemp[39] + valueTemp[36] + valueTemp[37], 16).intValue();
								// RZ reads entries 36 to 39, so entries 28 to 35 are not used by
								// this decoding.
								mPointData.RZ=(long) Float.intBitsToFloat(bit);
								/*Hand*/
								if (valueTemp[47].equals("00")) {
									mPointData.Hand=0L;
								}else{
									mPointData.Hand=1L;
								}
								Log.e("mPointData.Hand",mPointData.Hand+"");
								
								// Each decoded point is appended to the global list; a repeated
								// reply for the same address adds another record.
								getGrobalArray().add(mPointData);
							}
						} catch (Exception e) {
							// A short array or invalid hex throws inside the block, so that point
							// is logged and skipped without adding a record.
							Log.e("Exception", e.toString());
						}
					}break;
					}
				}
			}
		};
		this.loadDataBroadcast.onRegister();

		saveGlobalBroadcast = new BroadcastReceiverCenter(context, "RLVIEW_SAVEGLOBAL_KEY") {

			@Override
			public void runReceive(Intent intent) {
				if(intent.getAction().equals("RLVIEW_SAVEGLOBAL_KEY")){
					// A new upload task is built for each broadcast; both outcomes send
					// RLVIEW_PROGESS_KEY, so the progress dialog closes whether or not the save
					// succeeded, and only failure adds a toast.
					asyncSaveGlobal = new AsyncSaveGlobal(context, new SaveGlobalState() {
						
						@Override
						public void saveGlobalSuccess(Boolean success) {
							Intent intent =new Intent();
							intent.setAction("RLVIEW_PROGESS_KEY");
							context.sendBroadcast(intent);
						}
						@Override
						public void saveGlobalError(Exception e) {
							Intent intent =new Intent();
							intent.setAction("RLVIEW_PROGESS_KEY");
							context.sendBroadcast(intent);
							showThreadToast("Global點位儲存失敗");
						}
					});
					
					// Target is FTP_MAIN_LUA/<number><name>/PointFile.dpt, the same folder and
					// file name that setSaveF uploads.
					asyncSaveGlobal.execute(new FTPTransportStructure(FTPTag.DEVICE_POINTFILE,
							FTPTag.FTP_MAIN_LUA + File.separator + getAppVarState().getProjectNumber() +
							getAppVarState().getProjectName() + File.separator +"PointFile.dpt"));
				}
			}
		};
		this.saveGlobalBroadcast.onRegister();

		closeProgressBroadcast=new BroadcastReceiverCenter(context, "RLVIEW_PROGESS_KEY") {

			@Override
			public void runReceive(Intent intent) {
				if (intent.getAction().equals("RLVIEW_PROGESS_KEY")) {
					dismissProgressDialog();
				}
			}
		};
		this.closeProgressBroadcast.onRegister();
	}


	/**
	 * Lists the projects under FTP_MAIN_LUA, then fills and shows the create dialog's list; a
	 * false return from dismissProgressDialog means the controller was destroyed, so the callback
	 * stops before touching dialogs.
	 */
	private void setCreate() {
		RLPVL.getCreate().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressDialog.show();
				asyncListDirectory=new AsyncListDirectory(context,new ListDirectoryState() {
					@Override
					public void listDirectorySuccess(String[] content) {
						if (! dismissProgressDialog()) {
							return ;
						}

						CreateDialog.getLuaLanguage().setAdapter(setAdapter(createAdapter, content));
						CreateDialog.show();
					}

					@Override
					public void listDirectoryError(Exception e) {
						if (! dismissProgressDialog()) {
							return ;
						}
						showThreadToast("FTP連線失敗");
					}
				});
				asyncListDirectory.execute(FTPTag.FTP_MAIN_LUA);
			}
		});
	}

	private void setOpenF() {
		RLPVL.getOpenF().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgressDialog.show();
				asyncListDirectory=new AsyncListDirectory(context,new ListDirectoryState() {

					@Override
					public void listDirectorySuccess(String[] content) 
					{
						if (! dismissProgressDialog()) {
							return ;
						}
						// An empty listing shows a toast instead of opening an empty dialog.
						if (content.length==0) 
						{
							showThreadToast("無發現任何檔案");
							return ;
						}
						OpenFileDialog.getLuaLanguage().setAdapter(setAdapter(OpenAdapter, content));
						OpenFileDialog.show();
					}
					@Override
					public void listDirectoryError(Exception e) {
						if (! dismissProgressDialog()) {
							return ;
						}
						showThreadToast("FTP連線失敗");
					}
				});
				asyncListDirectory.execute(FTPTag.FTP_MAIN_LUA);
			}
		});
	}


	private void setSaveF(){
		RLPVL.getSaveF().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs an open project; an empty project name stops here before the
				// progress dialog or any upload starts.
				if (getAppVarState().getProjectName().equals("")) {
					Toast.makeText(context, "請先開啟Project", Toast.LENGTH_LONG).show();
					return ;
				}
				mProgressDialog.show();
				asyncSaveFile=new AsyncSaveFile(context, ConnectService.TCPConnect, new SaveFileState() {
					@Override
					public void saveFileSuccess(Boolean success) {
						dismissProgressDialog();
						showThreadToast("上傳成功");
					}
					@Override
					public void saveFileError(Exception e) {
						dismissProgressDialog();
						showThreadToast("上傳失敗");
					}
				});

				// Number and name are joined with no separator, which is the folder name loadFile
				// later splits after its fifth character.
				String commonPathDevivce = FTPTag.FTP_MAIN_LUA + File.separator + getAppVarState().getProjectNumber() 
						+ getAppVarState().getProjectName();

				// One task uploads main.lua, LPT.bin and PointFile.dpt over
				// ConnectService.TCPConnect; success and failure both dismiss the progress dialog.
				asyncSaveFile.execute(
						new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, commonPathDevivce + File.separator + "main.lua"),
						new FTPTransportStructure(FTPTag.DEVICE_LPT, commonPathDevivce + File.separator + "LPT.bin"),
						new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, commonPathDevivce + File.separator + "PointFile.dpt"));
			}
		});
	}

	private void setRun(){
		RLPVL.getRun().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the connection state and the safety lock's start state must be true;
				// otherwise the click does nothing.
				if (getAppVarState().getConnectState()) {
					if (TVL.getSafeLockView().getStartState()) {
						/*主程式*/
						Toast.makeText(context, "Robot即將運行", Toast.LENGTH_SHORT).show();
						// Register 544 receives the first four characters of the project number
						// parsed as an integer, for example "0007_" gives 7; a non-numeric prefix
						// makes parseInt throw NumberFormatException before any write.
						SendWriteSingleRegisterRequest(2, 544, Integer.parseInt(getAppVarState().getProjectNumber().substring(0,4)));
						// The second write is posted to run one second later, which keeps the two
						// writes one second apart.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								/*RUN*/
								SendWriteSingleRegisterRequest(2, 552, 2);
							}
						}, 1000);
						// Shows the same parsed number that was written to 544.
						Toast.makeText(context,Integer.parseInt(getAppVarState().getProjectNumber().substring(0,4))+"", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Builds the create dialog once: its button creates a project folder, and a long press on a
	 * listed project offers deletion.
	 */
	private void setCreateDialog() {
		CreateDialog = new CreateDialogView(context);
		Log.e("getCreateDirectory", CreateDialog.getCreateDirectory()+"");
		CreateDialog.getCreateDirectory().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name is rejected with a toast before the progress dialog appears.
				if (CreateDialog.getDirectoryName().getText().toString().equals("")) {
					showThreadToast("請輸入名稱");
					return ;
				}
				mProgressDialog.show();
				asyncCreateProject=new AsyncCreateProject(context,new CreateProjectState() {
					@Override
					public void createProjecSuccess(final String[] content) {
						// On success the title shows the project name from app state in
						// parentheses and the line list is refreshed.
						titleViewLayout.getProject().setText("("+getAppVarState().getProjectName()+")");
						RLPVL.getDataView().setNotifyDataSetChanged();
						showThreadToast("點位檔載入中");
					}

					@Override
					public void createProjecError(Exception e) {
						if (! dismissProgressDialog()) {
							return ;
						}
						showThreadToast("新增路徑失敗");
					}
				});
				asyncCreateProject.execute(CreateDialog.getDirectoryName().getText().toString(),FTPTag.DEVICE_MAIN_FTP);
				// The dialog closes right after the task starts, without waiting for its result.
				CreateDialog.dismiss();
			}
		});
		// Long-pressing a listed project asks for confirmation, then deletes FTP_MAIN_LUA/<item
		// text> and rebuilds the list from the directory content the task returns. Returning false
		// leaves the long press unconsumed.
		CreateDialog.getLuaLanguage().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// messageDialogView is one field shared with the overwrite prompt, so each new
				// prompt replaces the previous reference.
				messageDialogView=new MessageDialogView(context);
				messageDialogView.getMessageTV().setText("您確定要將此Project刪除？");
				messageDialogView.getDetermineButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mProgressDialog.show();
						asyncDeleteProject=new AsyncDeleteProject(context, new DeleteProjectState() {
							@Override
							public void deleteProjectSuccess(String[] content) {
								if (! dismissProgressDialog()) {
									return ;
								}
								// After deletion the title shows the project name without the
								// parentheses used after create or load.
								titleViewLayout.getProject().setText(getAppVarState().getProjectName());
								RLPVL.getDataView().setNotifyDataSetChanged();
								CreateDialog.getLuaLanguage().setAdapter(setAdapter(createAdapter, content));
								showThreadToast("刪除成功");
							}
							@Override
							public void deleteProjectError(Exception e) {
								if (! dismissProgressDialog()) {
									return ;
								}
								showThreadToast("刪除失敗");
							}
						});
						asyncDeleteProject.execute(FTPTag.FTP_MAIN_LUA + File.separator + 
								((FTPFileItemView) view).getTextView().getText().toString());
						messageDialogView.dismiss();
					}
				});
				messageDialogView.getCancelButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialogView.dismiss();
					}
				});
				messageDialogView.show();
				return false;
			}
		});
	}


	/**
	 * Tapping a listed project shows progress and starts loadFile with the item's text; the dialog
	 * closes before the download finishes.
	 */
	private void setOpenFileDialog() {
		OpenFileDialog = new DirectoryDialogView(context);
		OpenFileDialog.getTitle().setText(context.getString(R.string.OpenFileTitle));
		OpenFileDialog.getLuaLanguage().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mProgressDialog.show();
				loadFile(((FTPFileItemView)view).getTextView().getText().toString());
				OpenFileDialog.dismiss();
			}
		});
	}
	/**
	 * Downloads the project's three files; on success it records the folder name, splits it into
	 * number and name, resets the selection and reloads the data view. Example: "0007_Demo" gives
	 * number "0007_" and name "Demo"; the substrings need a name of at least five characters.
	 */
	public void loadFile(final String fileName)
	{
		asyncOpenFile=new AsyncOpenFile(context, ConnectService.TCPConnect, new OpenFileState() {
			@Override
			public void openFileSuccess(String result) {
				AsyncOpenFile.lastOpenFileName = fileName;
				getAppVarState().setProjectNumber(fileName.substring(0, 5));
				getAppVarState().setProjectName(fileName.substring(5, fileName.length()));

				if (titleViewLayout != null) {
					titleViewLayout.getProject().setText("("+getAppVarState().getProjectName()+")");
				}
				RLPVL.getDataView().SelectedIndex = 1;
				RLPVL.getDataView().setData(getRLData());
				// When connected, the project number goes to 544 and, after a one-second
				// Thread.sleep that blocks the thread running this callback, 552 receives 1.
				if (getAppVarState().getConnectState()) {
					SendWriteSingleRegisterRequest(2, 544, Integer.parseInt(getAppVarState().getProjectNumber().substring(0,4)));
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					SendWriteSingleRegisterRequest(2, 552, 1);
				}
				// Success always ends with the dismiss and a toast, whether or not the register
				// writes were sent.
				dismissProgressDialog();
				showThreadToast("下載成功");
			}

			@Override
			public void openFileError(Exception e) {
				if (! dismissProgressDialog()) {
					return ;
				}
				showThreadToast("下載失敗");
			}
		});

		// Folder is FTP_MAIN_LUA/<fileName>, holding the same three files that the save paths
		// upload.
		final String commonPathDevivce = FTPTag.FTP_MAIN_LUA + File.separator + fileName;

		asyncOpenFile.execute(
				new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, commonPathDevivce + File.separator + "main.lua"),
				new FTPTransportStructure(FTPTag.DEVICE_LPT, commonPathDevivce + File.separator + "LPT.bin"),
				new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, commonPathDevivce + File.separator + "PointFile.dpt"));
	}


	/**
	 * Picking a project asks before overwriting it, then uploads the three files into that folder
	 * and, when connected, repeats loadFile's sequence of 544 followed by 552 set to 1.
	 */
	private void setSaveFileDialog() {
		SaveFileDialog = new DirectoryDialogView(context);
		SaveFileDialog.getTitle().setText(context.getString(R.string.SaveFileTitle));
		SaveFileDialog.getLuaLanguage().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				messageDialogView=new MessageDialogView(context);
				messageDialogView.getMessageTV().setText("您確定要覆蓋此Project？");
				messageDialogView.getDetermineButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both dialogs close before the upload starts, leaving only the progress
						// dialog on screen.
						messageDialogView.dismiss();
						SaveFileDialog.dismiss();
						mProgressDialog.show();
						asyncSaveFile=new AsyncSaveFile(context, ConnectService.TCPConnect, new SaveFileState() {
							@Override
							public void saveFileSuccess(Boolean success) {
								if (getAppVarState().getConnectState()) {
									SendWriteSingleRegisterRequest(2, 544, Integer.parseInt(getAppVarState().getProjectNumber().substring(0,4)));
									try {
										Thread.sleep(1000);
									} catch (Exception e) {
									}
									SendWriteSingleRegisterRequest(2, 552, 1);
								}
								dismissProgressDialog();
								showThreadToast("上傳成功");
							}
							@Override
							public void saveFileError(Exception e) {
								dismissProgressDialog();
								showThreadToast("上傳失敗");
							}
						});
						// Destination folder is the tapped item's text, not the name of the
						// project currently open.
						String commonPathDevivce = FTPTag.FTP_MAIN_LUA + File.separator + ((FTPFileItemView)view).getTextView().getText().toString();
						asyncSaveFile.execute(
								new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, commonPathDevivce + File.separator + "main.lua"),
								new FTPTransportStructure(FTPTag.DEVICE_LPT, commonPathDevivce + File.separator + "LPT.bin"),
								new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, commonPathDevivce + File.separator + "PointFile.dpt"));
					}
				});
				messageDialogView.getCancelButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialogView.dismiss();
					}
				});
				messageDialogView.show();
			}
		});
	}

	/**
	 * Same connection and safety-lock gate as setRun; register 552 receives 3.
	 */
	private void setStop() {
		RLPVL.getStop().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAppVarState().getConnectState()) {
					if (TVL.getSafeLockView().getStartState()) {
						SendWriteSingleRegisterRequest(2, 552, 3);
					}
				}
			}
		});
	}

	/**
	 * Same gate again; register 552 receives 4.
	 */
	private void setPause() {
		RLPVL.getPause().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAppVarState().getConnectState()) {
					if (TVL.getSafeLockView().getStartState()) {
						SendWriteSingleRegisterRequest(2, 552, 4);
					}
				}
			}
		});
	}

	/**
	 * Returns a new adapter whose count is content.length and whose rows are new FTPFileItemView
	 * instances built on each getViewAbs call; the adapter argument is overwritten before use, so
	 * the caller's field is not changed.
	 */
	private MyAdapter setAdapter(MyAdapter adapter, final String[] content) {
		adapter = new MyAdapter() {
			@Override
			public int getCountAbs() {
				return content.length;
			}

			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent) {

				FTPFileItemView mFileView = new FTPFileItemView(context, content[position]);
				AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				mFileView.setLayoutParams(mParams);

				return mFileView;
			}
		};
		return adapter;
	}
	/**
	 * Reads one register each at 531 and 532, passing 2 as the first argument, the same value
	 * every register write in this class uses.
	 */
	private void getInfo(){
		SendReadMultipleRegisters(2, 531, 1);
		SendReadMultipleRegisters(2, 532, 1);
	}

	/**
	 * 檢查目前位置是否可新增指令
	 * */
	private boolean checkLUA(){
		// Treats the selected index as 1-based: index-1 addresses the selected entry of getRLData.
		// Adding is refused when that entry's command is exactly "end\n", and when the line list
		// is empty.
		if (getRLData().size() != 0) {
			if (((RLData) getRLData().get(RLPVL.getDataView().getSelectedIndex()-1)).cMD.equals("end\n")) {
				Toast.makeText(context, "在此新增不符合語法", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else {
			Toast.makeText(context, "請先開啟專案", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/*RL位置+CMD資料更新*/
	private void changeRLDataEdit(String InputLUA) {
		// Replaces the selected line with a fresh one, writes InputLUA into it unchanged, then
		// inserts a blank line below. The saved index is written back after the delete and add so
		// the write lands on the original position; for example index 3 gets the text and a blank
		// line appears at 4.
		int SelectedIndex=RLPVL.getDataView().getSelectedIndex();

		RLPVL.getDataView().deleteLine(SelectedIndex);
		RLPVL.getDataView().addLine(SelectedIndex);
		RLPVL.getDataView().SelectedIndex = SelectedIndex;

		RLData rLData=RLPVL.getDataView().getRLData(SelectedIndex);
		rLData.cMD=InputLUA;
		RLPVL.getDataView().changeLineByNumber(rLData);
		RLPVL.getDataView().addLine(SelectedIndex+1);

	}
	/*for(if)RL數據+CMD數據(陣列)*/
	private void changeRLDataEdit(String[] content) {
		int SelectedIndex=RLPVL.getDataView().getSelectedIndex();

		RLPVL.getDataView().deleteLine(SelectedIndex);
		RLPVL.getDataView().addLine(SelectedIndex);
		RLPVL.getDataView().SelectedIndex = SelectedIndex;

		for(int i=0;i<content.length;i++){
			RLData rLData=RLPVL.getDataView().getRLData(SelectedIndex+i);
			rLData.cMD=content[i]+"\n";
			RLPVL.getDataView().changeLineByNumber(rLData);
			RLPVL.getDataView().addLine(SelectedIndex+i+1);
		}
	}

	/**
	 * Returns false only after onDestroyController has nulled the dialog; callbacks use that
	 * result to skip UI work.
	 */
	private boolean dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Posts the toast to the UI thread so FTP callbacks can call it whatever thread they run on;
	 * context must be an Activity or the cast throws.
	 */
	private void showThreadToast(final String content) {
		((Activity) this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Reads two hex digits per byte and skips every byte equal to zero. Values above 127 become
	 * their signed form: 200 gives 255-200=55, then -55-1=-56, the same as (byte)200. A trailing
	 * odd digit is ignored because bLength rounds down.
	 */
	private ArrayList<Byte> hexToBytes(String hex) {
		char[] cArray = hex.toCharArray();
		int bLength = cArray.length / 2;
		ArrayList<Byte> bytes = new ArrayList<Byte>();
		int temp = 0;
		for (int i = 0; i < bLength; i++) {
			int a = Character.digit(cArray[2 * i], 16) << 4;
			int b = Character.digit(cArray[2 * i + 1], 16);
			temp = (a | b);
			if (temp != 0) {
				if (temp > 127) {
					temp = 255 - temp;
					temp = 0 - temp + -1;
				}
				bytes.add((byte) temp);
			}
		}
		return bytes;
	}
	/**
	 * Copies the list into an array and decodes it with the platform default charset.
	 */
	private String getName(ArrayList<Byte> intByte){
		byte[] temp=new byte[intByte.size()];
		for (int i = 0; i < intByte.size(); i++) {
			temp[i]=intByte.get(i);
		}
		String TEMP = new String(temp);
		return TEMP;
	}

	/**
	 * Stops the poll loop first so no further reads are queued, then unregisters the three
	 * receivers and clears the fields; the progress dialog is dismissed and nulled, so any
	 * callback still pending sees dismissProgressDialog return false.
	 */
	@Override
	public void onDestroyController() {
		if (mHandler != null) {
			mHandler.removeCallbacks(run);
		}
		if (closeProgressBroadcast != null) {
			closeProgressBroadcast.unRegister();
			closeProgressBroadcast = null;
		}
		if (loadDataBroadcast != null) {
			loadDataBroadcast.unRegister();
			loadDataBroadcast = null;
		}
		if (saveGlobalBroadcast != null) {
			saveGlobalBroadcast.unRegister();
			saveGlobalBroadcast = null;
		}

		displaySizer = null;

		asyncSaveGlobal = null;
		asyncListDirectory = null;
		asyncDeleteProject = null;
		asyncCreateProject = null;
		asyncSaveFile = null;
		asyncOpenFile = null;

		CreateDialog = null;
		OpenFileDialog = null;
		SaveFileDialog = null;

		createAdapter = null;
		OpenAdapter = null;
		if (dismissProgressDialog()) {
			mProgressDialog = null;
		}
		super.onDestroyController();
	}
}
