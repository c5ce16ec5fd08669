/*
 * Holds one application Context and its default SharedPreferences in static fields, so they can be
 * reached from anywhere in the process. init builds the shared instance from a Context and
 * replaces any earlier one, and getInstance and getmContext then read it.
 */
package cc.fenlerix.ydt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class YadotoContext {
    private SharedPreferences mPreferences;
    public static Context mContext;

    private static YadotoContext mYadotoContext;
    /**
     * Before init runs, this builds an instance through the no-argument constructor, so
     * getSharedPreferences returns null until init replaces it.
     */
    public static YadotoContext getInstance(){
        if(mYadotoContext ==null) {
            mYadotoContext = new YadotoContext();
        }
        return mYadotoContext;
    }
    private YadotoContext(){}
    private YadotoContext(Context context){
        mContext = context;
        mYadotoContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static void init(Context context){
        mYadotoContext = new YadotoContext(context);
    }
    public SharedPreferences getSharedPreferences(){
        return mPreferences;
    }
    public static Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
