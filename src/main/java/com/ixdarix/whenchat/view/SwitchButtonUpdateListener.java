/*
 * On each animator frame, blends the SwitchButton's viewState from beforeState towards afterState
 * by the animated fraction, then requests a redraw. States 1, 3 and 4 blend line colour, radius
 * and state colour, and 3 and 4 also move the button. State 5 moves the button and derives the
 * colours and radius from where it sits between buttonMinX and buttonMaxX.
 */
package com.ixdarix.whenchat.view;

import android.animation.ValueAnimator;

class SwitchButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener{
        private final SwitchButton switchButton;

        SwitchButtonUpdateListener(SwitchButton switchButton){
            this.switchButton = switchButton;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The cast requires the animator to produce float values; the value is used as a 0 to
            // 1 weight.
            float fractionAnim = (float) animator.getAnimatedValue();

            switch (this.switchButton.animateState){
                case 1:
                case 3:
                case 4:
                    switchButton.viewState.lineColor = (int) this.switchButton.argbEvaluator.evaluate(fractionAnim, switchButton.beforeState.lineColor, switchButton.afterState.lineColor);//ARGB evaluate
                    // Linear blend before + (after - before) * fraction: a radius going from 0 to
                    // 10 at fraction 0.3 gives 3.
                    switchButton.viewState.radius = (switchButton.beforeState.radius + (switchButton.afterState.radius - switchButton.beforeState.radius) * fractionAnim);
                    if(this.switchButton.animateState != 1){
                        switchButton.viewState.buttonX = switchButton.beforeState.buttonX + (switchButton.afterState.buttonX - switchButton.beforeState.buttonX) * fractionAnim;
                    }
                    switchButton.viewState.stateColor = (int) this.switchButton.argbEvaluator.evaluate(fractionAnim, switchButton.beforeState.stateColor, switchButton.afterState.stateColor);//ARGB evaluate
                    break;
                case 5:
                    switchButton.viewState.buttonX = switchButton.beforeState.buttonX + (switchButton.afterState.buttonX - switchButton.beforeState.buttonX) * fractionAnim;
                    // The button's place along its track, from 0 to 1: with buttonMinX 10,
                    // buttonMaxX 50 and buttonX 30, it is 0.5, so the state colour is halfway
                    // between the two colours and the radius is half of viewRadius.
                    float _percentage = (switchButton.viewState.buttonX - switchButton.buttonMinX) / (switchButton.buttonMaxX - switchButton.buttonMinX);
                    switchButton.viewState.stateColor = (int) this.switchButton.argbEvaluator.evaluate(_percentage, switchButton.uncheckColor, switchButton.checkedColor);//ARGB evaluate
                    switchButton.viewState.radius = (switchButton.viewRadius * _percentage);
                    // Fades the line from colour 0, which is fully transparent, up to
                    // checkedLineColor.
                    switchButton.viewState.lineColor = (int) switchButton.argbEvaluator.evaluate(_percentage, 0, switchButton.checkedLineColor);
                    break;
                default:break;
            }
            // Requests a redraw on every frame, even for states not handled above.
            this.switchButton.postInvalidate();
        }
    }
