/*
 * Builds a form row from the cell_edit layout: a label, an input field, a unit label and a check
 * box, with the label text, label icon, initial content, hint, unit and label width read from the
 * EditCellView styled attributes in initView. The public methods configure the field after
 * inflation. setAmount, checkValid, the password setters and setBankNoMode each attach a
 * TextWatcher, and watchers added by earlier calls stay attached. Callers read the input back
 * through getUetText, whose result depends on the tag that setBankNoMode sets.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CheckUtil;
import com.fenterio.merchant.util.CommonUtil;

/**
 * 可编辑的cell
 * <p>
 * Editable cell holding a description label, an input field, a unit label and a check box that
 * setCheckListener makes visible.
 */
public class EditCellView extends CellView {
    private TextView mTxtDes;
    private EditText mEdtContent;
    private TextView mTxtUnit;
    private CheckBox mCheckBox;

    public EditCellView(Context context) {
        super(context);
    }

    public EditCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int contentView() {
        return R.layout.cell_edit;
    }

    @Override
    protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mTxtDes = (TextView) findViewById(R.id.cell_describe);
        mEdtContent = (EditText) findViewById(R.id.cell_content);
        mCheckBox = (CheckBox) findViewById(R.id.cell_chkbox);
        mTxtUnit = (TextView) findViewById(R.id.cell_unit);

