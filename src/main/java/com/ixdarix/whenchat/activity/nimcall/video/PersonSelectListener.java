package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.view.PersonSelectView;

import person.PersonProtos;

/**
 * Applies the selected person unless it is the current account.
 */
class PersonSelectListener implements PersonSelectView.Callback {

    final VideoConsumeFragment owner;

    PersonSelectListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPersonSelected(PersonProtos.PersonInfo personInfo) {
        // When myAccount is null, every selection is ignored.
        if (owner.myAccount != null && !owner.myAccount.equals(personInfo.getUserId())) {
            owner.setPerson(personInfo);
        }
    }

    @Override
    public void onSelectionCleared() {

    }
}
