/*
 * Binds the jog settings panel to a shared settings store and to write requests sent with target
 * 2. The requests go to registers 800 to 805, one per setting. init fetches this panel's layout
 * and the layouts of the "JOG_TOP_VIEW" and "JOG_VIEW" fragments, then pushes the stored values
 * and attaches listeners. Each listener updates Share, refreshes the panel's highlight state and
 * writes the matching register. Changes to the jog mode or direction also swap the fragment hosted
 * in the JOG_VIEW layout's button container. The top view's spinner and move button are kept in
 * step with this panel's selections.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.BraviNor.Activity.R;
import com.BraviNor.Fragment.JogCartesianViewFragment;
import com.BraviNor.Fragment.JogJointViewFragment;
import com.BraviNor.Fragment.JogTopViewFragment;
import com.BraviNor.Fragment.JogViewFragment;
import com.BraviNor.Layout.JogPagViewLayout;
import com.BraviNor.Layout.JogTopViewLayout;
import com.BraviNor.Layout.JogViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;
import com.BraviNor.View.HorizontalSeekBar;

public class JogPagViewController extends MainController {
    /**
     * Layout of this controller's own fragment; it holds every control the listeners below are
     * attached to.
     */
    private JogPagViewLayout JPVL;
    /**
     * Layout of the "JOG_TOP_VIEW" fragment, used only to mirror the jog mode and move mode
     * selections.
     */
    private JogTopViewLayout JTVL;
    /**
     * Layout of the "JOG_VIEW" fragment, whose button layout is the container that
     * setreplaceFragment swaps.
     */
    private JogViewLayout JVL;
    /**
     * Store for jog mode, move values, move mode, speed and direction, read and written by every
     * listener; it is set to null in onDestroyController.
     */
    private Share share;

    public JogPagViewController(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void init() {
        JPVL = (JogPagViewLayout) frag.getView();
        // Both tagged fragments must already be in this fragment manager; if a tag is absent,
        // findFragmentByTag returns null and getV() throws.
        JTVL=((JogTopViewFragment)frag.getFragmentManager().findFragmentByTag("JOG_TOP_VIEW")).getV();
        JVL=((JogViewFragment)frag.getFragmentManager().findFragmentByTag("JOG_VIEW")).getV();
        share = new Share(context);

        // 發送資訊 Jog 作動資訊
        sendInfo();
        // spinner 監聽
        setSpinner();
        // 選擇移動模式與值 RG
        setModeRG();
        // 設定動作值 ET
        setMoveET();
        // 設定速度 ET
        setSpeedET();
        // 設定速度 Seekbar
        setSpeedVSB();
        // 伺服方向
        setCompass();
    }

    /**
     * Pushes the stored settings once at start. Jog mode 0 sends the joint move value to 802/803;
     * any other mode sends the cartesian value to 800/801. The 32-bit value is split into a low
     * half and a high half, and dividing by 16^4 (65536) shifts the high half down. For example,
     * 70000 (0x11170) sends 4464 to 802 and 1 to 803.
     */
    private void sendInfo() {
        if (share.getJogMode() == 0) {
            SendWriteSingleRegisterRequest(2, 802, (int) (share.getMoveJoint() & 0x000000000000FFFF));
            SendWriteSingleRegisterRequest(2, 803, (int) ((share.getMoveJoint() & 0x00000000FFFF0000) / Math.pow(16, 4)));
        } else {
            SendWriteSingleRegisterRequest(2, 800, (int) (share.getMoveCartesian() & 0x000000000000FFFF));
            SendWriteSingleRegisterRequest(2, 801, (int) ((share.getMoveCartesian() & 0x00000000FFFF0000) / Math.pow(16, 4)));
        }
        SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
        SendWriteSingleRegisterRequest(2, 804, share.getSpeed());
    }

    /**
     * The spinner position becomes the jog mode. Position 0 shows the joint fragment and joint
     * move value, and positions 1 to 5 show the cartesian fragment and cartesian move value.
     * Positions 2, 3 and 4 each enable exactly one of CTFSP, CDFSP and COFSP, and the others
     * disable all three. Setting the move value text fires the move TextWatcher, which then writes
     * the value to the registers for the new mode.
     */
    private void setSpinner() {
        JPVL.getCJMSP().spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                share.setJogMode(position);
                // Reads the mode back from Share after storing it, so the top view's spinner shows
                // the same position.
                JTVL.getMTV().setSelection(share.getJogMode());
                switch (position) {
                    case 0:
                        JPVL.getCTFSP().setEnabled(false);
                        JPVL.getCDFSP().setEnabled(false);
                        JPVL.getCOFSP().setEnabled(false);
                        setreplaceFragment(new JogJointViewFragment(), "JOG_JOINT_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveJoint()));
                        break;
                    case 1:
                        JPVL.getCTFSP().setEnabled(false);
                        JPVL.getCDFSP().setEnabled(false);
                        JPVL.getCOFSP().setEnabled(false);
                        setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveCartesian()));
                        break;
                    case 2:
                        JPVL.getCTFSP().setEnabled(true);
                        JPVL.getCDFSP().setEnabled(false);
                        JPVL.getCOFSP().setEnabled(false);
                        setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveCartesian()));
                        break;
                    case 3:
                        JPVL.getCTFSP().setEnabled(false);
                        JPVL.getCDFSP().setEnabled(true);
                        JPVL.getCOFSP().setEnabled(false);
                        setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveCartesian()));
                        break;
                    case 4:
                        JPVL.getCTFSP().setEnabled(false);
                        JPVL.getCDFSP().setEnabled(false);
                        JPVL.getCOFSP().setEnabled(true);
                        setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveCartesian()));
                        break;
                    case 5:
                        JPVL.getCTFSP().setEnabled(false);
                        JPVL.getCDFSP().setEnabled(false);
                        JPVL.getCOFSP().setEnabled(false);
                        setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                        JPVL.getMoveValueET().setText(String.valueOf(share.getMoveCartesian()));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A stored move mode of 1 selects continuous; any other stored value is normalized to 0 (step
     * distance) before being highlighted and written to 805.
     */
    private void setModeRG() {
        if (share.getMoveMode() == 1) {
            share.setMoveMode(1);
            JPVL.getCountinuousView().setBackgroundResource(R.drawable.setting_click_icon);
            JPVL.getStepDistancesView().setBackgroundResource(R.drawable.setting_unclick_icon);
            SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
        } else {
            share.setMoveMode(0);
            JPVL.getStepDistancesView().setBackgroundResource(R.drawable.setting_click_icon);
            JPVL.getCountinuousView().setBackgroundResource(R.drawable.setting_unclick_icon);
            SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
        }

        JPVL.getCountinuousView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuous maps to selection 3 on the top view's move button and step distance
                // maps to 1, so the two views show the same mode.
                JTVL.getMoveBtn().setSelection(3);
                share.setMoveMode(1);
                JPVL.getCountinuousView().setBackgroundResource(R.drawable.setting_click_icon);
                JPVL.getStepDistancesView().setBackgroundResource(R.drawable.setting_unclick_icon);
                SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
            }
        });
        JPVL.getStepDistancesView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JTVL.getMoveBtn().setSelection(1);
                share.setMoveMode(0);
                JPVL.getStepDistancesView().setBackgroundResource(R.drawable.setting_click_icon);
                JPVL.getCountinuousView().setBackgroundResource(R.drawable.setting_unclick_icon);
                SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
            }
        });
    }

    private void setMoveET() {
        JPVL.getMoveValueET().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Calling setText inside afterTextChanged fires this watcher again, so each correction
            // below re-enters it with the corrected text before the outer call continues.
            @Override
            public void afterTextChanged(Editable editable) {

                EditText ET = JPVL.getMoveValueET();

                // An emptied field becomes "0" so that the parse below always has digits to read.
                if (ET.getText().toString().equals("")) {
                    ET.setText(String.valueOf(0));
                    ET.setSelection(ET.getText().length());
                }
                // The cap 4294967295 (2^32 - 1) is the largest value the two 16-bit registers can
                // hold together.
                if (Long.parseLong(ET.getText().toString()) > 4294967295L) {
                    ET.setText(String.valueOf(4294967295L));
                    ET.setSelection(ET.getText().length());
                }
                // Drops one leading zero per pass. Typing after "0" gives "05", which becomes "5";
                // the re-entered call sees the shortened text.
                if (ET.getText().toString().length() >= 2) {
                    if (ET.getText().toString().substring(0, 1).equals("0")) {
                        ET.setText(ET.getText().toString().substring(1, ET.getText().toString().length()));
                        ET.setSelection(ET.getText().length());
                    }
                }

                // Stores the value under the current jog mode (0 is joint, others are cartesian)
                // and writes it split into 16-bit halves, as in sendInfo.
                if (share.getJogMode() == 0) {
                    share.setMoveJoint(Long.parseLong(ET.getText().toString()));
                    SendWriteSingleRegisterRequest(2, 802, (int) (share.getMoveJoint() & 0x000000000000FFFF));
                    SendWriteSingleRegisterRequest(2, 803, (int) ((share.getMoveJoint() & 0x00000000FFFF0000) / Math.pow(16, 4)));
                } else {
                    share.setMoveCartesian(Long.parseLong(ET.getText().toString()));
                    SendWriteSingleRegisterRequest(2, 800, (int) (share.getMoveCartesian() & 0x000000000000FFFF));
                    SendWriteSingleRegisterRequest(2, 801, (int) ((share.getMoveCartesian() & 0x00000000FFFF0000) / Math.pow(16, 4)));
                }
            }
        });
    }

    private void setSpeedET() {
        JPVL.getSpeedET().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only one correction runs per pass, and each correction's setText re-enters this
            // watcher. The seek bar is moved only once the text is a plain value from 1 to 100
            // with no leading zero. For example, "150" becomes "100", and the re-entered call then
            // reaches the final branch and sets the handle to 100.
            @Override
            public void afterTextChanged(Editable editable) {
                EditText ET = JPVL.getSpeedET();

                if (ET.getText().toString().equals("")) {
                    // Empty text becomes "1" rather than "0" because 1 is the lowest allowed
                    // speed.
                    ET.setText("1");
                } else if (Integer.parseInt(ET.getText().toString()) > 100) {
                    ET.setText("100");
                } else if (Integer.parseInt(ET.getText().toString()) < 1) {
                    ET.setText("1");
                } else if (ET.getText().toString().length() >= 2
                        && ET.getText().toString().substring(0, 1).equals("0")) {
                    ET.setText(ET.getText().toString().substring(1, ET.getText().toString().length()));
                } else {
                    JPVL.getSpeedHSB().sethandlePos(Integer.parseInt(ET.getText().toString()), true);
                    ET.setSelection(ET.getText().toString().length());
                }
            }
        });
    }

    private void setSpeedVSB() {
        // The seek bar is the path by which speed reaches Share and register 804. The listener
        // copies the value into the speed field, moves the cursor to its end and then stores and
        // sends it.
        JPVL.getSpeedHSB().setOnValueChangedListener(new HorizontalSeekBar.OnValueChangedListener() {
            @Override
            public void VauleChanged(int value) {
                JPVL.getSpeedET().setText(String.valueOf(value));
                JPVL.getSpeedET().setSelection(JPVL.getSpeedET().getText().length());
                share.setSpeed(value);
                SendWriteSingleRegisterRequest(2, 804, share.getSpeed());
            }
        });
    }

    /**
     * Direction codes are 1 front, 2 back, 3 left and 4 right. Each click first clears the
     * highlight on all four views and then highlights the clicked one, so exactly one stays
     * marked. Outside joint mode (jog mode not 0), the cartesian fragment is replaced with a new
     * instance. In joint mode the hosted fragment is left as it is.
     */
    private void setCompass() {
        JPVL.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.setCompass(1);
                JPVL.getFrontView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getBackView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getLeftView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getRightView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getFrontView().setBackgroundResource(R.drawable.setting_click_icon);
                if (share.getJogMode() != 0) {
                    setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                }
            }
        });
        JPVL.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.setCompass(2);
                JPVL.getFrontView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getBackView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getLeftView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getRightView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getBackView().setBackgroundResource(R.drawable.setting_click_icon);
                if (share.getJogMode() != 0) {
                    setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                }
            }
        });
        JPVL.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.setCompass(3);
                JPVL.getFrontView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getBackView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getLeftView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getRightView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getLeftView().setBackgroundResource(R.drawable.setting_click_icon);
                if (share.getJogMode() != 0) {
                    setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                }
            }
        });
        JPVL.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.setCompass(4);
                JPVL.getFrontView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getBackView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getLeftView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getRightView().setBackgroundResource(R.drawable.setting_unclick_icon);
                JPVL.getRightView().setBackgroundResource(R.drawable.setting_click_icon);
                if (share.getJogMode() != 0) {
                    setreplaceFragment(new JogCartesianViewFragment(), "JOG_CARTESIAN_VIEW");
                }
            }
        });
    }

    /**
     * Replaces whatever fragment is in JOG_VIEW's button layout container, using the tag that the
     * spinner and direction handlers pass in. commit() schedules the transaction rather than
     * running it at once.
     */
    @Override
    public void setreplaceFragment(Fragment fragment, String Tag) {
        frag.getFragmentManager().beginTransaction().replace(JVL.getButtonLayout().getId(), fragment, Tag).commit();
    }

    /**
     * The seek bar is destroyed before the superclass teardown runs. Any listener that fires after
     * share is set to null would fail on its first Share call.
     */
    @Override
    public void onDestroyController() {
        //離開時
        share = null;

        JPVL.getSpeedHSB().Destroy();
        super.onDestroyController();
    }
}
