/*
 * Drives a service-request page with two buttons. The collect button copies eleven controller and
 * firmware values from the shared application state into a list and shows them in a two-column
 * list. The send button checks the contact form and hands a composed mail to an email app. The
 * collect handler must run before the list adapter is attached and before the controller section
 * can appear in the mail. The send handler and the adapter both read that same list, pairing each
 * entry with the label at the same index of ContollerInfoArray.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Layout.ServicePagViewLayout;
import com.BraviNor.Module.MainController;

import java.util.ArrayList;

public class ServicePagViewController extends MainController {

    private ServicePagViewLayout servicePagViewLayout;
    private AppVarState mAppVarState;
    /**
     * Null until the collect button is first pressed, and each press replaces it with a fresh
     * list. Index i pairs with label i of ContollerInfoArray, so the order of the add calls
     * matters.
     */
    private ArrayList<String>infoArrayList;

    public ServicePagViewController(Fragment frag) {
        super(frag);
        // The application object is cast to AppVarState, so the app's application class must be
        // that type; it supplies every value collected below.
        mAppVarState = (AppVarState)context.getApplicationContext();
        // The fragment's root view must already exist and be a ServicePagViewLayout, so this
        // controller has to be built after the fragment's view is created; otherwise the cast or
        // the listener calls below fail.
        servicePagViewLayout = (ServicePagViewLayout)frag.getView();
        servicePagViewLayout.collectFileBtn.setOnClickListener(onCollectFileBtnClick);
        servicePagViewLayout.sentBtn.setOnClickListener(onSentBtnClick);
    }

    View.OnClickListener onCollectFileBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new list on every press rather than clearing the old one; the eleven add calls fix
            // the order that the labels rely on.
            infoArrayList = new ArrayList<String>();
            infoArrayList.add(mAppVarState.getName());                  //Name
            infoArrayList.add(mAppVarState.getFirmwareMain());          //FM
            infoArrayList.add(mAppVarState.getFirmwareSub());           //FS
            infoArrayList.add(mAppVarState.getReleaseDate());           //DAR
            infoArrayList.add(mAppVarState.getControllerDSP());         //CDV
            infoArrayList.add(mAppVarState.getDriverDSPMain());         //DDV
            infoArrayList.add(mAppVarState.getDriverDSPSub());          //DMV
            infoArrayList.add(mAppVarState.getRobotModule());           //RMV
            infoArrayList.add(mAppVarState.getLibararyMain());          //LFV
            infoArrayList.add(mAppVarState.getLibararySub());           //LSV
            infoArrayList.add(mAppVarState.getDRLversion());            //DRLV

            // Setting the adapter here, not in the constructor, keeps getView from running while
            // infoArrayList is still null.
            servicePagViewLayout.controllerList.setAdapter(baseAdapter);
        }
    };

    View.OnClickListener onSentBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Each spinner position is used as an index into the matching string array, so each
           // spinner's entries must line up with that array; a position outside it throws.
           int locationPositon = servicePagViewLayout.locationSpinner.spinner.getSelectedItemPosition();
           int countryPositon = servicePagViewLayout.countrySpinner.spinner.getSelectedItemPosition();
           int robotModulePositon = servicePagViewLayout.robotModelSpinner.spinner.getSelectedItemPosition();
           int subjectPositon = servicePagViewLayout.subjectSpinner.spinner.getSelectedItemPosition();

            String locationValue = context.getResources().getStringArray(R.array.InfoLocationArray)[locationPositon];
            String countryArrayValue = context.getResources().getStringArray(R.array.ProductAdisoryCountryArray)[countryPositon];
            String robotModuleValue = context.getResources().getStringArray(R.array.ProductAdisoryRobotModuleArray)[robotModulePositon];
            String subjectValue = context.getResources().getStringArray(R.array.ProductAdisorySubjectArray)[subjectPositon];

            // Required fields are checked in this order and only the first blank one gets a toast
            // before returning; input of only spaces counts as blank because of trim(). The mail
            // body text is not required.
            if(servicePagViewLayout.nameEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductName,Toast.LENGTH_SHORT).show();
                return;
            }
            if(servicePagViewLayout.companyEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductCompany,Toast.LENGTH_SHORT).show();
                return;
            }
            if(servicePagViewLayout.telePhoneEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductTelePhone,Toast.LENGTH_SHORT).show();
                return;
            }
            if(servicePagViewLayout.serialNoEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductSerialNo,Toast.LENGTH_SHORT).show();
                return;
            }
            if(servicePagViewLayout.controllerSerialNoEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductControllerSerialNo,Toast.LENGTH_SHORT).show();
                return;
            }
            if(servicePagViewLayout.produceEmailEdit.getText().toString().trim().equals("")){
                Toast.makeText(context,R.string.warmProductEmail,Toast.LENGTH_SHORT).show();
                return;
            }
            // Body layout is the free text, a blank line, then user info with two title:value
            // pairs per line separated by two spaces, e.g. Title[0]:name, two spaces,
            // Title[1]:country, newline; the subject pair stands alone. ProductAdisoryTitle needs
            // at least nine entries.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(servicePagViewLayout.mailBodyContextEdit.getText().toString() + "\n");
            stringBuffer.append("\n");
            stringBuffer.append(context.getString(R.string.UserInfo) + "\n");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[0] + ":" + servicePagViewLayout.nameEdit.getText().toString() + "  ");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[1] + ":" + countryArrayValue + "\n");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[2] + ":" + servicePagViewLayout.companyEdit.getText().toString() + "  ");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[3] + ":" + servicePagViewLayout.telePhoneEdit.getText().toString() + "\n");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[4] + ":" + robotModuleValue + "  ");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[5] + ":" + servicePagViewLayout.serialNoEdit.getText().toString() + "\n");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[6] + ":" + servicePagViewLayout.controllerSerialNoEdit.getText().toString() + "  ");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[7] + ":" + servicePagViewLayout.produceEmailEdit.getText().toString() + "\n");
            stringBuffer.append(context.getResources().getStringArray(R.array.ProductAdisoryTitle)[8] + ":" + subjectValue + "\n");

            //Controller Info
            stringBuffer.append("\n");
            // The controller section is added only if collect was pressed before send; otherwise
            // the mail carries user info alone. ContollerInfoArray must have no more than the
            // eleven collected values, or get(i) throws.
            if(infoArrayList!=null) {
                stringBuffer.append(context.getString(R.string.ControllerInfo) + "\n");
                for (int i = 0; i < context.getResources().getStringArray(R.array.ContollerInfoArray).length; i++) {
                    stringBuffer.append(context.getResources().getStringArray(R.array.ContollerInfoArray)[i] + ":" + infoArrayList.get(i) + "\n");
                }
            }
            // The message/rfc822 type narrows the chooser to apps that handle mail; recipient and
            // subject come from string resources, so the destination can change without code
            // changes.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.SendMail)});
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringBuffer.toString());
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.ControllerIssue));
            emailIntent.setType("message/rfc822");
            context.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        }
    };

    /**
     * No setup here; the listeners are wired in the constructor.
     */
    @Override
    protected void init() {

    }

    /**
     * The row count follows the label array, not the list size, and each row pairs a label with
     * the value at the same index.
     */
    BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return context.getResources().getStringArray(R.array.ContollerInfoArray).length;
        }

        @Override
        public Object getItem(int position) {
            // The list never asks for items or ids; rows are built from position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row arrives as convertView; when it is null a new row is built and its
            // Holder stored as the tag, so later rebinds reuse the TextViews instead of building
            // them again.
            LinearLayout content = (LinearLayout) convertView;
            Holder holder = null;
            if (null == content) {
                holder = new Holder();
                content = new LinearLayout(context);
                content.setOrientation(LinearLayout.HORIZONTAL);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                // A weight sum of 2 with weight 1 on each TextView splits the row width in half
                // between label and value.
                content.setWeightSum(2.0f);
                content.setLayoutParams(params);
                TextView title = new TextView(context);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.weight = 1.0f;
                title.setLayoutParams(titleParams);
                holder.title = title;

                TextView value = new TextView(context);
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueParams.weight = 1.0f;
                value.setLayoutParams(valueParams);
                holder.value = value;
                content.addView(holder.title);
                content.addView(holder.value);
                content.setTag(holder);
            } else {
                holder = (Holder) content.getTag();
            }
            holder.title.setText(context.getResources().getStringArray(R.array.ContollerInfoArray)[position]);
            holder.value.setText(infoArrayList.get(position));
            return content;
        }
    };

    /**
     * Caches a row's two TextViews so that reuse in getView needs no child lookup.
     */
    class Holder {
        TextView title;
        TextView value;
    }
}
