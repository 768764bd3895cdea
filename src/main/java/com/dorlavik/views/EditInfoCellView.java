/*
 * Shows a labelled value that the user can edit in place. A TextView displays the value and an
 * EditText takes input, and focus changes and taps swap which of the two is visible. Gaining
 * focus, or a tap on the cell, copies the displayed text into the field. Losing focus copies the
 * edited text back. Text set through setContent or setShowView only reaches the displayed
 * TextView, while getContent reads the EditText, so getContent returns the new text only after a
 * swap has copied it over.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

public class EditInfoCellView extends CellView {
    private TextView mTxtDes;
    private EditText mEdtContent;
    private TextView mTxtContent;

    public EditText getEdtContent() {
        return mEdtContent;
    }

    public EditInfoCellView(Context context) {
        super(context);
    }

    public EditInfoCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditInfoCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int contentView() {
        return R.layout.cell_editinfo;
    }

    @Override
    protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mTxtDes = (TextView) findViewById(R.id.editinfo_txt_des);
        mEdtContent = (EditText) findViewById(R.id.editinfo_edt_content);
        mTxtContent = (TextView) findViewById(R.id.editinfo_txt_content);

        // Index 4 gives the label, 0 the displayed content and 1 its hint; the EditText gets none
        // of these until a swap copies the text.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.EditInfoCellView, defStyleAttr, defStyleRes);
        mTxtDes.setText(a.getText(4));
        mTxtContent.setText(a.getText(0));
        mTxtContent.setHint(a.getText(1));
        a.recycle();

        mEdtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the edited text is carried back to the display, so what was typed
                // stays visible.
                if (!hasFocus) {
                    mTxtContent.setVisibility(VISIBLE);
                    mEdtContent.setVisibility(GONE);
                    CharSequence change = mEdtContent.getText();
                    mTxtContent.setText(change);
                } else {
                    mEdtContent.setVisibility(VISIBLE);
                    mTxtContent.setVisibility(GONE);
                    // This setText fires any watchers from addOnChangeListener even when the user
                    // typed nothing.
                    mEdtContent.setText(mTxtContent.getText());
                    CommonUtil.controlKeyBoard(mEdtContent, false);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the field is hidden; requesting focus then also runs the focus
                // listener above, which copies the text a second time.
                if (mEdtContent.getVisibility() == GONE) {
                    mTxtContent.setVisibility(GONE);
                    mEdtContent.setVisibility(VISIBLE);
                    mEdtContent.setText(mTxtContent.getText());
                    mEdtContent.requestFocus();
                }
            }
        });
    }

    public void setShowView(String content, String des) {
        mTxtContent.setText(content);
        mTxtDes.setText(des);
    }

    public void setContent(String content) {
        mTxtContent.setText(content);
    }
    public String getContent() {
        return mEdtContent.getText().toString();
    }

    /**
     * Leaves the cell in input form with no label or display text; a later focus loss brings back
     * the display but not the label.
     */
    public void setEditHint(String hint) {
        mTxtContent.setVisibility(GONE);
        mTxtDes.setVisibility(GONE);
        mEdtContent.setVisibility(VISIBLE);
        mEdtContent.setHint(hint);
    }
    public void setFocus(CharSequence error) {
        mTxtContent.setVisibility(GONE);
        mTxtDes.setVisibility(GONE);
        mEdtContent.setVisibility(VISIBLE);
        mEdtContent.setError(error);
        mEdtContent.requestFocus();
    }

    public void setInputType(int type) {
        mEdtContent.setInputType(type);
    }

    public void addOnChangeListener(final OnEditChangeListener listener) {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null listener is tolerated; the callback gets this cell and the whole text
                // after every change.
                if (listener != null) {
                    listener.onChange(EditInfoCellView.this, s);
                }
            }
        });
    }

    public interface OnEditChangeListener {
        void onChange(EditInfoCellView view, CharSequence s);
    }
}
