/*
 * Keeps the rows of the local point table in step with values that arrive by broadcast. The flow
 * matches the global table, but every access goes through layoutLocal.getPointDataView() instead
 * of a stored view field. init casts the fragment's view to the local layout, gives its table to
 * the controller of the "POINTS_CMD_VIEW" fragment, registers the receiver and loads
 * getLocalArray(). Each broadcast overwrites one field of the selected row, chosen by address, and
 * redraws that row with changeLine. onDestroyController unregisters the receiver.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Fragment.PointsCMDViewFragment;
import com.BraviNor.Layout.PointsLocalViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.PointData;

public class PointsLocalViewController extends MainController {

    /**
     * Set in init; the receiver and loadData both reach the table through it, so neither may run
     * before init.
     */
    private PointsLocalViewLayout layoutLocal;

    private BroadcastReceiverCenter PointsEditBroadcast;

    private Boolean isFirstTime = true;

    public PointsLocalViewController(android.app.Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        // The fragment's view must be a PointsLocalViewLayout, or this cast throws a
        // ClassCastException.
        layoutLocal = (PointsLocalViewLayout) frag.getView();
        ((PointsCMDViewFragment)frag.getFragmentManager().findFragmentByTag("POINTS_CMD_VIEW")).getC().setLayoutData(layoutLocal.getPointDataView());
        setBroadcasr();
        loadData();

    }

    private void setBroadcasr(){
        PointsEditBroadcast = new BroadcastReceiverCenter(context,"POINTSDATAVIEW_EDITTEXT_KEY") {
            @Override
            public void runReceive(Intent intent) {
                // Only the one action this receiver was built for is handled, and its bundle must
                // carry both the address and the value array.
                if(intent.getAction().equals("POINTSDATAVIEW_EDITTEXT_KEY")){
                    Bundle p = intent.getExtras();
                    // Addresses 240 to 250 each write one coordinate field of the selected row,
                    // 154 writes Hand and 228 writes three flags. Other addresses change nothing.
                    switch (p.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE")){
                        // A response of 0 or more sets Hand to 0. A negative one such as -3 sets
                        // it to 1. This case has no try block, unlike the cases below.
                        case 154:
                            if(getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE")) >= 0){
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.Hand = (long)0;
                                layoutLocal.getPointDataView().changeLine(pd);
                            }else{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.Hand = (long)1;
                                layoutLocal.getPointDataView().changeLine(pd);
                            }
                            break;
                        case 240:
                            // Exceptions from the row lookup, decoding or redraw are swallowed,
                            // and the row is not redrawn.
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.X = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 242:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.Y = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 244:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.Z = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 246:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.RX = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 248:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.RY = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 250:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                pd.RZ = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 228:
                            try{
                                PointData pd = layoutLocal.getPointDataView().getPointData(layoutLocal.getPointDataView().getSelectedIndex());
                                long l = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                // low three bits of the response hold the E/F/S flags
                                String s = Integer.toString((int)(l & 7),2);
                                // Masking with 7 keeps the low three bits, so s has at most 3
                                // digits. Zero-padding fills it to exactly 3. For example, l = 1
                                // gives "1", padded to "001".
                                while(s.length() < 3){
                                    s = "0" + s;
                                }
                                // The characters are read from the right. "001" gives E = 1, F = 0
                                // and S = 0, and l = 6 ("110") gives E = 0, F = 1 and S = 1.
                                pd.E = Long.valueOf(""+s.charAt(2));
                                pd.F = Long.valueOf(""+s.charAt(1));
                                pd.S = Long.valueOf(""+s.charAt(0));
                                layoutLocal.getPointDataView().changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                    }
                }
            }
        };
        // The handler starts receiving only after this call, so broadcasts sent earlier in init
        // are not seen.
        PointsEditBroadcast.onRegister();
    }


    @Override
    public void onDestroyController() {
        // The null check lets destroy run more than once without unregistering twice.
        if (PointsEditBroadcast != null) {
            PointsEditBroadcast.unRegister();
            PointsEditBroadcast = null;
        }
        super.onDestroyController();
    }

    private void loadData(){
        // An empty local array leaves the table untouched instead of clearing it.
        if(getLocalArray().size() != 0){
            layoutLocal.getPointDataView().setData(getLocalArray());
        }

    }
}
