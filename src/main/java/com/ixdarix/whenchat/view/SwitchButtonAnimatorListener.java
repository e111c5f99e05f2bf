/*
 * Closes each SwitchButton animation according to animateState when the animator ends: it advances
 * the state, adjusts viewState and requests a redraw. State 1 moves to 2; states 3, 4 and 5 return
 * to 0. States 4 and 5 also notify the checked change, and 5 first flips isChecked.
 */
package com.ixdarix.whenchat.view;

import android.animation.Animator;

import com.ixdarix.whenchat.utils.AppLogger;

class SwitchButtonAnimatorListener implements Animator.AnimatorListener{
        private final SwitchButton switchButton;

        SwitchButtonAnimatorListener(SwitchButton switchButton){
            this.switchButton = switchButton;
        }

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            switch (this.switchButton.animateState){
                case 1:
                    // After state 1, the line colour is cleared to 0 and the radius is set to the
                    // full viewRadius.
                    this.switchButton.animateState = 2;
                    switchButton.viewState.lineColor = 0;
                    switchButton.viewState.radius = switchButton.viewRadius;
                    this.switchButton.postInvalidate();
                    break;
                case 5:
                    // isChecked flips only here, after the movement ends, and before
                    // notifyCheckedChanged, so any code it calls sees the new value.
                    this.switchButton.isChecked = !this.switchButton.isChecked;
                    this.switchButton.animateState = 0;
                    this.switchButton.postInvalidate();
                    AppLogger.info("Animator ANIMATE_STATE_SWITCH");
                    this.switchButton.notifyCheckedChanged();
                    break;
                case 3:
                    this.switchButton.animateState = 0;
                    this.switchButton.postInvalidate();
                    break;
                // Notifies without flipping isChecked.
                case 4:
                    this.switchButton.animateState = 0;
                    this.switchButton.postInvalidate();
                    AppLogger.info("Animator ANIMATE_STATE_PENDING_SETTLE");
                    this.switchButton.notifyCheckedChanged();
                    break;
                default:break;
            }
        }

        /**
         * Android's Animator calls onAnimationEnd after a cancel as well, so the state handling
         * above runs on cancel too.
         */
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
