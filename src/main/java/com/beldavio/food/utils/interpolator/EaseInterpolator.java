/*
 * Maps animation progress t through a back-style easing curve chosen by EaseType, so the result
 * passes slightly beyond its 0 and 1 ends before settling.
 */
package com.beldavio.food.utils.interpolator;

import android.view.animation.Interpolator;

public final class EaseInterpolator implements Interpolator{
    private EaseType easeType;
    private float overshoot;

    public EaseInterpolator(EaseType t){
        this.easeType = t;
        this.overshoot = 0;
    }

    @Override
    public final float getInterpolation(float t){
        // With this default overshoot, IN at t = 0.5 gives 0.25 × (2.70158 × 0.5 − 1.70158) ≈
        // −0.088, a dip below the start value.
        float sOvernessAmount = 1.70158f;
        if(this.easeType == EaseType.IN){
            // A nonzero overshoot replaces the default; the constructor sets it to 0.
            float st = this.overshoot !=0 ? this.overshoot : sOvernessAmount;
            return t * t * ((st + 1) * t - st);
        }else if (easeType == EaseType.OUT) {
            float st = this.overshoot !=0 ? this.overshoot : sOvernessAmount;
            t -= 1.0f;
            return t * t * ((st + 1) * t + st) + 1.0f;
        }else if (this.easeType==EaseType.INOUT) {
            float st = (this.overshoot!=0) ? this.overshoot: sOvernessAmount;
            // t is doubled, so each half runs an IN or OUT shape over [0, 1], with the overshoot
            // scaled by 1.525; at t = 0.5 the second branch gives exactly 0.5.
            if((t *= 2) < 1){
                return 0.5f * (t * t * (((st *= 1.525) + 1)*t -st));
            }
            return 0.5f*((t-=2)*t*(((st *= 1.525)+1)*t +st)+2);
        }else {
            // Reached only when easeType is null.
            return 0;
        }
    }
}
