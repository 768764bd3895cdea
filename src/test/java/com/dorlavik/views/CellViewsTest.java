/*
 * Builds each cell view of this package in code on a bare Activity, passing attributes through
 * Robolectric attribute sets rather than layout XML, and checks what each view shows and how it
 * reacts. setUp gives every test a fresh vertical LinearLayout as the content view, so views that
 * need a parent, a window or a focus change can be attached to it. The xhdpi qualifier fixes the
 * screen density, and the pixel counts in the padding and divider checks rely on it.
 */
package com.dorlavik.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CellViewsTest {

    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /**
     * Reads the shown text of a TextView found by id under any view, including a toast's view or a
     * dialog's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds an attribute set holding only lineStyle, used by the CellView padding, background and
     * divider checks.
     */
    private static AttributeSet style(String lineStyle) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.lineStyle, lineStyle).build();
    }

    @Test
    public void spinnerShowsNamesAndGivesIds() {
        SpinnerCellView cell = new SpinnerCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.describe, "Card").build());
        root.addView(cell);
        // Runs the work the added view posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Card", text(cell, R.id.cell_describe));
        // The default entries, R.array.choose, are empty: nothing is selected.
        assertEquals(0, cell.getSpinner().getCount());
        assertNull(cell.getCurrentData());

        // Each entry is id:name: the spinner shows the name and getCurrentData gives the id, and
        // an id written as null reads back as Java null, as the next checks show.
        cell.setCellData("Card", new String[]{"null:All", "7:Gold"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All", ((TextView) cell.getSpinner().getSelectedView()).getText().toString());
        assertNull(cell.getCurrentData());
        // Selecting the second entry, 7:Gold, makes its id 7 the current data.
        cell.getSpinner().setSelection(1);
        assertEquals("7", cell.getCurrentData());
        // Rendering position 1 gives the name Gold, so the adapter shows names and not ids.
        assertEquals("Gold", ((TextView) cell.getSpinner().getAdapter().getView(1, null, root)).getText().toString());
    }

    @Test
    public void preferenceShowsItsAttributes() {
        // Every visible property comes from attributes: the describe text and colour, the content
        // text, hint, colour and gravity, and an icon from src.
        PreferenceCellView cell = new PreferenceCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.describe, "Cache")
                .addAttribute(R.attr.describeColor, "#ff00ff00")
                .addAttribute(android.R.attr.text, "12KB")
                .addAttribute(android.R.attr.hint, "none")
                .addAttribute(android.R.attr.textColor, "#ffff0000")
                .addAttribute(android.R.attr.gravity, "right")
                .addAttribute(android.R.attr.src, "@drawable/icon_setting")
                .build());
        TextView content = (TextView) cell.findViewById(R.id.cell_content);
        TextView describe = (TextView) cell.findViewById(R.id.cell_describe);
        assertEquals("Cache", describe.getText().toString());
        assertEquals(0xff00ff00, describe.getCurrentTextColor());
        assertEquals("12KB", cell.getText().toString());
        assertEquals("none", content.getHint().toString());
        assertEquals(0xffff0000, content.getCurrentTextColor());
        // Masked so only the horizontal part of the gravity is compared, since vertical bits may
        // be set as well.
        assertEquals(Gravity.RIGHT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.cell_icon).getVisibility());
        // A 0 in the BELOW slot means the default cell type sets no BELOW rule on the content.
        assertEquals(0, ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        // The summary type puts the content below the describe text and hides the icon.
        PreferenceCellView summary = new PreferenceCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cellType, "summary").build());
        View summaryContent = summary.findViewById(R.id.cell_content);
        assertEquals(R.id.cell_describe, ((RelativeLayout.LayoutParams) summaryContent.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        assertEquals(View.GONE, summary.findViewById(R.id.cell_icon).getVisibility());
    }

    @Test
    public void timePickerOpensOnTheShownDateAndWritesThePickedOne() {
        TimePickerCellView cell = new TimePickerCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "2016-03-05").build());
        root.addView(cell);
        cell.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DatePicker picker = dialog.getDatePicker();
        // DatePicker months count from 0, so 2016-03-05 opens as year 2016, month 2, day 5.
        assertEquals("2016 2 5", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
        // The picked year 2017, month 0, day 9 must come back as the zero-padded text 2017-01-09.
        dialog.updateDate(2017, 0, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work, so anything the click posted has happened before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017-01-09", cell.getText().toString());
    }

    @Test
    public void timePickerOpensOnTodayBeforeADateIsChosen() {
        TimePickerCellView cell = new TimePickerCellView(activity);
        root.addView(cell);
        cell.performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Calendar months also start at 0, like DatePicker, so the two strings line up without
        // adjustment.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + " " + today.get(Calendar.MONTH) + " " + today.get(Calendar.DAY_OF_MONTH),
                picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
    }

    @Test
    public void pickNumberStepsButNeverBelowOne() {
        PickNumberCellView cell = new PickNumberCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "2")
                .addAttribute(R.attr.describe, "Count").build());
        root.addView(cell);
        View minus = cell.findViewById(R.id.minus);
        assertEquals("Count", text(cell, R.id.picknumber_txt_des));
        assertEquals(2, cell.getNumber());
        assertTrue(minus.isEnabled());
        minus.performClick();
        assertEquals(1, cell.getNumber());
        assertFalse(minus.isEnabled());
        // Going from 2 to 1 disabled minus; another click still leaves the input at 1, so the
        // floor holds even when the click is delivered.
        minus.performClick();
        assertEquals("1", text(cell, R.id.input));
        cell.findViewById(R.id.plus).performClick();
        assertEquals("2", text(cell, R.id.input));
        assertTrue(minus.isEnabled());

        // A cell with no attributes starts at 1, and text that is not a number reads back as 1.
        PickNumberCellView unset = new PickNumberCellView(activity);
        assertEquals("1", text(unset, R.id.input));
        ((EditText) unset.findViewById(R.id.input)).setText("x");
        assertEquals(1, unset.getNumber());
    }

    @Test
    public void editInfoEditsInPlaceAndCopiesBackOnLeaving() {
        EditInfoCellView cell = new EditInfoCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.describe, "Name")
                .addAttribute(android.R.attr.text, "Li")
                .addAttribute(android.R.attr.hint, "your name").build());
        // A second focusable view gives the editor somewhere to lose focus to.
        EditText other = new EditText(activity);
        root.addView(cell);
        root.addView(other);
        TextView shown = (TextView) cell.findViewById(R.id.editinfo_txt_content);
        assertEquals("Name", text(cell, R.id.editinfo_txt_des));
        assertEquals("Li", shown.getText().toString());
        assertEquals("your name", shown.getHint().toString());

        // A click swaps the shown text for a focused editor holding the same value.
        cell.performClick();
        EditText editor = cell.getEdtContent();
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(View.GONE, shown.getVisibility());
        assertTrue(editor.hasFocus());
        assertEquals("Li", cell.getContent());
        editor.setText("Wang");
        // Moving focus away swaps back and copies the edited text into the shown text.
        other.requestFocus();
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Wang", shown.getText().toString());
    }

    @Test
    public void signShowsThreeTextsAndTheSize() {
        SignCellView cell = new SignCellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.describe, "签到")
                .addAttribute(R.attr.foreignName, "Sign in")
                .addAttribute(android.R.attr.text, "3")
                .addAttribute(android.R.attr.textSize, "30px").build());
        assertEquals("签到", text(cell, R.id.sign_txt_name));
        assertEquals("Sign in", text(cell, R.id.sign_txt_forginName));
        assertEquals("3", text(cell, R.id.sign_txt_content));
        // getTextSize is in pixels, so the 30px attribute reads back as 30 whatever the density.
        assertEquals(30f, ((TextView) cell.findViewById(R.id.sign_txt_content)).getTextSize(), 0.01f);
    }

    @Test
    public void panToastIsCentredWithTheMessage() {
        PanToast.showToastCenter(activity, "Saved", Toast.LENGTH_SHORT);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // The message sits in the view with the platform message id inside the toast's own view.
        assertEquals("Saved", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
    }

    @Test
    public void centerProgressShowsMessageAndSpins() {
        CenterProgress progress = CenterProgress.show(activity, "Loading", true);
        assertTrue(progress.isShowing());
        assertEquals("Loading", text(progress.getWindow().getDecorView(), R.id.message));
        ImageView spinner = (ImageView) progress.findViewById(R.id.spinnerImageView);
        AnimationDrawable animation = (AnimationDrawable) spinner.getBackground();
        // The focus change is delivered by hand before checking that the background animation
        // runs.
        progress.onWindowFocusChanged(true);
        assertTrue(animation.isRunning());
        progress.setMessage("Still loading");
        assertEquals("Still loading", text(progress.getWindow().getDecorView(), R.id.message));

        // Without a message the message view is hidden.
        Dialog silent = CenterProgress.show(activity);
        assertEquals(View.GONE, silent.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void cellGetsDefaultPaddingHeightAndBackground() {
        CellView cell = new SignCellView(activity, style("media"));
        // At xhdpi, 2 px per dp, these pixel values equal 12, 8, 12, 8 and 42 dp.
        assertEquals("24 16 24 16 84", cell.getPaddingLeft() + " " + cell.getPaddingTop() + " "
                + cell.getPaddingRight() + " " + cell.getPaddingBottom() + " " + cell.getMinimumHeight());
        assertNotNull(cell.getBackground());
        // The background must be the one built from the cell_item_bkg drawable resource.
        assertEquals(R.drawable.cell_item_bkg, shadowOf(cell.getBackground()).getCreatedFromResId());

        // The none style drops the background, and nopadding sets all four paddings to 0.
        assertNull(new SignCellView(activity, style("none")).getBackground());
        CellView bare = new SignCellView(activity, style("nopadding"));
        assertEquals("0 0 0 0", bare.getPaddingLeft() + " " + bare.getPaddingTop() + " "
                + bare.getPaddingRight() + " " + bare.getPaddingBottom());
    }

    /**
     * Records the lines and rectangles that a cell of the given style draws on a 200 x 50 layout,
     * with each coordinate cut to an int.
     */
    private List<String> drawn(String lineStyle, boolean pressed) {
        final List<String> lines = new ArrayList<>();
        // The two overridden draw calls only record their arguments and paint nothing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add("line " + (int) startX + "," + (int) startY + "," + (int) stopX + "," + (int) stopY);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                lines.add("rect " + (int) left + "," + (int) top + "," + (int) right + "," + (int) bottom);
            }
        };
        CellView cell = new SignCellView(activity, style(lineStyle));
        // Layout gives the cell its 200 x 50 size, and the recorded coordinates depend on it.
        cell.layout(0, 0, 200, 50);
        cell.setPressed(pressed);
        // onDraw is called directly, so only the cell's own drawing is recorded and none from its
        // children.
        cell.onDraw(canvas);
        return lines;
    }

    @Test
    public void dividerFollowsTheLineStyle() {
        // Each style is checked against its exact draw calls: top is one full-width line at y 0,
        // rect the whole outline, baseline a full line at y 50, and none draws nothing.
        assertEquals("[line 0,0,200,0]", drawn("top", false).toString());
        // In bottom a line inset 30 px at each end runs along the top, 30 to 170 of 200, plus a
        // full-width line at the bottom edge, y 50; media keeps only the inset top line.
        assertEquals("[line 30,0,170,0, line 0,50,200,50]", drawn("bottom", false).toString());
        assertEquals("[line 30,0,170,0]", drawn("media", false).toString());
        assertEquals("[rect 0,0,200,50]", drawn("rect", false).toString());
        assertEquals("[line 0,50,200,50]", drawn("baseline", false).toString());
        assertEquals("[]", drawn("none", false).toString());
        // A pressed media cell draws no line at all.
        assertEquals("[]", drawn("media", true).toString());
    }
}
