/*
 * Static factories for view animations: TranslateAnimation slides whose offsets are fractions of
 * the parent, or in one case of the view itself, and AlphaAnimation fades. Every call returns a
 * new Animation, so no state is shared between views. All slides use an AccelerateInterpolator,
 * which starts slow and ends fast. Some slides keep their end state with setFillAfter, and the
 * others let the view return to its layout position.
 */
package cn.veltalia.guqu.feed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animations {
	
	public static Animation slideInFromBottom(int duration){
		// The slide starts one full height of the view below its place (RELATIVE_TO_SELF 1.0) and
		// ends at zero offset. For example, a 300 px tall view begins 300 px lower, whatever the
		// size of the parent.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
	public static Animation slideOutToBottom() {

        Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1);
        an.setDuration(1000); // 延续时间1000毫秒
        // Fill-after keeps the view drawn one parent height lower once the 1000 ms are over. A
        // value of -1 in slideOutToTop moves it one parent height up instead.
        an.setFillAfter(true);
        an.setInterpolator(new AccelerateInterpolator());

        return an;
    }
	public static Animation slideOutToTop() {

        Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1);
        an.setDuration(1000); // 延续时间1000毫秒
        an.setFillAfter(true);
        an.setInterpolator(new AccelerateInterpolator());

        return an;
    }
	public static Animation slideInFromRight() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0);
		// There is no fill-after here, but the end offset is zero, so the view rests at its layout
		// position anyway.
		animation.setDuration(500); // 延续时间 500ms
		animation.setInterpolator(new AccelerateInterpolator());

		return animation;
	}
	
	public static Animation slideOutToLeft() {
		Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		// At 200 ms this is the quickest slide. Without fill-after the view is drawn back in place
		// when the slide ends, unless the caller hides it.
		an.setDuration(200); // 延续时间200毫秒
		
		an.setInterpolator(new AccelerateInterpolator());
		
		return an;
	}

	
	public static Animation slideInFromLeft() {
		Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		an.setDuration(500); // 延续时间500毫秒
		
		an.setInterpolator(new AccelerateInterpolator());
		return an;
	}
	
	public static Animation slideOutToRight() {
		Animation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		an.setDuration(500); // 延续时间500毫秒
		
		an.setInterpolator(new AccelerateInterpolator());
		return an;
	}
	
	public static Animation fadeIn(int duration){
		// The fade starts at 30% opacity rather than fully transparent.
		Animation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		return animation;
	}
	public static Animation fadeOut(){
		// Fill-after keeps the view invisible after the 200 ms fade, but its visibility setting is
		// unchanged.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setFillAfter(true);
		animation.setDuration(200);
		return animation;
	}
}
