/*
 * Binds each widget of a CustomForm to one recycled row, showing only the section for the widget's
 * type: free text, radio buttons, checkboxes or a dropdown, or an error section for any other
 * type. When the form stores answers, saved responses are put back into the controls at bind time.
 * Each edit rewrites the widget's arResponses, sets its valid flag, tints the validity strip green
 * or red and calls verifValidity on the callback so the screen can reassess the whole form.
 * Per-row lookup maps on the holder translate control ids or labels back to answer keys.
 */
package com.jaldenia.fleet.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Data.ACustomFormWidget;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.ICustomFormViewRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomFormAdapter extends RecyclerView.Adapter<CustomFormAdapter.CustomViewHolder> {

    /**
     * Application context, used for colours, strings, the generated radio and check boxes and the
     * input method service; inflation uses the parent's context instead.
     */
    private Context mContext = AppSingleton.getInstance().getAppContext();
    private ICustomFormViewRefresh mCallback;
    /**
     * Source of the widget list and of the store-answers flag; the widgets' arResponses and valid
     * flags are changed in place as the user edits.
     */
    private CustomForm customForm;

    public CustomFormAdapter(ICustomFormViewRefresh mCallback, CustomForm customForm) {
        this.mCallback = mCallback;
        this.customForm = customForm;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.layout_custom_form_item, parent, false);
        return new CustomViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        // Widget for this row; its arValues map answer keys to display labels, and its arResponses
        // holds the chosen keys or the typed text.
        final ACustomFormWidget ligne = customForm.arWidgets.get(position);

        // Tint for the generated radio and check boxes: gray while unchecked, green when checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                Color.GRAY,
                mContext.getResources().getColor(R.color.green_cf)
        };

        ColorStateList myList = new ColorStateList(states, colors);

        // An empty title or subtitle hides its view, so no blank line is left in the row.
        if (ligne.getTitle().length() > 0) {
            holder.title.setText(ligne.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else holder.title.setVisibility(View.GONE);

        if (ligne.getSubtitle().length() > 0) {
            holder.subtitle.setText(ligne.getSubtitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else holder.subtitle.setVisibility(View.GONE);

        // Holders are recycled, so every type section is hidden and the OK section shown before
        // the widget's own section is made visible.
        holder.cstrItemTextInput.setVisibility(View.GONE);
        holder.cstrItemSingleChoice.setVisibility(View.GONE);
        holder.cstrItemMultipleChoice.setVisibility(View.GONE);
        holder.cstrItemDropDown.setVisibility(View.GONE);
        holder.cstrItemNOK.setVisibility(View.GONE);
        holder.cstrItemOk.setVisibility(View.VISIBLE);

        switch (ligne.getType()) {
            case TextInput:
                holder.cstrItemTextInput.setVisibility(View.VISIBLE);
                // The previous bind's watcher is removed before setText; otherwise restoring this
                // row's text would fire it and write into another widget's responses.
                if (holder.textWatcher != null) {
                    holder.edtItemInputText.removeTextChangedListener(holder.textWatcher);
                }

                holder.edtItemInputText.setHint(Html.fromHtml("<small><i>" + ligne.getPlaceholder() + "</i></small>"));
                if (customForm.getStoreAnswers()) {
                    // Stored responses are joined with no separator; the watcher always keeps a
                    // single entry, so this normally restores that one string.
                    holder.edtItemInputText.setText(TextUtils.join("", ligne.arResponses));
                }
                // Restored text that is long enough is marked valid at once, and with a min length
                // of 0 even an empty field passes. A shorter text is not marked here; the watcher
                // tints it red on the first edit.
                if (holder.edtItemInputText.getText().length() >= ligne.getMinLength()) {
                    holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                    ligne.isValid(true);
                    mCallback.verifValidity();
                }
                holder.textWatcher = new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example: with min length 3, typing "ab" tints red and sets invalid, and
                        // a third character turns it green. Each time, the responses are replaced
                        // by the whole current text.
                        if (holder.edtItemInputText.getText().length() >= ligne.getMinLength()) {
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                            ligne.isValid(true);
                        } else {
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.red_cf)));
                            ligne.isValid(false);
                        }
                        ligne.arResponses.clear();
                        ligne.arResponses.add(holder.edtItemInputText.getText().toString());
                        mCallback.verifValidity();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                };
                holder.edtItemInputText.addTextChangedListener(holder.textWatcher);
                switch (ligne.getKeyboardType()) {
                    case "numericpad":
                        // Numeric password keypad, with the text shown in clear by the transformation method
                        holder.edtItemInputText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                        holder.edtItemInputText.setTransformationMethod(new NumericKeyBoardTransformationMethod());
                        break;
                    default:
                        holder.edtItemInputText.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
                break;

            case SingleChoice:
                // A fresh map per bind translates radio ids, which are their indexes, back to
                // answer keys.
                holder.arValues = new LinkedHashMap<>();
                holder.cstrItemSingleChoice.setVisibility(View.VISIBLE);
                holder.rgItemSingleChoice.removeAllViews();
                RadioButton[] rbChoices = new RadioButton[ligne.arValues.size()];
                int i = 0;
                Iterator itr = ligne.arValues.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) itr.next();
                    rbChoices[i] = new RadioButton(mContext);
                    rbChoices[i].setText(entry.getValue());
                    // The id is the entry's position in the widget's arValues iteration order, the
                    // same key used in holder.arValues.
                    rbChoices[i].setId(i);
                    rbChoices[i].setButtonTintList(myList);
                    rbChoices[i].setTextColor(mContext.getResources().getColor(R.color.textDark));
                    // A button whose key is among the stored responses starts checked, and the
                    // widget is marked valid before any user action.
                    if (customForm.getStoreAnswers()) {
                        if (ligne.arResponses.contains(entry.getKey())) {
                            rbChoices[i].setChecked(true);
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                            ligne.isValid(true);
                            mCallback.verifValidity();
                        }
                    }
                    holder.arValues.put(i, entry.getKey());
                    holder.rgItemSingleChoice.addView(rbChoices[i]);
                    i++;
                }

                // Each check change replaces the responses with the single key that
                // holder.arValues maps from checkedId, and marks the widget valid.
                holder.rgItemSingleChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                        ligne.arResponses.clear();
                        ligne.arResponses.add(holder.arValues.get(checkedId));
                        ligne.isValid(true);
                        mCallback.verifValidity();
                    }
                });
                break;
            case MultipleChoice:
                ArrayList<String> checkBoxCache = new ArrayList<>();
                holder.cstrItemMultipleChoice.setVisibility(View.VISIBLE);
                holder.cbgItemMultipleChoice.removeAllViews();
                holder.arValues = new LinkedHashMap<>();
                // arCheck holds each box's checked state by index and is seeded with each box's
                // restored state below.
                holder.arCheck.clear();

                CheckBox[] cbitems = new CheckBox[ligne.arValues.size()];
                int j = 0;
                Iterator it = ligne.arValues.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                    cbitems[j] = new CheckBox(mContext);
                    cbitems[j].setText(entry.getValue());
                    cbitems[j].setId(j);
                    cbitems[j].setFocusable(true);
                    cbitems[j].setButtonTintList(myList);
                    cbitems[j].setTextColor(mContext.getResources().getColor(R.color.textDark));
                    if (customForm.getStoreAnswers()) {
                        if (ligne.arResponses.contains(entry.getKey())) {
                            cbitems[j].setChecked(true);
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                            ligne.isValid(true);
                            mCallback.verifValidity();
                        }
                    }
                    // Captured copy of the index, so each click listener updates its own entry in
                    // arCheck.
                    final int buttonIndex = j;
                    cbitems[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            // The clicked box's state is recorded first; the answer is then
                            // rebuilt from every entry in arCheck rather than adjusted by one key.
                            if (((CheckBox) v).isChecked()) {
                                holder.arCheck.put(buttonIndex, true);
                            } else {
                                holder.arCheck.put(buttonIndex, false);
                            }

                            // Starts from red, invalid and empty responses; the loop turns it
                            // green and adds a key for each checked box. Example: boxes A, B, C
                            // with A and C checked give responses A and C and a valid widget;
                            // unchecking both leaves it invalid. Keys follow HashMap order, which
                            // need not match display order.
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.red_cf)));
                            ligne.arResponses.clear();
                            ligne.isValid(false);

                            // Valid as soon as at least one box is checked
                            for (Map.Entry<Integer, Boolean> entry1 : holder.arCheck.entrySet()) {
                                if (entry1.getValue()) {
                                    ligne.isValid(true);
                                    ligne.arResponses.add(holder.arValues.get(entry1.getKey()));
                                    holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                                }
                            }
                            mCallback.verifValidity();
                        }
                    });
                    holder.arValues.put(j, entry.getKey());
                    // Seeding with the restored state keeps restored boxes counted when a later
                    // click rebuilds the answer.
                    holder.arCheck.put(j, cbitems[j].isChecked());
                    holder.cbgItemMultipleChoice.addView(cbitems[j]);
                    j++;
                }
                break;
            case DropDown:
                // Sentinel meaning no stored answer matched; it must exceed the adapter's count
                // for the selection below to work.
                int position2Select = 999999;

                holder.cstrItemDropDown.setVisibility(View.VISIBLE);

                ArrayList<String> arKVBis = new ArrayList<String>();

                int i22 = 0;
                // Labels are listed in arValues order, so i22 is each value's spinner position; if
                // several stored answers match, the last one wins.
                for (Map.Entry<String, String> entry : ligne.arValues.entrySet()) {
                    if (customForm.getStoreAnswers()) {
                        if (ligne.arResponses.contains(entry.getKey())) {
                            ligne.isValid(true);
                            mCallback.verifValidity();
                            position2Select = i22;
                        }
                    }
                    arKVBis.add(entry.getValue());
                    // Reverse lookup from label to key for the selection listener; two values
                    // sharing a label resolve to the later key.
                    holder.arKV.put(entry.getValue(), entry.getKey());
                    i22++;
                }

                // Last entry is the hint shown when nothing is selected
                arKVBis.add((ligne.getPlaceholder().length() > 2 ? ligne.getPlaceholder() : mContext.getString(R.string.select_value)));

                final HintAdapter aa = new HintAdapter(mContext, android.R.layout.simple_list_item_1, arKVBis);
                holder.spItemDropDown.setAdapter(aa);
                // Example: values A, B, C plus the hint. With stored answer B, position2Select is
                // 1 and B is selected; with no match, the sentinel exceeds the count, so index
                // aa.getCount() is selected instead.
                holder.spItemDropDown.setSelection(aa.getCount() < position2Select ? aa.getCount() : position2Select);
                // The listener treats a selection at this position, the same index chosen above
                // when nothing matched, as no answer.
                final int intCnt = aa.getCount();
                holder.spItemDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        hideKeyboard(view);
                        ligne.arResponses.clear();
                        // A real answer needs non-empty text at a position other than intCnt. The
                        // key is added only if the label is in arKV, and the widget is marked
                        // valid either way. The spinner's first child, the displayed selection, is
                        // darkened for a real choice and grayed otherwise.
                        if (holder.spItemDropDown.getSelectedItem().toString().length() > 0 && position != intCnt) {
                            if (holder.arKV.containsKey(holder.spItemDropDown.getSelectedItem().toString())) {
                                ligne.arResponses.add(holder.arKV.get(holder.spItemDropDown.getSelectedItem().toString()));
                            }
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.green_cf)));
                            ligne.isValid(true);
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                        } else {
                            ligne.isValid(false);
                            holder.cstrItemValidity.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.red_cf)));
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        }
                        mCallback.verifValidity();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;
            default:
                // Unknown widget types show the error section in place of the normal row content.
                holder.cstrItemNOK.setVisibility(View.VISIBLE);
                holder.cstrItemOk.setVisibility(View.GONE);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // Any exception, such as a null form or widget list, yields an empty list instead of a
        // crash.
        try {
            return customForm.arWidgets.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Closes the soft keyboard, which a text field may have left open, when the user taps a
     * checkbox or picks a dropdown value.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Holds one row's views plus per-row state kept across recycling: the index-to-key map, the
     * checkbox states, the label-to-key map and the current text watcher. Each bind reuses these
     * fields for whichever widget type the row now shows.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public String field;
        public TextView title;
        public TextView subtitle;
        public EditText edtItemInputText;
        public RadioGroup rgItemSingleChoice;
        public LinearLayout cbgItemMultipleChoice;
        public Spinner spItemDropDown;
        public ConstraintLayout cstrParentItem;
        public ConstraintLayout cstrItemTextInput;
        public ConstraintLayout cstrItemSingleChoice;
        public ConstraintLayout cstrItemMultipleChoice;
        public ConstraintLayout cstrItemDropDown;
        public ConstraintLayout cstrItemValidity;
        public ConstraintLayout cstrItemOk;
        public ConstraintLayout cstrItemNOK;
        public LinkedHashMap<Integer, String> arValues = new LinkedHashMap<>();
        public HashMap<Integer, Boolean> arCheck = new HashMap<>();
        public HashMap<String, String> arKV = new HashMap<>();
        public TextWatcher textWatcher;

        public CustomViewHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.itTxtTitle);
            subtitle = itemView.findViewById(R.id.itTxtSubtitle);
            edtItemInputText = itemView.findViewById(R.id.edtItemInputText);
            rgItemSingleChoice = itemView.findViewById(R.id.rgItemSingleChoice);
            cbgItemMultipleChoice = itemView.findViewById(R.id.cbgItemMultipleChoice);
            spItemDropDown = itemView.findViewById(R.id.spItemDropDown);

            cstrParentItem = itemView.findViewById(R.id.cstrParentItem);
            cstrItemTextInput = itemView.findViewById(R.id.cstrItemTextInput);
            cstrItemSingleChoice = itemView.findViewById(R.id.cstrItemSingleChoice);
            cstrItemMultipleChoice = itemView.findViewById(R.id.cstrItemMultipleChoice);
            cstrItemDropDown = itemView.findViewById(R.id.cstrItemDropDown);

            cstrItemValidity = itemView.findViewById(R.id.cstrItemValidity);
            cstrItemOk = itemView.findViewById(R.id.cstrItemOk);
            cstrItemNOK = itemView.findViewById(R.id.cstrItemNOK);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * getTransformation returns the source unchanged, so a field keeps the numeric password input
     * type while the inherited masking never applies.
     */
    public static class NumericKeyBoardTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }
}
