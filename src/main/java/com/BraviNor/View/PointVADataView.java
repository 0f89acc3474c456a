/*
 * Shows PointData entries as a table: a header row filled from PointData.getFeildName(), a
 * ListView of data rows below it, and grey vertical dividers laid over the columns. setData
 * installs an adapter over the given list and keeps DataArray pointing at that same list. Rows are
 * tagged with each entry's Number, and SelectedIndex holds the Number of the highlighted row, not
 * its list position. Tapping one of the first two cells of a row selects that row. Tapping any
 * other cell opens a dialog that parses the new text, writes it into the matching field of the
 * entry found by Number, and refreshes the list.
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

public class PointVADataView extends RelativeLayout implements PointDataBaseView {
    /**
     * Context used to build every child view and to show dialogs and toasts.
     */
    private final Context Ctx;
    private final WH Ruler;
    public WH Sizer;
    private LinearLayout Title;
    /**
     * Row most recently highlighted by checkIsSelect, so that its highlight can be cleared when
     * the selection moves.
     */
    private LinearLayout CurrentLine;
    public ListView DataList;
    public ArrayList<PointData> DataArray;
    /**
     * Number of the selected entry. It is compared with each row's tag and starts at 1.
     */
    public int SelectedIndex;

    /**
     * Title must be built before DataList, because the list's BELOW rule reads the title's id.
     * setLine runs last so the dividers are added after, and drawn over, both of them.
     */
    public PointVADataView(Context context) {
        super(context);
        Ctx = context;
        Ruler = new WH(context);
        SelectedIndex = 1;
        Sizer = new WH(context);
        setBackgroundResource(R.drawable.edittext_border);
        Title();
        DataList();
        setLine();
    }

    /**
     * Needs setData to have run first, because the adapter is only created there.
     */
    @Override
    public void reloadView() {
        ((BaseAdapter) DataList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The header gets the same 14 cells as a data row, so its columns line up with the data below
     * it. Disabling the cells keeps taps on the header from selecting a row or opening the edit
     * dialog.
     */
    private void Title() {
        RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Ruler.getH(5));
        Title = new LinearLayout(Ctx);
        Title.setId(getRandomId());
        Title.setLayoutParams(RP);
        Title.setOrientation(LinearLayout.HORIZONTAL);
        Title.setWeightSum(19.0f);
        addEachItem(Title);
        for (int i = 0; i < Title.getChildCount(); i++) {
            Title.getChildAt(i).setEnabled(false);
        }
        setDataLineTitle(Title, PointData.getFeildName());
        addView(Title);
    }

    private void DataList() {
        RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RP.addRule(RelativeLayout.BELOW, Title.getId());
        RP.leftMargin = 2;
        RP.rightMargin = 2;
        DataList = new ListView(Ctx);
        DataList.setId(getRandomId());
        DataList.setLayoutParams(RP);
        DataList.setFastScrollAlwaysVisible(true);
        DataList.setFastScrollEnabled(true);
        addView(DataList);
    }

    /**
     * Builds a new row for the ListView, so it uses AbsListView.LayoutParams. The caller in
     * getView sets the row's Number tag afterwards.
     */
    public LinearLayout addDataLine(PointData _PointData) {
        AbsListView.LayoutParams LP = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Ruler.getH(6));
        LinearLayout Line = new LinearLayout(Ctx);
        Line.setId(getRandomId());
        Line.setLayoutParams(LP);
        Line.setOrientation(LinearLayout.HORIZONTAL);
        Line.setWeightSum(19.0f);
        addEachItem(Line);
        setDataLine(Line, _PointData.getStrValue());
        return Line;
    }

    /**
     * Compares the row's tag (an entry Number) with SelectedIndex. When Line or its tag is null,
     * the unboxing throws, and the exception is only printed.
     */
    private void checkIsSelect(LinearLayout Line) {
        try {
            if ((Integer) Line.getTag() == SelectedIndex) {
                Line.setBackgroundColor(Color.rgb(21, 117, 234));
                CurrentLine = Line;
            } else {
                Line.setBackgroundColor(Color.argb(0, 255, 255, 255));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child order gives each cell its column index, which setDataLine and the tags rely on. The
     * first two cells are TextViews that select a row; the other twelve are EditTexts that open
     * the edit dialog. Each weight is passed to Ruler.getW as a width, not used as a layout
     * weight.
     */
    private void addEachItem(LinearLayout Line) {
        addContentText(Line, 3.6f);
        addContentText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
        addEditText(Line, 3.4f);
    }

    /**
     * Adds 15 dividers, each Sizer.getW(0.2) wide. The first is offset by getW(3.5), and each
     * later one by a further 3.38. The += runs before the call, so i = 1 uses 6.88, i = 2 uses
     * 10.26, and i = 14 uses 3.5 + 14 × 3.38 = 50.82.
     */
    private void setLine() {
        float w = (float) 3.5;
        for (int i = 0; i < 15; i++) {
            if (i == 0) {
                View VerLine = new View(Ctx);
                RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(
                        Sizer.getW(0.2), ViewGroup.LayoutParams.MATCH_PARENT);
                RP.setMargins(Sizer.getW(w), 0, 0, 0);
                VerLine.setBackgroundColor(Color.rgb(200, 201, 202));
                VerLine.setLayoutParams(RP);
                addView(VerLine);
            } else {
                View VerLine = new View(Ctx);
                RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(
                        Sizer.getW(0.2), ViewGroup.LayoutParams.MATCH_PARENT);
                RP.setMargins(Sizer.getW(w += 3.38f), 0, 0, 0);
                VerLine.setBackgroundColor(Color.rgb(200, 201, 202));
                VerLine.setLayoutParams(RP);
                addView(VerLine);
            }
        }
    }

    /**
     * The tags name the field behind each cell, and getInputClick reads them to decide which
     * PointData field to write. Index i of Values goes to child i of the row.
     */
    public void setDataLine(LinearLayout CheckedView, ArrayList<String> Values) {
        for (int i = 0; i < Values.size(); i++) {
            TextView TV = (TextView) CheckedView.getChildAt(i);
            if (i == 0) TV.setTag("*");
            else if (i == 1) TV.setTag("Num");
            else if (i == 2) TV.setTag("Name");
            else if (i == 3) TV.setTag("X");
            else if (i == 4) TV.setTag("Y");
            else if (i == 5) TV.setTag("Z");
            else if (i == 6) TV.setTag("RX");
            else if (i == 7) TV.setTag("RY");
            else if (i == 8) TV.setTag("RZ");
            else if (i == 9) TV.setTag("E");
            else if (i == 10) TV.setTag("F");
            else if (i == 11) TV.setTag("S");
            else if (i == 12) TV.setTag("UF");
            else if (i == 13) TV.setTag("TF");

            // Columns 3 to 8, 12 and 13 are stored scaled by 1000. For example, "123456" shows as
            // "123.456". Float.valueOf throws on text that is not a number.
            if ((i >= 3 && i < 9) || i > 11) {
                // The pattern gives one to three decimals: 123456 / 1000 shows as "123.456", and
                // 5000 / 1000 shows as "5.0".
                DecimalFormat DF = new DecimalFormat("##0.0##");
                Float Value = Float.valueOf(Values.get(i));
                String strValue = String.valueOf(DF.format(Value / 1000));
                // Columns 12 and 13 show the integer part:
                // "5000" becomes "5.0", then 5.
                if(i >= 9) TV.setText("" + Float.valueOf(strValue).intValue());
                else TV.setText(strValue);
            } else {
                // Columns 0 to 2 and 9 to 11 show the string exactly as given.
                TV.setText(Values.get(i));
            }
            // Grey text here replaces the white set when the cell was created.
            TV.setTextColor(Color.rgb(158, 158, 159));
        }
    }

    /**
     * Sets only the header texts and colour. Header cells get no field tags.
     */
    public void setDataLineTitle(LinearLayout CheckedView, ArrayList<String> Values) {
        for (int i = 0; i < Values.size(); i++) {
            TextView TV = (TextView) CheckedView.getChildAt(i);
            Log.e("Values.get(i)", "" + Values.get(i));
            TV.setText(Values.get(i));
            TV.setTextColor(Color.rgb(158, 158, 159));
        }
    }

    /**
     * Width comes from Ruler.getW(Weight). The long-click listener is read when the cell is built,
     * so setLongClickEvent affects only cells created after it is called. The header cells are
     * created in the constructor, before any call to it.
     */
    private void addContentText(LinearLayout Line, float Weight) {
        int w = Ruler.getW(Weight);
        LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
                w,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        TextView ContentText = new TextView(Ctx);
        ContentText.setId(getRandomId());
        ContentText.setLayoutParams(LP1);
        ContentText.setSingleLine(true);
        ContentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ruler.getTextSize(18));
        ContentText.setTextColor(Color.rgb(255, 255, 255));
        ContentText.setPadding(0, 0, 0, 0);
        ContentText.setTypeface(Ruler.getTypeface(WH.Typefaces.Type1));
        ContentText.setBackgroundResource(R.drawable.textview_border);
        ContentText.setOnClickListener(ClickEvent);
        ContentText.setOnLongClickListener(longClickEvent);
        Line.addView(ContentText);
    }

    /**
     * Reads the row's Number tag into SelectedIndex, then clears the old row before highlighting
     * the new one. In the reverse order, CurrentLine would already point to the new row, and the
     * old row would stay blue. Rows with no tag throw on unboxing, and that exception is ignored.
     */
    private View.OnClickListener ClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                LinearLayout PartentView = (LinearLayout) v.getParent();
                SelectedIndex = (Integer) PartentView.getTag();
                checkIsSelect(CurrentLine);
                checkIsSelect(PartentView);
            } catch (Exception ignored) {
            }
        }
    };

    private View.OnLongClickListener longClickEvent;

    public void setLongClickEvent(View.OnLongClickListener longClickEvent) {
        this.longClickEvent = longClickEvent;
    }

    /**
     * Index is the entry Number taken from the row tag, and tag is the field name set by
     * setDataLine. The dialog starts with the cell's current text.
     */
    private View.OnClickListener getInputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout PartentView = (LinearLayout) v.getParent();
            final int Index = (Integer) PartentView.getTag();
            final String tag = (String) v.getTag();
            Log.e("tag", tag);
            final EditText mEditId = (EditText) v;
            final String PrevName = mEditId.getText().toString();
            final EditText ValueInput = new EditText(Ctx);
            ValueInput.setText(mEditId.getText().toString());
            ValueInput.setSingleLine();
            new AlertDialog.Builder(Ctx)
                    .setView(ValueInput)
                    .setPositiveButton("\u78ba\u8a8d", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String newName = ValueInput.getText().toString();
                            // Unchanged text closes the dialog without refreshing anything.
                            if (newName.equals(PrevName)) return;
                            if (newName.equals("")) {
                                Toast.makeText(Ctx, "\u4e0d\u53ef\u70ba\u7a7a\u503c\u3002", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only the Name column is checked for duplicates. The check runs
                            // against DataArray, the list last passed to setData.
                            if (tag.equals("Name") && PointData.isContainName(newName, DataArray)) {
                                Toast.makeText(Ctx, "\u5df2\u6709\u76f8\u540c\u540d\u7a31\u3002", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            PointData SelectedData;
                            // The entry is looked up by its Number, so a filtered list still
                            // finds the shown row.
                            SelectedData = getPointData(Index);
                            // Integer fields other than the E, F and S flags take the value times
                            // 1000: the digits with the '.' removed and three decimals. For
                            // example, "123.456" becomes "123456" and "7.25" "7250".
                            try {
                            String tmp = PointDataView.changeFloatToString(newName);
                            if (tag.equals("Name")) {
                                SelectedData.Name = newName;
                            } else if (tag.equals("X")) {
                                SelectedData.X = Long.valueOf(tmp);
                            } else if (tag.equals("Y")) {
                                SelectedData.Y = Long.valueOf(tmp);
                            } else if (tag.equals("Z")) {
                                SelectedData.Z = Long.valueOf(tmp);
                            } else if (tag.equals("RX")) {
                                SelectedData.RX = Long.valueOf(tmp);
                            } else if (tag.equals("RY")) {
                                SelectedData.RY = Long.valueOf(tmp);
                            } else if (tag.equals("RZ")) {
                                SelectedData.RZ = Long.valueOf(tmp);
                            } else if (tag.equals("E")) {
                                // E, F and S are parsed from the raw text, so "7.5" throws
                                // NumberFormatException and is rejected with the toast.
                                SelectedData.E = Long.valueOf(newName);
                            } else if (tag.equals("F")) {
                                SelectedData.F = Long.valueOf(newName);
                            } else if (tag.equals("S")) {
                                SelectedData.S = Long.valueOf(newName);
                            } else if (tag.equals("UF")) {
                                SelectedData.UF = Integer.valueOf(tmp);
                            } else if (tag.equals("TF")) {
                                SelectedData.TF = Integer.valueOf(tmp);
                            }
                            } catch (NumberFormatException e) {
                                Toast.makeText(Ctx, "\u8f38\u5165\u683c\u5f0f\u932f\u8aa4\u3002", Toast.LENGTH_SHORT).show();
                                // Each call assigns a single field, and it parses before
                                // assigning, so a failed parse leaves the entry unchanged and
                                // skips the refresh.
                                return;
                            }
                            ((BaseAdapter) DataList.getAdapter()).notifyDataSetChanged();
                        }
                    }).show();
            // Moves focus into the dialog's input after the dialog is shown.
            ValueInput.requestFocus();
        }
    };

    /**
     * The cell is not focusable, so a tap reaches getInputClick instead of opening the keyboard,
     * and edits happen only through the dialog. The length filter also applies to setText, so a
     * shown value is capped at 15 characters.
     */
    private void addEditText(LinearLayout Line, float Weight) {
        int w = Ruler.getW(Weight);
        LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
                w,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        EditText ContentText = new EditText(Ctx);
        ContentText.setId(getRandomId());
        ContentText.setLayoutParams(LP1);
        ContentText.setSingleLine(true);
        ContentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ruler.getTextSize(18));
        ContentText.setTextColor(Color.rgb(255, 255, 255));
        ContentText.setPadding(0, 0, 0, 0);
        ContentText.setTypeface(Ruler.getTypeface(WH.Typefaces.Type1));
        ContentText.setBackgroundResource(R.drawable.textview_border);
        ContentText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ContentText.setInputType(InputType.TYPE_CLASS_TEXT);
        ContentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        ContentText.setFocusable(false);
        ContentText.setClickable(true);
        ContentText.setOnClickListener(getInputClick);
        Line.addView(ContentText);
    }

    /**
     * Each call replaces the adapter. The first visible position is saved beforehand and restored
     * afterwards, so the list keeps its scroll position when the data changes.
     */
    @Override
    public void setData(final ArrayList<PointData> PointDataArray) {
        this.DataArray = PointDataArray;
        int beforeIndex = DataList.getFirstVisiblePosition();
        DataList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PointDataArray.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position, not the PointData. getPointData is the way to look up an
                // entry.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PointData OneData = PointDataArray.get(position);
                LinearLayout Line;
                // A recycled row keeps its cells and only refills their text. A new row is built
                // only when there is no view to reuse.
                if (convertView == null) {
                    Line = addDataLine(OneData);
                } else {
                    Line = (LinearLayout) convertView;
                    setDataLine(Line, OneData.getStrValue());
                    Log.e("OneData.getStrValue()",OneData.getStrValue().get(7));
                }
                // The tag is reset on every call, because a recycled row still carries the
                // previous entry's Number.
                Line.setTag(OneData.Number);
                checkIsSelect(Line);
                return Line;
            }
        });
        DataList.setSelection(beforeIndex);
    }

    /**
     * Keeps entries whose Name contains Word. The match is case-sensitive, and an empty Word
     * matches every entry. When there are matches, the first match becomes selected; with no
     * matches, SelectedIndex stays as it was and an empty list is shown. A null Name throws before
     * setData runs, so the view stays unchanged.
     */
    @Override
    public void select(String Word, ArrayList<PointData> PointDataArray) {
        ArrayList<PointData> result = new ArrayList<>();
        try {
            for (int i = 0; i < PointDataArray.size(); i++) {
                if (PointDataArray.get(i).Name.indexOf(Word) != -1)
                    result.add(PointDataArray.get(i));
            }
            if (result.size() == 0) {
                setData(result);
            } else {
                SelectedIndex = result.get(0).Number;
                setData(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the entry whose Number equals SelectedIndex. When none matches, getIndex returns
     * -1, set throws, and the exception is only printed.
     */
    @Override
    public void changeLine(PointData OneData) {
        try {
            DataArray.set(getIndex(SelectedIndex), OneData);
            ((BaseAdapter) DataList.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns -1 when no entry matches.
     */
    private int getIndex(int Num) {
        // Linear scan over the list. With duplicate Numbers, the first match wins.
        for (int i = 0; i < DataArray.size(); i++) {
            if (DataArray.get(i).Number == Num) return i;
        }
        return -1;
    }

    /**
     * Uses the same scan as getIndex but returns the entry itself, or null when no entry matches.
     */
    @Override
    public PointData getPointData(int Num) {
        for (int i = 0; i < DataArray.size(); i++)
            if (DataArray.get(i).Number == Num) return DataArray.get(i);
        return null;
    }

    /**
     * Does not repaint anything. The new highlight appears the next time getView runs, for example
     * after reloadView.
     */
    public void setSelectedIndex(int SelectedIndex) {
        this.SelectedIndex = SelectedIndex;
    }

    @Override
    public void setLastSelection() {
        // Passes the item count, one past the last row's position. Needs an adapter, which only
        // setData installs.
        DataList.setSelection(DataList.getAdapter().getCount());
    }

    /**
     * Returns a value from 0 to 999999. The ids let views be placed relative to each other, as
     * DataList is placed below the title's id.
     */
    private int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    @Override
    public int getSelectedIndex() {
        // Returns an entry Number, not a list position.
        return SelectedIndex;
    }

    public ArrayList<PointData> getDataArray() {
        // Returns the list held by this view itself, so changes to it show after reloadView.
        return DataArray;
    }
}
