/*
 * Maps a tapped row of a LanguagePickerDialog to its language item, closes the dialog and hands
 * the item to its listener.
 */
package com.ixdarix.whenchat.activity.nimcall.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import proto.LanguageProtos;

/**
 * Hands the language tapped in a {@link LanguagePickerDialog} to its listener and closes it.
 */
class LanguageClickListener implements AdapterView.OnItemClickListener {

    private final LanguagePickerDialog dialog;
    private final List<LanguageProtos.LanguageItem> languages;

    LanguageClickListener(LanguagePickerDialog dialog, List<LanguageProtos.LanguageItem> languages) {
        this.dialog = dialog;
        this.languages = languages;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the listener runs; dismiss does not fire the cancel listener,
        // so onCancel is not also called.
        dialog.dismiss();
        if (dialog.listener != null) {
            // position indexes the same list whose names fill the adapter, so row 2 is always
            // languages.get(2).
            dialog.listener.onLanguageSelected(languages.get(position));
        }
    }
}
