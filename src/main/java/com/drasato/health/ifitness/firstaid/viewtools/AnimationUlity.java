/*
 * Loads the top-bar hide and show animations from resources and keeps the latest loaded copy of
 * each in a static field.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drasato.health.ifitness.firstaid.R;

public class AnimationUlity {

	public static Animation animationTopBarGone=null;
	public static Animation animationTopBarShow=null;
	
	
	public Animation getInstanceOfTopBarGone(Context mContext){	
		// Each call loads a new Animation and replaces whatever the static field held before.
		animationTopBarGone = AnimationUtils.loadAnimation(mContext, R.anim.topbargone);	
		return animationTopBarGone;
	}
	
	public Animation getInstanceOfTopBarShow(Context mContext){	
		
		animationTopBarShow = AnimationUtils.loadAnimation(mContext, R.anim.topbarshow);
		
		return animationTopBarShow;
	}
}
