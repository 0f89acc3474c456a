/*
 * Drives the point command button bar: init() looks up the command layout and the tab layout, then
 * binds six buttons by their position in the layout's button list. Save and Reload upload or
 * download a project's main.lua, LPT.bin and PointFile.dpt through the async FTP tasks while a
 * modal progress dialog is shown. Add appends a zeroed point to the local list, Teach queues
 * register reads, and the two GO buttons write the selected point's coordinates into holding
 * registers and then a command register while held. pointDataView is shared by the GO handlers and
 * the reload callback, so setLayoutData must supply it before those run.
 */
package com.BraviNor.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.FTP.AsyncOpenFile;
import com.BraviNor.FTP.AsyncSaveFile;
import com.BraviNor.FTP.FTPTag;
import com.BraviNor.FTP.FTPTransportStructure;
import com.BraviNor.Layout.PointsCMDViewLayout;
import com.BraviNor.Layout.PointsLocalViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.LayoutProgressView;
import com.BraviNor.View.PointDataBaseView;
import com.BraviNor.View.PointsButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class PointsCMDViewController extends MainController {
    /**
     * Its getALPBV() list is indexed by position: 0 save, 1 teach, 2 GO_P, 3 GO_L, 4 add, 5
     * reload. Reordering the buttons in the layout changes which handler each one gets.
     */
    private PointsCMDViewLayout layoutCMD;
    private TabViewLayout TVL;
    private WH wh;
    private AppVarState mAppVarState;
    private AsyncSaveFile asyncSaveFile;
    /**
     * Shared by save, reload and loadFile. Each success and error callback dismisses it, so every
     * show() is paired with a dismiss on either outcome.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null until setLayoutData is called. The GO touch handlers read the selected point from it,
     * and the reload runnable synchronizes on it.
     */
    private PointDataBaseView pointDataView;
    private Handler handler;

    public PointsCMDViewController(Fragment frag) {
        super(frag);

    }

    /**
     * Posted through handler after a successful download, so the reload runs on the thread whose
     * looper handler was bound to in init(). It synchronizes on pointDataView, so that field must
     * already be set.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // Wakes any waiters on the point list view and reloads it
            synchronized (pointDataView) {
                pointDataView.notify();
                pointDataView.notifyAll();
                pointDataView.reloadView();
            }
        }

    };

    Runnable myRunnable = new Runnable() {
        public void run() {
            TVL.notify();
        }

    };

    @Override
    protected void init() {
        // Created first, because the loadFile success callback posts runnable to it.
        handler = new Handler();
        layoutCMD = (PointsCMDViewLayout) frag.getView();
        mAppVarState = (AppVarState) context.getApplicationContext();
        // Requires a fragment tagged TAB_VIEW to be attached already. Its safe-lock view gates
        // both GO buttons.
        TVL = (TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView();
        wh = new WH(context);
        // Subclassed so that show() swaps in LayoutProgressView after super.show(), replacing the
        // content ProgressDialog sets up when it is shown.
        mProgressDialog = new ProgressDialog(context) {
            @Override
            public void show() {
                super.show();
                mProgressDialog.setContentView(new LayoutProgressView(context));
            }
        };
        // Keeps the dialog up during transfers until a callback dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The button handlers are bound only after the layout, state and dialog fields above are
        // assigned, because each listener reads those fields.
        setSaveFile();
        setTeach();
        setGO_P();
        setGO_L();
        setAdd();
        setReload();
    }

    private void setTeach() {
        ((PointsButtonView) layoutCMD.getALPBV().get(1)).setOnFeedBackButtonClick(new PointsButtonView.OnFeedBackButtonClick() {
            @Override
            public void onClick(View view) {
                // With an empty local list, no reads are sent and a short toast is shown instead.
                if (((MainActivity) context).getLocalArray().size() > 0) {
                    List<Integer> registerList = new ArrayList<>();
                    registerList.add(154);
                    registerList.add(240);
                    registerList.add(242);
                    registerList.add(244);
                    // With isVA set, four more start addresses are read (246, 248, 250, 228);
                    // otherwise only 250 is added. That gives eight reads or five in total.
                    if (SettingPagViewController.isVA) {
                        registerList.add(246);
                        registerList.add(248);
                        registerList.add(250);
                        registerList.add(228);
                    } else
                        registerList.add(250);

                    // Each entry issues one SendReadMultipleRegisters call with the same first
                    // argument 2 and a count of 2 registers starting at that address.
                    for (int i = 0; i < registerList.size(); ++i)
                        SendReadMultipleRegisters(2, registerList.get(i), 2);

                } else {
                    Toast.makeText(context, "請先Add再進行修改", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setGO_P() {
        ((PointsButtonView) layoutCMD.getALPBV().get(2)).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the safe-lock start state is false, the button only resets its background
                // and returns false, so no register writes are sent.
                if (!TVL.getSafeLockView().getStartState()) {
                    v.setBackground(getBorder(true, R.drawable.points_button_background, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackground(getBorder(true, R.drawable.points_button_background_click, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                        v.setBackground(getBorder(true, R.drawable.points_button_background, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT));
                        try {
                            if (getAppVarState().getConnectState()) {
                                // Reads the currently selected row. Any exception here or in the
                                // writes, including a null pointDataView, ends up in the catch
                                // below and the press does nothing more.
                                PointData pointData = pointDataView.getPointData(pointDataView.getSelectedIndex());

                                // Each coordinate takes two consecutive registers, low half then
                                // high half, split by the inherited helpers: X at 0x0330/0x0331, Y
                                // at 0x0332/0x0333, Z at 0x0334/0x0335 and RZ at 0x033A/0x033B.
                                SendWriteSingleRegisterRequest(2, 0x0330, getLowBit_4Byte(pointData.X));
                                SendWriteSingleRegisterRequest(2, 0x0331, getHightBit_4Byte(pointData.X));
                                SendWriteSingleRegisterRequest(2, 0x0332, getLowBit_4Byte(pointData.Y));
                                SendWriteSingleRegisterRequest(2, 0x0333, getHightBit_4Byte(pointData.Y));
                                SendWriteSingleRegisterRequest(2, 0x0334, getLowBit_4Byte(pointData.Z));
                                SendWriteSingleRegisterRequest(2, 0x0335, getHightBit_4Byte(pointData.Z));
                                SendWriteSingleRegisterRequest(2, 0x033A, getLowBit_4Byte(pointData.RZ));
                                SendWriteSingleRegisterRequest(2, 0x033B, getHightBit_4Byte(pointData.RZ));

                                // Hand is mapped to 0 when zero and to 2 for any other value.
                                if (pointData.Hand.intValue() == 0)
                                    SendWriteSingleRegisterRequest(2, 0x033D, 0);
                                else
                                    SendWriteSingleRegisterRequest(2, 0x033D, 2);

                                // The command word is written last, after all coordinate
                                // registers, so the coordinates are in place when 0x0300 changes.
                                SendWriteSingleRegisterRequest(2, 0x0300, 0x012D);
                            }

                        } catch (Exception e) {
                        }
                        // Breaking to return true on ACTION_DOWN keeps this listener receiving the
                        // matching UP or CANCEL events for the gesture.
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Written on release or cancel whether or not the connection was up,
                        // ending the held command.
                        SendWriteSingleRegisterRequest(2, 0x0300, 0x03E8);
                        return false;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    private void setGO_L() {
        ((PointsButtonView) layoutCMD.getALPBV().get(3)).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!TVL.getSafeLockView().getStartState()) {
                    v.setBackground(getBorder(true, R.drawable.points_button_background, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackground(getBorder(true, R.drawable.points_button_background_click, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                        try {
                            if (getAppVarState().getConnectState()) {
                                PointData pointData = pointDataView.getPointData(pointDataView.getSelectedIndex());

                                SendWriteSingleRegisterRequest(2, 0x0330, getLowBit_4Byte(pointData.X));
                                SendWriteSingleRegisterRequest(2, 0x0331, getHightBit_4Byte(pointData.X));
                                SendWriteSingleRegisterRequest(2, 0x0332, getLowBit_4Byte(pointData.Y));
                                SendWriteSingleRegisterRequest(2, 0x0333, getHightBit_4Byte(pointData.Y));
                                SendWriteSingleRegisterRequest(2, 0x0334, getLowBit_4Byte(pointData.Z));
                                SendWriteSingleRegisterRequest(2, 0x0335, getHightBit_4Byte(pointData.Z));
                                SendWriteSingleRegisterRequest(2, 0x033A, getLowBit_4Byte(pointData.RZ));
                                SendWriteSingleRegisterRequest(2, 0x033B, getHightBit_4Byte(pointData.RZ));

                                if (pointData.Hand.intValue() == 0)
                                    SendWriteSingleRegisterRequest(2, 0x033D, 0);
                                else
                                    SendWriteSingleRegisterRequest(2, 0x033D, 2);

                                // Same sequence as GO_P, except the command value written to
                                // 0x0300 is 0x012E instead of 0x012D.
                                SendWriteSingleRegisterRequest(2, 0x0300, 0x012E);
                            }

                        } catch (Exception e) {
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Unlike GO_P, this handler restores the normal background on release.
                        v.setBackground(getBorder(true, R.drawable.points_button_background, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT));
                        SendWriteSingleRegisterRequest(2, 0x0300, 0x03E8);
                        return false;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    private void setSaveFile() {
        ((PointsButtonView) layoutCMD.getALPBV().get(0)).setOnFeedBackButtonClick(new PointsButtonView.OnFeedBackButtonClick() {
            @Override
            public void onClick(View view) {
                mProgressDialog.show();
                // The callbacks can run off the UI thread, so toasts go through showThreadToast.
                asyncSaveFile = new AsyncSaveFile(context, ConnectService.TCPConnect, new AsyncSaveFile.SaveFileState() {
                    @Override
                    public void saveFileSuccess(Boolean message) {
                        mProgressDialog.dismiss();
                        showThreadToast("上傳成功");
                    }

                    @Override
                    public void saveFileError(Exception error) {
                        mProgressDialog.dismiss();
                        showThreadToast("上傳失敗");
                    }
                });
                // The folder name is project number followed directly by project name. For
                // example, number "00012" and name "Demo" give FTP_MAIN_LUA/00012Demo.
                String folderPath = FTPTag.FTP_MAIN_LUA + File.separator + mAppVarState.getProjectNumber() + mAppVarState.getProjectName();
                // Three transfers are passed in this order: main.lua, LPT.bin, PointFile.dpt, each
                // mapped from a device tag to a path inside the project folder.
                asyncSaveFile.execute(new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, folderPath + File.separator + "main" + ".lua")
                        , new FTPTransportStructure(FTPTag.DEVICE_LPT, folderPath + File.separator + "LPT" + ".bin")
                        , new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, folderPath + File.separator + "PointFile" + ".dpt"));
            }
        });
    }

    private void setAdd() {
        ((PointsButtonView) layoutCMD.getALPBV().get(4)).setOnFeedBackButtonClick(new PointsButtonView.OnFeedBackButtonClick() {
            @Override
            public void onClick(View view) {
                // No point is added while no project name is set.
                if (getAppVarState().getProjectName().equals(""))
                    return;

                PointData pointData = new PointData();
                // Numbering continues from the list size. An empty list gives 1001, and three
                // points give 1004. The same value, as text, becomes the name.
                pointData.Number = getLocalArray().size() + 1001;
                pointData.Name = String.valueOf(getLocalArray().size() + 1001);

                // All coordinates and Hand start at zero, so GO on a new point writes zeros and
                // Hand 0.
                pointData.X = (long) 0;
                pointData.Y = (long) 0;
                pointData.Z = (long) 0;
                pointData.RZ = (long) 0;
                pointData.RX = (long) 0;
                pointData.RY = (long) 0;
                pointData.E = (long) 0;
                pointData.F = (long) 0;
                pointData.S = (long) 0;
                pointData.Hand = (long) 0;

                getLocalArray().add(pointData);

                // Refreshes the local point view found by the POINTS_LOCAL_VIEW tag, not the
                // pointDataView field. That fragment must be attached, and the new point becomes
                // the selection.
                PointsLocalViewLayout pointsLocalViewLayout = (PointsLocalViewLayout) frag.getFragmentManager().findFragmentByTag("POINTS_LOCAL_VIEW").getView();
                PointDataBaseView pointDataView = pointsLocalViewLayout.getPointDataView();

                pointDataView.setData(getLocalArray());
                pointDataView.setLastSelection();


            }
        });
    }

    private void setReload() {
        ((PointsButtonView) layoutCMD.getALPBV().get(5)).setOnFeedBackButtonClick(new PointsButtonView.OnFeedBackButtonClick() {
            @Override
            public void onClick(View view) {
                mProgressDialog.show();
                // Reloads whichever file name AsyncOpenFile last recorded.
                loadFile(AsyncOpenFile.lastOpenFileName);
            }
        });

    }

    private void loadFile(final String fileName) {
        mProgressDialog.show();
        AsyncOpenFile asyncOpenFile = new AsyncOpenFile(context, ConnectService.TCPConnect, new AsyncOpenFile.OpenFileState() {
            @Override
            public void openFileSuccess(String message) {
                // The first five characters are the project number and the rest is the name.
                // "00012Demo" gives "00012" and "Demo". Names shorter than five characters make
                // substring throw.
                getAppVarState().setProjectNumber(fileName.substring(0, 5));
                getAppVarState().setProjectName(fileName.substring(5));
                if (getAppVarState().getConnectState()) {
                    // Writes the first four digits of the number as an integer, so "00012" writes
                    // 1. A non-numeric prefix makes parseInt throw.
                    SendWriteSingleRegisterRequest(2, 0x0220, Integer.parseInt(getAppVarState().getProjectNumber().substring(0, 4)));
                    try {
                        // Waits one second between the two register writes. Only then is 1 written
                        // to 0x0228.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    SendWriteSingleRegisterRequest(2, 0x0228, 1);
                }
                mProgressDialog.dismiss();
                showThreadToast("下載成功");
                // The list refresh is posted to handler rather than run directly in this callback.
                handler.post(runnable);
            }

            @Override
            public void openFileError(Exception error) {
                mProgressDialog.dismiss();
                showThreadToast("下載失敗");
            }
        });
        // Unlike save, the folder here is fileName as given, which is expected to already hold
        // number and name together.
        String folderPath = FTPTag.FTP_MAIN_LUA + File.separator + fileName;
        asyncOpenFile.execute(new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, folderPath + File.separator + "main" + ".lua")
                , new FTPTransportStructure(FTPTag.DEVICE_LPT, folderPath + File.separator + "LPT" + ".bin")
                , new FTPTransportStructure(FTPTag.DEVICE_POINTFILE, folderPath + File.separator + "PointFile" + ".dpt"));
    }

    /**
     * Builds a drawable from either a drawable resource (transparent true) or a solid square sized
     * by wh, then paints up to four edge strips of width borderSize.
     */
    public BitmapDrawable getBorder(boolean transparent, int picOrColor, float borderSize, int leftColor, int upColor, int rightColor, int downColor) {
        Paint paint = new Paint();
        Bitmap bitmap;
        Canvas canvas;
        paint.setStrokeWidth(borderSize);
        if (transparent) {
            // Decoded bitmaps are immutable, so it is copied into a mutable ARGB_8888 bitmap
            // before a Canvas draws onto it.
            bitmap = BitmapFactory.decodeResource(context.getResources(), picOrColor).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
        } else {
            bitmap = Bitmap.createBitmap(wh.getW(20.0), wh.getH(20.0), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            paint.setColor(picOrColor);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
        // Edges are drawn top, left, bottom, right, so later strips cover earlier ones at the
        // corners. A color of 0, such as Color.TRANSPARENT, skips that edge; passing TRANSPARENT
        // as downColor leaves the bottom unchanged.
        for (int i = 0; i < 4; ++i)
            switch (i) {
                case 0:
                    if (upColor != 0) {
                        paint.setColor(upColor);
                        canvas.drawRect(0, 0, bitmap.getWidth(), borderSize, paint);
                    }
                    break;
                case 1:
                    if (leftColor != 0) {
                        paint.setColor(leftColor);
                        canvas.drawRect(0, 0, borderSize, bitmap.getHeight(), paint);
                    }
                    break;
                case 2:
                    if (downColor != 0) {
                        paint.setColor(downColor);
                        canvas.drawRect(0, bitmap.getHeight() - borderSize, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
                case 3:
                    if (rightColor != 0) {
                        paint.setColor(rightColor);
                        canvas.drawRect(bitmap.getWidth() - borderSize, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
                default:
                    break;
            }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Must be called before either GO button is pressed or a reload completes, since those use
     * this view.
     */
    public void setLayoutData(PointDataBaseView layoutData) {
        this.pointDataView = layoutData;
    }

    private void showThreadToast(final String s) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
