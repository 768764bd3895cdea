/*
 * Callback that lets a fragment push a new title to its hosting activity.
 */
package com.fenterio.merchant.ui.merchant;

public interface ChangeTitleListener {
    void changeTitle(String title);
}
