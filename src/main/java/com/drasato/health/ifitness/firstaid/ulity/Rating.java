/*
 * Keeps a run count and a has-rated flag in default SharedPreferences, and decides from them when
 * to offer a rating prompt; each change is committed at once, so both survive restarts.
 */
package com.drasato.health.ifitness.firstaid.ulity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Rating {

        private static final String APP_RUNS_TIMES = "app_runs_times";
        private static final String IS_HAS_RATED = "is_has_rated";
        private static final int DEFAULT_APP_RUNS_TIMES = 0;
        private static int MAX_APP_RUNS_TIMES = 2;
        private Context mContext;
        private final SharedPreferences mSharedPreferences;
        private static Rating mRating;
        
        /**
         * The first context builds the one instance; later arguments are ignored.
         */
        public static Rating getInstance(Context context){
        	if(mRating==null){
        		mRating=new Rating(context);
        		return mRating;
        	}else{
        		return mRating;
        	}
        }
        private Rating(final Context context) {
                mSharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(context);
        }
        
        public int getRunTime() {
                return mSharedPreferences.getInt(APP_RUNS_TIMES,
                                DEFAULT_APP_RUNS_TIMES);
        }
        
        public void increaseRunTime(){
        	mSharedPreferences.edit().putInt(APP_RUNS_TIMES,getRunTime()+1).commit();
        }
        
        public boolean isHasRated() {
                return mSharedPreferences.getBoolean(IS_HAS_RATED, false);
        }
        
        /**
         * Also counts as a run, then marks the app rated, so isShouldShowRating is false from then
         * on.
         */
        public void saveIsHasRated() {
        	increaseRunTime();
                mSharedPreferences.edit().putBoolean(IS_HAS_RATED, true).commit();
        }
        
        /**
         * Counts this call before testing, so the first call sees 1 and says no, the second to
         * fourth calls see 2 to 4 and say yes unless rated, and from the fifth on the answer is
         * no.
         */
        public boolean isShouldShowRating() {
        	increaseRunTime();
                return getRunTime() >= MAX_APP_RUNS_TIMES
                		&&getRunTime()<=MAX_APP_RUNS_TIMES+2
                                && !isHasRated();
        }
}
