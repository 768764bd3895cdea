/*
 * Drives an EditCellView in a Robolectric activity and checks what its attributes and setters do
 * to the inner EditText. It covers the label, hint, unit and text taken from attributes, and check
 * types that set or clear an error as characters arrive. It also covers the password and
 * number-password input types, bank-number grouping by fours, and the search action and check-box
 * listeners. The helpers type and error always read the edt field, so a test that builds another
 * cell must point edt at that cell's EditText first.
 */
package com.dorlavik.views;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CheckUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditCellViewTest {

    private Activity activity;
    private EditCellView cell;
    private EditText edt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text attribute "138" stays in the field, so tests that need an empty field call
        // setEditView("") before typing.
        cell = new EditCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.describe, "@string/phone")
                .addAttribute(android.R.attr.hint, "@string/phone_hint")
                .addAttribute(R.attr.unit, "元")
                .addAttribute(android.R.attr.text, "138")
                .build());
        activity.setContentView(cell);
        edt = cell.getEditText();
    }

    /**
     * Inserts one character at a time at the cursor, so text watchers see each keystroke rather
     * than one replace; each insert moves the cursor past the new character.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            edt.getText().insert(edt.getSelectionEnd(), String.valueOf(key));
        }
    }

    /**
     * Gives the error as a String so it can be compared with resource strings, or null when none
     * is set.
     */
    private String error() {
        return edt.getError() == null ? null : edt.getError().toString();
    }

    @Test
    public void attributesFillLabelInputHintAndUnit() {
        assertEquals(activity.getString(R.string.phone), ((TextView) cell.findViewById(R.id.cell_describe)).getText().toString());
        assertEquals(activity.getString(R.string.phone_hint), edt.getHint().toString());
        assertEquals("元", ((TextView) cell.findViewById(R.id.cell_unit)).getText().toString());
        assertEquals("138", cell.getUetText());
    }

    @Test
    public void checkWatchersMarkBadInputAsTyped() {
        cell.checkValid(CheckUtil.CheckType.PHONE);
        // The cursor goes after the preset "138", so typed digits append: "1380013800" has ten
        // digits and shows tel_hint, and one more "0" makes eleven and clears it.
        edt.setSelection(3);
        type("0013800");
        assertEquals(activity.getString(R.string.tel_hint), error());
        type("0");
        assertNull(error());

        EditCellView amount = new EditCellView(activity);
        // A second cell with no attributes; from here on, type and error act on its EditText.
        amount.setAmount();
        edt = amount.getEditText();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, edt.getInputType());
        // Three decimals set amount_error, and replacing the whole text with two decimals clears
        // it, so the check also runs on setText and not only on typing.
        type("12.345");
        assertEquals(activity.getString(R.string.amount_error), error());
        edt.setText("12.34");
        assertNull(error());
    }

    @Test
    public void passwordModesMaskAndCheck() {
        cell.setEditView("");
        cell.setEditTextPassword(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edt.getInputType());
        // Three characters set pwderror and six clear it; the seven-digit number password below
        // still gets paypwd_error.
        type("abc");
        assertEquals(activity.getString(R.string.pwderror), error());
        type("def");
        assertNull(error());

        cell.setEditView("");
        cell.setEditTextNumberPassword(true);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, edt.getInputType());
        type("1234567");
        assertEquals(activity.getString(R.string.paypwd_error), error());

        EditCellView shown = new EditCellView(activity);
        // False gives the visible-password variation, and a one-character entry sets no error
        // there.
        shown.setEditTextPassword(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown.getEditText().getInputType());
        shown.getEditText().setText("a");
        assertNull(shown.getEditText().getError());
    }

    @Test
    public void shownNumberPasswordKeepsTheNumberClass() {
        cell.setEditTextNumberPassword(false);
        // Only the class bits are compared, so the variation is free to change in the shown mode.
        assertEquals(InputType.TYPE_CLASS_NUMBER, edt.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void bankModeGroupsDigitsByFour() {
        cell.setEditView("");
        cell.setBankNoMode(true);
        // Nineteen digits come out as four groups of four and one of three, with the cursor at the
        // end; getUetText returns the digits without spaces.
        type("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", edt.getText().toString());
        assertEquals(edt.length(), edt.getSelectionEnd());
        assertEquals("6222021234567890123", cell.getUetText());

        // Removing the last four characters takes the space and "123". Deleting the space at index
        // 4 next is undone by regrouping, so the text is unchanged while getUetText drops to
        // sixteen digits.
        edt.getText().delete(edt.length() - 4, edt.length());
        assertEquals("6222 0212 3456 7890", edt.getText().toString());
        edt.getText().delete(4, 5);
        assertEquals("6222 0212 3456 7890", edt.getText().toString());
        assertEquals("6222021234567890", cell.getUetText());
    }

    @Test
    public void searchActionAndCheckBoxCallTheirListeners() {
        final List<String> calls = new ArrayList<>();
        cell.setOnEditorActionListener(R.string.search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("search");
            }
        });
        assertEquals(EditorInfo.IME_ACTION_SEARCH, edt.getImeOptions());
        // A Done action does not reach the listener; only the search action set in imeOptions
        // does.
        edt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(calls.isEmpty());
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[search]", calls.toString());

        CheckBox box = (CheckBox) cell.findViewById(R.id.cell_chkbox);
        assertEquals(View.GONE, box.getVisibility());
        // The check box stays gone until a listener is set, and a click then passes checked true.
        cell.setCheckListener((button, checked) -> calls.add("checked " + checked));
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        assertEquals("[search, checked true]", calls.toString());
    }
}
