/*
 * Shows a list of points as a table with a fixed header row, one row per point, and vertical
 * divider lines drawn over the columns. setData wraps the given list in an adapter whose rows are
 * built by addDataLine and refilled by setDataLine. Each row's tag holds the point Number, and
 * SelectedIndex holds the Number of the highlighted row. Tapping either of the first two cells
 * selects a row. Tapping any other cell opens a dialog that writes the new value back into the
 * PointData object and refreshes the list. Coordinates are stored as integers scaled by 1000 and
 * shown divided by 1000.
 */
package com.BraviNor.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PointDataView extends RelativeLayout implements PointDataBaseView {
    public ListView DataList;
    private final Context Ctx;
    private final WH Ruler;

    public WH lineRuler;
    private LinearLayout Title;
    private LinearLayout CurrentLine;
    private View.OnLongClickListener longClickEvent;

    /**
     * Holds a point Number, not a list position. checkIsSelect compares it with each row's tag.
     */
    public int SelectedIndex;
    //all point data
    public ArrayList<PointData> DataArray;

    //click Change SelectLine Number
    private View.OnClickListener ClickEvent = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            try
            {
               LinearLayout Line = (LinearLayout) view.getParent();

                SelectedIndex = (Integer) Line.getTag();

                checkIsSelect(CurrentLine);

                checkIsSelect(Line);
            }
            catch (Exception ex)
            {

            }
        }
    };

    //click Change Point data
    private View.OnClickListener getInputClick = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // The parent row's tag is the point Number, and the cell's own tag is the column name
            // that setDataLine gave it.
            int Index = (Integer)((LinearLayout)view.getParent()).getTag();
            String tag =(String)view.getTag();
            Log.e("tag",tag);
            TextView TextIn = (TextView)(EditText)view;
            final String PrevName = TextIn.getText().toString();
            final EditText ValueInput = new EditText(Ctx);

            ValueInput.setText(TextIn.getText().toString());
            ValueInput.setSingleLine();
            new AlertDialog.Builder(Ctx)
                    .setView(ValueInput)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int BtnIndex) {
                            String Name = ValueInput.getText().toString();
                            // An unchanged value closes the dialog with no message and no refresh.
                            if (Name.equals(PrevName))
                                return;
                            // The empty check runs for every column and the duplicate-name check
                            // for Name only.
                            if (Name.equals("") == true) {
                                Toast.makeText(Ctx, "不可為空值。", Toast.LENGTH_SHORT).show();
                            } else if (tag.equals("Name") && PointData.isContainName(Name, DataArray) == true) {
                                Toast.makeText(Ctx, "已有相同名稱。", Toast.LENGTH_SHORT).show();
                            } else {
                                PointData TmpData;

                                // The row tag is the point Number; the point is looked up by that
                                // Number in the list currently shown.
                                TmpData = getPointData(Index);

                                // The typed text is scaled to thousandths before parsing. For
                                // example, "12.345" becomes "12345" and "abc" becomes "abc000",
                                // which Long.valueOf rejects. "1.2.3" splits at the last dot into
                                // "1.2300" and is rejected too.
                                String inputNumber=changeFloatToString(Name);

                                try {
                                if (tag.equals("Name")) {
                                    TmpData.Name = Name;
                                } else if (tag.equals("X")) {
                                    TmpData.X = Long.valueOf(inputNumber);
                                } else if (tag.equals("Y")) {
                                    TmpData.Y = Long.valueOf(inputNumber);
                                } else if (tag.equals("Z")) {
                                    TmpData.Z = Long.valueOf(inputNumber);
                                } else if (tag.equals("RZ")) {
                                    TmpData.RZ = Long.valueOf(inputNumber);
                                } else if (tag.equals("Hand")) {
                                    // Hand parses the raw text instead of the scaled one: "R"
                                    // becomes 0, "L" becomes 1, and "2" becomes 2.
                                    TmpData.Hand = Name.equals("R") ? 0L : Name.equals("L") ? 1L : Long.valueOf( Name);
                                } else if (tag.equals("UF")) {
                                    // UF and TF go through the same scaling, so typing "3" stores
                                    // 3000, which setDataLine shows again as "3.0".
                                    TmpData.UF = Integer.valueOf( inputNumber);
                                } else if (tag.equals("TF")) {
                                    TmpData.TF = Integer.valueOf( inputNumber);
                                }
                                } catch (NumberFormatException ex) {
                                    Toast.makeText(Ctx, "輸入格式錯誤。", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                ((BaseAdapter) (DataList.getAdapter())).notifyDataSetChanged();
                            }
                        }
                    })
                    .show();

            // Runs right after show(), so the input box gets focus as the dialog opens.
            ValueInput.requestFocus();
        }
    };
    public PointDataView(Context Obj)
    {
        // The order matters here. DataList positions itself below Title's id, so Title must exist
        // first. setLine runs last, so the dividers are added after the list and drawn on top of
        // it.
        super(Obj);

        Ctx = Obj;
        Ruler = new WH(Obj);

        // Number 1 starts out highlighted, before any data is set.
        SelectedIndex = 1;
        lineRuler = new WH(Obj);

        setBackgroundResource(R.drawable.edittext_border);

        Title();
        DataList();
        setLine();
    }

    public void reloadView(){
        ((BaseAdapter) (DataList.getAdapter())).notifyDataSetChanged();
    }

    private void Title()
    {
        RelativeLayout.LayoutParams Param;

        Param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Ruler.getH(5));

        Title = new LinearLayout(Ctx);
        Title.setId(getRandomId());
        Title.setLayoutParams(Param);
        Title.setOrientation(LinearLayout.HORIZONTAL);
        Title.setWeightSum(19);

        addEachItem(Title);

        // Disabling the header cells stops them from firing the click listeners that addEachItem
        // attaches to every cell.
        for (int i = 0; i < Title.getChildCount(); i++)
            Title.getChildAt(i).setEnabled(false);

        setDataLineTitle(Title, PointData.getFeildName());
        addView(Title);
    }

    private void DataList()
    {
        RelativeLayout.LayoutParams Param;

        Param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Param.addRule(RelativeLayout.BELOW, Title.getId());
        Param.leftMargin = 2;
        Param.rightMargin = 2;

        DataList = new ListView(Ctx);
        DataList.setId(getRandomId());
        DataList.setLayoutParams(Param);
        DataList.setFastScrollAlwaysVisible(true);
        DataList.setFastScrollEnabled(true);
        addView(DataList);
    }

    /**
     * Builds a new row for the adapter when it has no recycled view. The row's tag is set
     * afterwards by getView.
     */
    public LinearLayout addDataLine(PointData Data)
    {
        AbsListView.LayoutParams Param;

        Param = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Ruler.getH(6));

        LinearLayout Line = new LinearLayout(Ctx);
        Line.setId(getRandomId());
        Line.setLayoutParams(Param);
        Line.setOrientation(LinearLayout.HORIZONTAL);
        Line.setWeightSum(19);

        addEachItem(Line);

        setDataLine(Line, Data.getStrValue());

        return Line;
    }

    private void checkIsSelect(LinearLayout Line)
    {
        try
        {
            // A null Line or a row with no tag throws here and is caught below, so the call
            // changes nothing.
            if ((Integer) Line.getTag() == SelectedIndex)
            {
                Line.setBackgroundColor(Color.rgb(21, 117, 234));
                // Remembers the highlighted row so the next ClickEvent can clear its colour.
                CurrentLine = Line;
            }
            else
                Line.setBackgroundColor(Color.argb(0, 255, 255, 255));

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The cell order must match the tag order in setDataLine and the field order from
     * PointData.getFeildName. The first two cells are read-only, and the other eight open the edit
     * dialog.
     */
    private void addEachItem(LinearLayout LL)
    {

        addContentText(LL, 3.6F);	// 添加流水號欄....
        addContentText(LL, 5.38F);	// 點號欄位......
        addEditText(LL, 5.38F);	// 點名欄位值....
        addEditText(LL, 5.38F);	//X欄位值..
        addEditText(LL, 5.38F);	//Y欄位值..
        addEditText(LL, 5.38F);	//Z欄位值..
        addEditText(LL, 5.38F);	//RZ欄位值..
        addEditText(LL, 5.38F);	//Hand欄位值..
        addEditText(LL, 5.38F);	//UF欄位值..
        addEditText(LL, 5.38F);	//TF欄位值..

    }

    private void setLine(){
        // Places ten dividers using lineRuler.getW. The first sits at 3.5, and each later one is
        // 5.36 further along, so the last is at 3.5 + 9 × 5.36 = 51.74.
        float count=3.5f;

        for(int i=0; i<10;i++){
            if(i==0){
                View line2 = new View(Ctx);
                RelativeLayout.LayoutParams param= new RelativeLayout.LayoutParams(lineRuler.getW(0.2),RelativeLayout.LayoutParams.MATCH_PARENT);

                param.setMargins(lineRuler.getW(count), 0,0,0);
                line2.setBackgroundColor(Color.rgb(200,201,202));
                line2.setLayoutParams(param);

                addView(line2);
            }
            else{
                View line2 = new View(Ctx);
                RelativeLayout.LayoutParams param= new RelativeLayout.LayoutParams(lineRuler.getW(0.2),RelativeLayout.LayoutParams.MATCH_PARENT);

                count+=5.36f;
                param.setMargins(lineRuler.getW(count), 0,0,0);
                line2.setBackgroundColor(Color.rgb(200, 201, 202));
                line2.setLayoutParams(param);
                addView(line2);
            }

        }
    }

    public void setDataLine(LinearLayout Line, ArrayList<String> Values)
    {
        TextView TVLabel;

        for (int i = 0; i < Values.size(); i++)
        {
            TVLabel = (TextView) Line.getChildAt(i);
            // The tag is the column name that getInputClick switches on when it saves an edit.
            if (i == 0)
                TVLabel.setTag("*");
            else if(i==1)
                 TVLabel.setTag("Number");
            else if (i == 2)
                TVLabel.setTag("Name");
            else if (i == 3)
                TVLabel.setTag("X");
            else if (i == 4)
                TVLabel.setTag("Y");
            else if (i == 5)
                TVLabel.setTag("Z");
            else if (i == 6)
                TVLabel.setTag("RZ");
            else if (i == 7)
                TVLabel.setTag("Hand");
            else if (i == 8)
                TVLabel.setTag("UF");
            else if (i == 9)
                TVLabel.setTag("TF");

            if (i < 3)
            {
                TVLabel.setText((Values.get(i)));
            }
            else
            {
                // Every value from the fourth column on is divided by 1000. For example, "12345"
                // shows as "12.345", "7250" as "7.25" and "-300000" as "-300.0".
                DecimalFormat Format = new DecimalFormat("##0.0##");

                TVLabel.setText(String.valueOf(Format.format(Float.valueOf((Values.get(i))) / 1000F)));
            }

            TVLabel.setTextColor(Color.rgb(158, 158, 159));
        }

        // The third-from-last cell is overwritten with R, L or the word Hand, according to its raw
        // value "0", "1" or anything else. With ten values this is the Hand column at index 7.
        TVLabel = (TextView) Line.getChildAt(Values.size()-3);
        TVLabel.setTextColor(Color.rgb(158, 158, 159));
        if (Values.get(Values.size()-3).equals("0"))
            TVLabel.setText("R");
        else if (Values.get(Values.size()-3).equals("1"))
            TVLabel.setText("L");
        else
            TVLabel.setText("Hand");
    }

    public void setDataLineTitle(LinearLayout Line, ArrayList<String> Values)
    {
        TextView TVLabel;

        for (int i = 0; i < Values.size(); i++)
        {
            TVLabel = (TextView) Line.getChildAt(i);
            Log.e("Values.get(i)", ""+Values.get(i));
            TVLabel.setText(Values.get(i));
            TVLabel.setTextColor(Color.rgb(158, 158, 159));
        }

        // The header uses the same third-from-last cell but tests the last value to pick its
        // label.
        TVLabel = (TextView) Line.getChildAt(Values.size()-3);
        TVLabel.setTextColor(Color.rgb(158, 158, 159));
        if (Values.get(Values.size()-1).equals("0"))
            TVLabel.setText("R");
        else if (Values.get(Values.size()-1).equals("1"))
            TVLabel.setText("L");
        else
            TVLabel.setText("Hand");
    }

    private void addContentText(LinearLayout LL, float Width)
    {

        // The width comes from Ruler.getW in pixels, not from a layout weight.
        int Weight = Ruler.getW(Width);
        LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(Weight, LayoutParams.MATCH_PARENT);

        TextView TV = new TextView(Ctx);
        TV.setId(getRandomId());
        TV.setLayoutParams(Param);
        TV.setSingleLine(true);
        TV.setGravity(Gravity.CENTER);

        TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ruler.getTextSize(18));

        TV.setTextColor(Color.rgb(255, 255, 255));
        TV.setPadding(0, 0, 0, 0);
        TV.setTypeface(Ruler.getTypeface(WH.Typefaces.Type1));
        TV.setBackgroundResource(R.drawable.textview_border);
        TV.setOnClickListener(ClickEvent);
        // Reads longClickEvent when the cell is built. Header cells are built in the constructor,
        // before setLongClickEvent can run, so they get no listener. Rows built later pick up
        // whatever listener is set at that moment.
        TV.setOnLongClickListener(longClickEvent);
        LL.addView(TV);
    }

    public void setLongClickEvent(View.OnLongClickListener k){
        longClickEvent=k;
    }

    //edit point data
    private void addEditText(LinearLayout LL, float Width)
    {
        int Weight = Ruler.getW(Width);
        LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(Weight, LayoutParams.MATCH_PARENT);

        EditText ET = new EditText(Ctx);
        ET.setId(getRandomId());
        ET.setLayoutParams(Param);
        ET.setSingleLine(true);
        ET.setGravity(Gravity.CENTER);
        ET.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ruler.getTextSize(18));
        ET.setTextColor(Color.rgb(255, 255, 255));
        ET.setPadding(0, 0, 0, 0);
        ET.setTypeface(Ruler.getTypeface(WH.Typefaces.Type1));
        ET.setBackgroundResource(R.drawable.textview_border);
        ET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ET.setInputType(InputType.TYPE_CLASS_TEXT);
        ET.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(15) // 最大的輸入長度
        });
        ((EditText)ET).setFocusable(false);
        ET.setClickable(true);

        ET.setOnClickListener(getInputClick);   //add event by each cell
        LL.addView(ET);
    }


    public void setData(final ArrayList<PointData> DataArray)
    {
        // Holds the caller's list itself, so edits made through the dialog change the caller's
        // PointData objects.
        this.DataArray = DataArray;
        // Saved before the adapter is replaced and restored afterwards, so reloading keeps the
        // scroll position.
        int FirstVisiblePosition = DataList.getFirstVisiblePosition();

        DataList.setAdapter(new BaseAdapter()
        {

            public int getCount()
            {
                return DataArray.size();
            }

            public Object getItem(int i)
            {
                return i;
            }

            public long getItemId(int i)
            {
                return i;
            }

            public View getView(int i, View view, ViewGroup viewgroup)
            {
                final PointData OneData = DataArray.get(i);

                LinearLayout DataLine = null;
                if(view == null)
                    DataLine = addDataLine(OneData);
                else
                {
                    // A recycled row is refilled in place with the new point's values.
                    DataLine = (LinearLayout) view;
                    setDataLine(DataLine, OneData.getStrValue());
                    Log.e("OneData.getStrValue()",OneData.getStrValue().get(7));
                }

                // The tag must be set before checkIsSelect, which compares it with SelectedIndex.
                DataLine.setTag(OneData.Number);
                checkIsSelect(DataLine);
                return DataLine;
            }

        });
        DataList.setSelection(FirstVisiblePosition);
    }



    /**
     * Shows only the points whose Name contains key. An empty key matches every point. When any
     * point matches, the first match becomes the selected Number.
     */
    public void select(String key, ArrayList<PointData> Data)
    {
        // The filtered list is new, but it holds the same PointData objects as Data. Field edits
        // therefore reach Data, while changeLine's replacement only changes the shown list.
        ArrayList<PointData> DataArray = new ArrayList<PointData>();

        try
        {
            for(int i = 0 ; i < Data.size(); i++)
            {
                if( Data.get(i).Name.indexOf(key) != -1)
                { //所選的字有在點名內
                    DataArray.add(Data.get(i));
                }
            }


            if (DataArray.size() == 0)
            {
                setData(DataArray);
            }
            else
            {
                SelectedIndex = DataArray.get(0).Number;
                setData(DataArray);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void changeLine(PointData OnePoint)
    {
        try
        {
            // Replaces the selected point in the list currently shown. When no point has that
            // Number, the -1 index throws and the error is caught.
            DataArray.set(getIndex(SelectedIndex), OnePoint);
            ((BaseAdapter) (DataList.getAdapter())).notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -1 when no point has the Number, so changeLine then changes nothing.
     */
    private int getIndex(int Number)
    {
        for (int i = 0; i < DataArray.size(); i++)
        {
            if (DataArray.get(i).Number == Number)
                return i;
        }

        return -1;
    }

    /**
     * Does a linear search by point Number over the list currently shown. It returns null when the
     * Number is absent, for example after select has filtered that point out.
     */
    public PointData getPointData(int Number)
    {
        for (int i = 0; i < DataArray.size(); i++)
        {
            if (DataArray.get(i).Number == Number)
                return DataArray.get(i);
        }

        return null;
    }
    /**
     * Joins the digits around the last '.' with no separator, with the decimals cut or padded to
     * three, so "12.345" becomes "12345", "7.25" "7250" and "-300" "-300000", the value times
     * 1000 that setDataLine divides back. PointVADataView uses it too.
     */
    static String changeFloatToString(String inputString){
        int indexPoint=inputString.length();
        for(int i=0; i< inputString.length();i++){
            if(inputString.subSequence(i,i+1).equals(".")){
                indexPoint=i;
            }
        }

        // With no dot, indexPoint stays at the string length, so the whole text becomes the
        // integer part and the decimal part is empty before padding.
        String subString1 = inputString.substring(0, indexPoint);
        String subString2 = inputString.substring(Math.min(indexPoint+1,inputString.length()),inputString.length());

        if(subString2.length()>3)
            subString2=subString2.substring(0,3);
        while(subString2.length()<3)
            subString2+="0";
        return subString1+subString2;
    }
    public void setSelectedIndex(int SelectedIndex)
    {
        this.SelectedIndex = SelectedIndex;
    }

    public void setLastSelection()
    {
        // Passes the item count, one past the last position, as the position to select.
        DataList.setSelection(DataList.getAdapter().getCount());
    }

    public int getSelectedIndex()
    {
        return SelectedIndex;
    }

    public ArrayList<PointData> getDataArray()
    {
        return DataArray;
    }

    private int getRandomId()
    {
        // Gives a view id in the range 0 to 999999.
        return (int) (Math.random() * 1000000);
    }
}
