package com.tang.user;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int action_clean = 0x7f09003e;

    public static int back = 0x7f09005d;

    public static int cb_advertisement = 0x7f090080;

    public static int cb_privacy = 0x7f090082;

    public static int cl_content = 0x7f09009c;

    public static int cl_password = 0x7f0900a5;

    public static int cp_list_item_name = 0x7f0900cb;

    public static int cp_overlay = 0x7f0900cc;

    public static int cp_side_index_bar = 0x7f0900cd;

    public static int et_confirm_new_password = 0x7f090109;

    public static int et_confirm_password = 0x7f09010a;

    public static int et_current_password = 0x7f09010d;

    public static int et_email = 0x7f09010f;

    public static int et_email_address = 0x7f090110;

    public static int et_first_name = 0x7f090111;

    public static int et_last_name = 0x7f090112;

    public static int et_login_password = 0x7f090113;

    public static int et_new_password = 0x7f090115;

    public static int et_pass = 0x7f090116;

    public static int et_search = 0x7f090119;

    public static int form_country = 0x7f090135;

    public static int iv_cancel = 0x7f090170;

    public static int iv_eyes_pass = 0x7f09017c;

    public static int iv_facebook = 0x7f09017d;

    public static int iv_faq = 0x7f09017e;

    public static int iv_google = 0x7f090182;

    public static int iv_img = 0x7f090188;

    public static int iv_logo = 0x7f090191;

    public static int iv_social_logo = 0x7f0901b5;

    public static int iv_twitter = 0x7f0901b9;

    public static int ll_body = 0x7f0901d7;

    public static int ll_content = 0x7f0901dd;

    public static int ll_notice = 0x7f0901e7;

    public static int ll_privacy = 0x7f0901ea;

    public static int ll_promotion_activities = 0x7f0901eb;

    public static int ll_social = 0x7f0901ef;

    public static int log_software = 0x7f0901fd;

    public static int ltv_album = 0x7f0901ff;

    public static int ltv_email = 0x7f090200;

    public static int ltv_name = 0x7f090201;

    public static int ltv_password = 0x7f090202;

    public static int ltv_promotion_activities = 0x7f090203;

    public static int mainLayoutTitle = 0x7f090204;

    public static int rv_list = 0x7f0902a1;

    public static int tv_advertisement = 0x7f090332;

    public static int tv_cancel = 0x7f09033a;

    public static int tv_content = 0x7f090342;

    public static int tv_delete_account = 0x7f09034d;

    public static int tv_exit_account = 0x7f090355;

    public static int tv_forget_password = 0x7f090362;

    public static int tv_login = 0x7f090379;

    public static int tv_logout = 0x7f09037a;

    public static int tv_name = 0x7f09037f;

    public static int tv_name_error = 0x7f090380;

    public static int tv_next = 0x7f090386;

    public static int tv_password = 0x7f09038c;

    public static int tv_privacy = 0x7f090391;

    public static int tv_register = 0x7f090398;

    public static int tv_social_content = 0x7f0903a8;

    public static int tv_social_title = 0x7f0903a9;

    public static int tv_tips = 0x7f0903bc;

    public static int view = 0x7f0903de;
  }

  public static final class layout {
    private layout() {}

    public static int activity_account = 0x7f0c001d;

    public static int activity_change_name = 0x7f0c0021;

    public static int activity_change_password = 0x7f0c0022;

    public static int activity_country = 0x7f0c0026;

    public static int activity_delete_account = 0x7f0c0028;

    public static int activity_forget_password = 0x7f0c0030;

    public static int activity_login = 0x7f0c0037;

    public static int activity_register = 0x7f0c003f;

    public static int cp_list_item_default_layout = 0x7f0c0054;

    public static int dialog_email_confirm = 0x7f0c006c;

    public static int dialog_email_forget_password = 0x7f0c006d;

    public static int dialog_exit_account = 0x7f0c006e;
  }
}