        // Index 4 gives the label text, 5 the label's leading icon, 0 the initial content, 1 the
        // hint, 6 the unit and 2 the label width in ems; the array is recycled once these are
        // read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditCellView, defStyleAttr, defStyleRes);
        mTxtDes.setText(a.getText(4));
        // From API 17 the icon goes on the start side, so it follows right-to-left layouts; older
        // versions only have the left side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTxtDes.setCompoundDrawablesRelativeWithIntrinsicBounds(a.getDrawable(5), null, null, null);
        } else {

            mTxtDes.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(5), null, null, null);

        }
        CharSequence text = a.getText(0);
        // Empty or absent content leaves whatever text the layout already gave the field.
        if (!TextUtils.isEmpty(text)) {
            mEdtContent.setText(text);
        }
        mEdtContent.setHint(a.getText(1));
        mTxtUnit.setText(a.getText(6));
        // -1 is the default when the attribute is missing, so only a positive value changes the
        // label width; for example 5 makes the label five ems wide.
        int ems = a.getInt(2, -1);
        if (ems > 0) {
            mTxtDes.setEms(ems);
        }
        a.recycle();
    }

    /**
     * Switches the field to decimal-number input and runs the Amount check after every edit;
     * calling it again adds a second watcher, so the check then runs twice per edit.
     */
    public void setAmount() {
        mEdtContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckUtil.checkValid(mEdtContent, CheckUtil.CheckType.Amount);
            }
        });
    }

    /**
     * Each edit runs CheckUtil.checkValid for the given type; only the first value of res is
     * passed on, and with none the two-argument form is used.
     */
    public void checkValid(final CheckUtil.CheckType type, final int... res) {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (res.length > 0) {
                    CheckUtil.checkValid(mEdtContent, type, res[0]);
                } else {
                    CheckUtil.checkValid(mEdtContent, type);
                }
            }
        });
    }

    /**
     * Groups a card number in fours as it is typed. The "bank" tag makes getUetText pass the text
     * through CommonUtil.getCardAsn. With false nothing is changed.
     */
    public void setBankNoMode(boolean bankmode) {
        if (!bankmode)
            return;
        mEdtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdtContent.setTag("bank");
        mEdtContent.addTextChangedListener(new TextWatcher() {

            // beforeTextLength, onTextLength and konggeNumberB capture the text around each
            // change; isChanged marks an edit that still needs regrouping and also stops the
            // watcher from regrouping its own setText call.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            // Holds a copy of the changed text, filled in onTextChanged and rebuilt with spaces in
            // afterTextChanged.
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;
            int konggeNumberC;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // konggeNumberB counts the spaces before the change, so afterTextChanged can tell
                // how many spaces its regrouping added.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No regrouping when the length is unchanged, when the text is 3 characters or
                // fewer, or when this call comes from the watcher's own setText; the flag is then
                // reset so that call's afterTextChanged does nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // The cursor is read before the text is replaced, since setText moves it.
                    location = mEdtContent.getSelectionEnd();
                    int index = 0;
                    // Removes every space so the digits can be regrouped from scratch.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    konggeNumberC = 0;
                    // Inserting at 4, 9, 14 and 19 of the growing buffer puts a space after every
                    // fourth digit, up to four spaces; typing 12345 gives 1234 5.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right by the number of spaces added: typing the fifth digit
                    // of 12345 moves it from 5 to 6, past the new space. When spaces were lost it
                    // stays put and is clamped below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the new text: deleting the 5 from 1234 5 leaves 1234
                    // with the cursor at 5, which is clamped to 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // This fires the watcher again; onTextChanged sees isChanged set, clears it,
                    // and the nested afterTextChanged skips regrouping.
                    mEdtContent.setText(str);
                    Editable etable = mEdtContent.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setVisibility(VISIBLE);
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setCheck(boolean check) {
        mCheckBox.setChecked(check);
    }

    /**
     * The first argument becomes the field hint and the second the label, both string resource
     * ids.
     */
    @Override
    public void setShowView(int hint, int res) {
        mTxtDes.setText(res);
        mEdtContent.setHint(hint);
    }

    public void setShowView(String hint, String des) {
        mTxtDes.setText(des);
        mEdtContent.setHint(hint);
    }

    public void setContent(int res, String content) {
        mTxtDes.setText(res);
        mEdtContent.setText(content);
    }

    public void setShowContentDisable(int res, String content) {
        mTxtDes.setText(res);
        mEdtContent.setText(content);
        mEdtContent.setEnabled(false);
    }

    public void setShowContentDisable(String content) {
        mEdtContent.setText(content);
        mEdtContent.setEnabled(false);
    }

    public void setHint(int res) {
        mEdtContent.setHint(res);
    }

    /**
     * true masks the text and adds a PWD check watcher; false shows the text plainly but keeps any
     * watcher an earlier true call added.
     */
    public void setEditTextPassword(boolean showpwd) {
        mEdtContent.setInputType((showpwd ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_CLASS_TEXT);
        if (showpwd)
            checkValid(CheckUtil.CheckType.PWD);
    }

    public void setEditTextNumberPassword(boolean showpwd) {
        // true gives a masked numeric field plus a PAYPWD check watcher; false a plain numeric one.
        mEdtContent.setInputType(showpwd ? InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER);
        if (showpwd)
            checkValid(CheckUtil.CheckType.PAYPWD);
    }

    public void setUnit(int unitres) {
        mTxtUnit.setText(unitres);
    }

    public void setInputMothed(int type) {
        mEdtContent.setInputType(type);
    }

    public void setTextView(int text) {
        this.mTxtDes.setText(text);
    }

    public void setTextView(String text) {
        this.mTxtDes.setText(text);
    }

    public EditText getEditText() {
        return mEdtContent;
    }

    /**
     * Makes the keyboard show a search action. The listener gets the input field as its view, and
     * the action is consumed only for search, so other actions fall through to default handling.
     */
    public void setOnEditorActionListener(int res, final View.OnClickListener listener) {
        mEdtContent.setSingleLine();
        mEdtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEdtContent.setImeActionLabel(getContext().getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onClick(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Returns an empty string when the field has no Editable.
     */
    public String getUetText() {
        Editable edt = mEdtContent.getText();
        return edt != null ? "bank".equals(mEdtContent.getTag()) ?
                CommonUtil.getCardAsn(edt.toString()) : edt.toString() : "";
    }

    public void setFocus() {
        mEdtContent.requestFocus();
    }

    /**
     * Sets the error on the field before focusing it, so the message appears next to the input.
     */
    public void setFocus(CharSequence error) {
        mEdtContent.setError(error);
        mEdtContent.requestFocus();
    }

    public void setEditView(String text) {
        mEdtContent.setText(text);
    }

    public void setEditViewEnable(boolean enable) {
        mEdtContent.setEnabled(enable);
    }

    public void setDesMinEms(int minems) {
        mTxtDes.setMinEms(minems);
    }

}
