/*
 * Shows every language of LanguageRepository as a single-choice list titled with the
 * select-language string. Names are given in the device's display language, and the row whose code
 * matches the current language is checked. LanguageClickListener reports a tap and
 * LanguageCancelListener reports a cancel, both through the shared listener field, which may stay
 * null.
 */
package com.ixdarix.whenchat.activity.nimcall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.lansalix.LanguageRepository;

import java.util.ArrayList;
import java.util.List;

import proto.LanguageProtos;

/**
 * Lets the user pick the language they speak in a call from the languages of call translation;
 * the current one is checked.
 */
public class LanguagePickerDialog extends Dialog {

    /**
     * May be null, in which case no row is checked.
     */
    private final LanguageProtos.LanguageItem current;
    /**
     * Copied at construction, so later changes in the repository cannot shift the rows away from
     * their items.
     */
    private final List<LanguageProtos.LanguageItem> languages;
    /**
     * Package-private so that the click and cancel listeners can reach it; null means picks and
     * cancels go unreported.
     */
    OnLanguageSelectListener listener;

    /**
     * Told the language picked, or that the dialog was closed without a pick.
     */
    public interface OnLanguageSelectListener {

        void onCancel();

        void onLanguageSelected(LanguageProtos.LanguageItem language);
    }

    public LanguagePickerDialog(Context context, LanguageProtos.LanguageItem current) {
        super(context);
        this.current = current;
        this.languages = new ArrayList<>(LanguageRepository.getInstance().getLanguages());
    }

    public void setOnLanguageSelectedListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wc_select_language);
        // The language type controls the text of each row's name, not which languages are listed.
        int languageType = DeviceUtils.getLanguageType(getContext());
        List<String> names = new ArrayList<>();
        // Stays -1 when the current language is not in the list, leaving every row unchecked.
        int checked = -1;
        for (int i = 0; i < languages.size(); i++) {
            LanguageProtos.LanguageItem language = languages.get(i);
            names.add(LanguageRepository.getInstance().getLanguageName(language, languageType));
            // With duplicate codes, the last matching row is the one checked.
            if (current != null && current.getCode().equals(language.getCode())) {
                checked = i;
            }
        }
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        // Given the same list that produced the names, so row positions match the items.
        listView.setOnItemClickListener(new LanguageClickListener(this, languages));
        setContentView(listView);
        // Set during onCreate, so cancels before the dialog is first created are not reported.
        setOnCancelListener(new LanguageCancelListener(this));
    }
}
