/*
 * Validates text fields with regular expressions and equality checks. Each CheckType pairs a
 * compiled pattern with a default error string. The checkValid overloads run the pattern on a
 * field's text and report a failure on that field. checkNull only tests for empty text.
 */
package com.fenterio.merchant.util;

import android.text.TextUtils;
import android.widget.EditText;

import com.dorlavik.views.AuthCodeCellView;
import com.dorlavik.views.EditCellView;
import com.fenterio.merchant.R;

import java.util.regex.Pattern;

/**
 * Input checks. A failed check shows its message on the field, focuses it and returns false.
 */
public class CheckUtil {

    /**
     * Patterns are compiled once, when the enum is loaded, and are reused by every check.
     */
    public enum CheckType {
        /** 11 digits starting with 1 */
        PHONE("^1\\d{10}$", R.string.tel_hint),
        /** 6 to 16 characters */
        PWD("^.{6,16}$", R.string.pwderror),
        /** 6 digits */
        PAYPWD("^\\d{6}$", R.string.paypwd_error),
        /** a positive amount with at most two decimals */
        Amount("^(0|[1-9]\\d*)(\\.\\d{1,2})?$", R.string.amount_error);

        final Pattern pattern;
        final int error;

        CheckType(String regex, int error) {
            this.pattern = Pattern.compile(regex);
            this.error = error;
        }

        boolean isValid(CharSequence text) {
            if (text == null || !pattern.matcher(text).matches()) {
                return false;
            }
            // The Amount pattern also accepts zero: "0" and "0.00" match but parse to 0 and are
            // rejected, while "0.5" passes.
            return this != Amount || Double.parseDouble(text.toString()) > 0;
        }
    }

    public static boolean checkValid(EditText edt, CheckType type) {
        return checkValid(edt, type, type.error);
    }

    public static boolean checkValid(EditText edt, CheckType type, int res) {
        if (type.isValid(edt.getText())) {
            // A success clears any message left by an earlier failure on the same field.
            edt.setError(null);
            return true;
        }
        edt.setError(edt.getContext().getString(res));
        edt.requestFocus();
        return false;
    }

    /**
     * Unlike the EditText overload, this one leaves the cell as it is on success.
     */
    public static boolean checkValid(EditCellView cell, CheckType type, int res) {
        if (type.isValid(cell.getUetText())) {
            return true;
        }
        cell.setFocus(cell.getContext().getString(res));
        return false;
    }

    /**
     * The password must be valid and its repeat equal to it.
     */
    public static boolean checkValid(EditCellView pwd, EditCellView repwd, int res) {
        if (!checkValid(pwd, CheckType.PWD, res)) {
            return false;
        }
        // The repeat is compared only after the password itself is valid; a mismatch shows the
        // same message on the repeat field.
        if (!TextUtils.equals(pwd.getUetText(), repwd.getUetText())) {
            repwd.setFocus(repwd.getContext().getString(res));
            return false;
        }
        return true;
    }

    public static boolean checkNull(AuthCodeCellView cell, int res) {
        if (!TextUtils.isEmpty(cell.getUetText())) {
            return true;
        }
        cell.setFocus(cell.getContext().getString(res));
        return false;
    }
}
