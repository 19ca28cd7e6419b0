/*
 * Models a theme list: an error code, a length and ThemeData entries, each with string fields, an
 * installed flag and a new/not-new state derived from its t date.
 */
package app.theme.fragment;

import helper.DateUtils;

public class ThemeObj{
    protected int err;
    protected int len;
    public ThemeData[] data;

    public static class ThemeData{
        public String cin;
        public String n;
        public String d;
        public String t;
        public String k;
        public String zip;
        public String id;
        public boolean installed;
        int newFlag;//1为NEW，2为非NEW
        /**
         * A stored 2 is returned at once; otherwise a day count from t (pattern yyyy-MM-dd) of
         * zero or less gives 1, else 2. A stored 1 does not short-circuit, so it is recomputed on
         * each call.
         */
        public int getNewFlag() {
            if (newFlag > 1) {
                return newFlag;
            }
            int old = (int) DateUtils.daysBetween( t,"yyyy-MM-dd");
            if(old <= 0){
               newFlag = 1;
            }else{
                newFlag = 2;
            }
            return newFlag;
        }
        public void cancelFlag() {
            newFlag = 2;
        }
        @Override
        public String toString(){
            return "n:"+n+" d:"+d+" k:"+k+" t:"+t+" cin:"+cin;
        }

    }
}
