/*
 * A Runnable that calls pendingDragState on the SwitchButton, but only if the button is not
 * animating at the moment it runs.
 */
package com.ixdarix.whenchat.view;

class SwitchButtonPostRunner implements Runnable{
        private final SwitchButton switchButton;

        SwitchButtonPostRunner(SwitchButton switchButton){
            this.switchButton = switchButton;
        }

        @Override
        public void run() {
            if(!this.switchButton.isAnimating()) this.switchButton.pendingDragState();
        }
    }
