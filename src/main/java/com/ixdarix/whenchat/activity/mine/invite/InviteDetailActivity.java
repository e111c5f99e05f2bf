/*
 * Shows an invite-detail screen with two radio tabs, reward details and inviter list, over one
 * fragment container. onCreate sets the layout and the fragment manager, then initViews binds the
 * views and installs InviteDetailTabListener. It then checks the reward tab, which makes the
 * listener add the first fragment. The tab views, the fragment manager and both fragment fields
 * are package-private so that listener can read and replace them. Tapping the back view finishes
 * the activity.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;

/**
 * @Description 邀请详情页面
 */

public class InviteDetailActivity extends BaseActivity {

    private View loadingView;
    private View backView;
    private RadioGroup tabBar;
    RadioButton rewardDetailTab;
    View rewardDetailIndicator;
    RadioButton inviterListTab;
    View inviterListIndicator;

    RewardDetailFragment rewardFragment;
    InviterListFragment inviterListFragment;
    FragmentManager fragmentManager;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_invite_detail);

        context = this;
        // Must be set before initViews, because checking the first tab there runs the tab
        // listener, which begins a transaction on this manager.
        fragmentManager = this.getSupportFragmentManager();

        initViews();
    }

    private void initViews(){
        loadingView = this.findViewById(R.id.vLoading);
        backView = this.findViewById(R.id.vBack);
        tabBar = (RadioGroup) this.findViewById(R.id.rgTabBar);
        rewardDetailTab = (RadioButton) this.findViewById(R.id.rbtnRewardDetail);
        rewardDetailIndicator = this.findViewById(R.id.vRewardDetailIndicator);
        inviterListTab = (RadioButton) this.findViewById(R.id.rbtnInviterList);
        inviterListIndicator = this.findViewById(R.id.vInviterListIndicator);

        // Clicks on the back view go to onClick below.
        backView.setOnClickListener(this);

        tabBar.setOnCheckedChangeListener(new InviteDetailTabListener(this));
        // The listener is attached first so this check fires it and loads the reward fragment on
        // entry.
        rewardDetailTab.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        if(v == backView){
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
