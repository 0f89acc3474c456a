/*
 * Keeps the rows of the global point table in step with values that arrive by broadcast. init
 * takes the table view from the fragment's layout and hands it to the controller of the fragment
 * tagged "POINTS_CMD_VIEW". It then registers a receiver and fills the table from
 * getGrobalArray(). Each broadcast names an address, which picks one field of the currently
 * selected row to overwrite before changeLine redraws that row. The receiver stays registered
 * until onDestroyController unregisters it, so every init must be matched by a destroy.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Fragment.PointsCMDViewFragment;
import com.BraviNor.Layout.PointsGlobalViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.PointData;
import com.BraviNor.View.PointDataBaseView;

public class PointsGlobalViewController extends MainController{

    /**
     * Table shared by the receiver and loadData; it is assigned in init before the receiver is
     * registered, so the receiver never sees it unset.
     */
    private PointDataBaseView view;

    /**
     * Held so onDestroyController can unregister it; reset to null afterwards so a second destroy
     * does nothing.
     */
    private BroadcastReceiverCenter PointsEditBroadcast;

    public PointsGlobalViewController(android.app.Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        // The view is fetched first because the next statement passes it to the command fragment's
        // controller; if no fragment is attached under "POINTS_CMD_VIEW", that lookup returns null
        // and init throws.
        view = ((PointsGlobalViewLayout)frag.getView()).getPointDataView();
        ((PointsCMDViewFragment)frag.getFragmentManager().findFragmentByTag("POINTS_CMD_VIEW")).getC().setLayoutData(view);
        setBroadcasr();
        loadData();
    }

    private void setBroadcasr(){
        PointsEditBroadcast = new BroadcastReceiverCenter(context, "POINTSDATAVIEW_EDITTEXT_KEY") {
            @Override
            public void runReceive(Intent intent) {
                // The receiver was built for this one action, but the action is still checked
                // before the extras are read.
                if(intent.getAction().equals("POINTSDATAVIEW_EDITTEXT_KEY")){
                    Bundle p = intent.getExtras();
                    // The address chooses which field of the selected row is rewritten; any
                    // address not listed here is ignored.
                    switch (p.getInt("POINTSPAGVIEW_ADDRESS_BUNDLE")){
                        // The decoded response sets Hand: a result of 0 or more gives Hand 0, a
                        // negative result gives Hand 1. No try block surrounds this case, so an
                        // exception here reaches the receiver.
                        case 154:
                            if(getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE")) >= 0){
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.Hand = (long)0;
                                view.changeLine(pd);
                            }else{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.Hand = (long)1;
                                view.changeLine(pd);
                            }
                            break;
                        case 240:
                            // Any exception, such as no selected row or an unreadable value, is
                            // dropped and changeLine is skipped for that broadcast.
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.X = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 242:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.Y = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 244:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.Z = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 246:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.RX = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 248:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.RY = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 250:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                pd.RZ = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                        case 228:
                            try{
                                PointData pd = view.getPointData(view.getSelectedIndex());
                                long l = getResponseCMD(p.getStringArray("POINTSPAGVIEW_VALUE_BUNDLE"));
                                // low three bits of the response hold the E/F/S flags
                                String s= Integer.toString((int)(l & 7),2);
                                // l & 7 is always 0 to 7, even when l is negative, so the binary
                                // text has 1 to 3 digits. Padding makes it exactly 3. For example,
                                // l = 2 gives "10", which becomes "010".
                                while(s.length() < 3){
                                    s= "0"+s;
                                }
                                // The last character is the lowest bit. For "010" this gives E =
                                // 0, F = 1 and S = 0.
                                pd.E = Long.valueOf(""+s.charAt(2));
                                pd.F = Long.valueOf(""+s.charAt(1));
                                pd.S = Long.valueOf(""+s.charAt(0));
                                view.changeLine(pd);
                            }catch (Exception e){
                            }
                            break;
                    }
                }
            }
        };
        // Registration comes after view is set, because the handler reads view on every broadcast.
        PointsEditBroadcast.onRegister();
    }

    @Override
    public void onDestroyController() {
        if(PointsEditBroadcast != null){
            PointsEditBroadcast.unRegister();
            PointsEditBroadcast = null;
        }
        super.onDestroyController();
    }

    private void loadData(){
        // With an empty array, setData is not called and the view keeps whatever rows it already
        // had.
        if(getGrobalArray().size() != 0){
            view.setData(getGrobalArray());
        }
    }

}
