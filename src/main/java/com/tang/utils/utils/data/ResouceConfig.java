/*
 * Holds resource package, layout and view id names as strings in static fields shared by the whole
 * process, set through three methods for empty and error views. Both error setters write
 * packErrorName and errorId, so whichever runs last decides them; fields no call has set stay
 * null.
 */
package com.tang.utils.utils.data;

public class ResouceConfig {

    public static String packErrorName;
    public static String packEmptykName;
    public static String layoutErrorName;
    public static String layoutErrorTitleName;
    public static String layoutEmptyName;
    public static String errorId;
    public static String emptyId;
    public static String title_Id;
    public static String back_Id;

    public static void configEmptyResId(String packEmptykName,String layoutEmptyName,String emptyId){
        ResouceConfig.packEmptykName=packEmptykName;
        ResouceConfig.layoutEmptyName=layoutEmptyName;
        ResouceConfig.emptyId=emptyId;
    }

    public static void configErrorResId(String packErrorName,String layoutErrorName,String errorId){
        ResouceConfig.packErrorName=packErrorName;
        ResouceConfig.layoutErrorName=layoutErrorName;
        ResouceConfig.errorId=errorId;
    }

    /**
     * The title and back view ids are written only by this method.
     */
    public static void configErrorWithTitleResid(String packErrorName, String layoutErrorTitleName, String errorId, String title_Id, String back_Id) {

        ResouceConfig.packErrorName=packErrorName;
        ResouceConfig.layoutErrorTitleName=layoutErrorTitleName;
        ResouceConfig.errorId=errorId;
        ResouceConfig.title_Id = title_Id;
        ResouceConfig.back_Id = back_Id;
    }
}
