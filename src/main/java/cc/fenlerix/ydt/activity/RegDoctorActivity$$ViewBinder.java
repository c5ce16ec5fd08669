/*
 * Binds the doctor registration screen's views to a RegDoctorActivity and later releases them.
 * bind looks up each required view by its resource id in source, casts it to the type of the
 * matching activity field and stores it there. It then attaches one debounced click handler to the
 * map address view, which calls the activity's no-argument onClick. unbind nulls every field that
 * bind filled, in the same order. The two methods share state only through the target's fields, so
 * bind must run after the layout holding all these ids exists, and unbind once those views are no
 * longer used.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * 注册医生
 */

public class RegDoctorActivity$$ViewBinder<T extends RegDoctorActivity>  implements ButterKnife.ViewBinder<T> {

    /**
     * The finder knows how to search source, whether that is an activity or a view. Any id that
     * source lacks stops binding with an exception whose message uses the quoted description. So
     * every id below must exist in the layout, including rows that look optional, and T must keep
     * these fields non-private for this class to assign them.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. It only carries the found view from
        // findRequiredView to castView, and after the last lookup it still holds the map address
        // view, which is the view that receives the click listener.
        View view;
        // The description names the field, and for the last view also the method, so a failure
        // message points at the exact binding. Renaming a field in the activity means changing
        // both the assignment and this text.
        view = (View) finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        // castView returns whatever type the field on the left expects. The view in the layout
        // must be an instance of that field's declared type, otherwise binding fails here rather
        // than later when the field is used.
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        // The first five lookups are the title bar views. They are bound exactly like the form
        // views and fail the same way if the layout lacks them.
        view = (View) finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
        view = (View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
        view = (View) finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
        view = (View) finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
        target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
        // Most of the following ids come in pairs: a txt_, spin_ or sp_ view, then a rel_ view
        // with the same suffix. The lookup order only decides how far binding gets before a
        // missing id stops it. Fields assigned before the failure keep their views, and every
        // later field stays null.
        view = (View) finder.findRequiredView(source, R.id.regdoc_head, "field 'regdocHead'");
        target.regdocHead = finder.castView(view, R.id.regdoc_head, "field 'regdocHead'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_url, "field 'relRegdocUrl'");
        target.relRegdocUrl = finder.castView(view, R.id.rel_regdoc_url, "field 'relRegdocUrl'");
        // The sex row has four views: a label and a check view for each of the two options, then
        // the rel_regdoc_sex row. Nothing in this binder links the two check views, so any mutual
        // exclusion between them has to come from the activity's own code.
        view = (View) finder.findRequiredView(source, R.id.txt_rel_regdoc_sex_woman, "field 'txtRelRegdocSexWoman'");
        target.txtRelRegdocSexWoman = finder.castView(view, R.id.txt_rel_regdoc_sex_woman, "field 'txtRelRegdocSexWoman'");
        view = (View) finder.findRequiredView(source, R.id.regdoc_check_woman, "field 'regdocCheckWoman'");
        target.regdocCheckWoman = finder.castView(view, R.id.regdoc_check_woman, "field 'regdocCheckWoman'");
        view = (View) finder.findRequiredView(source, R.id.txt_rel_regdoc_sex_man, "field 'txtRelRegdocSexMan'");
        target.txtRelRegdocSexMan = finder.castView(view, R.id.txt_rel_regdoc_sex_man, "field 'txtRelRegdocSexMan'");
        view = (View) finder.findRequiredView(source, R.id.regdoc_check_man, "field 'regdocCheckMan'");
        target.regdocCheckMan = finder.castView(view, R.id.regdoc_check_man, "field 'regdocCheckMan'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_sex, "field 'relRegdocSex'");
        target.relRegdocSex = finder.castView(view, R.id.rel_regdoc_sex, "field 'relRegdocSex'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_name, "field 'txtRegDocShowName'");
        target.txtRegDocShowName = finder.castView(view, R.id.txt_reg_doc_show_name, "field 'txtRegDocShowName'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_name, "field 'relRegdocName'");
        target.relRegdocName = finder.castView(view, R.id.rel_regdoc_name, "field 'relRegdocName'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_birth, "field 'txtRegDocShowBirth'");
        target.txtRegDocShowBirth = finder.castView(view, R.id.txt_reg_doc_show_birth, "field 'txtRegDocShowBirth'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_birth, "field 'relRegdocBirth'");
        target.relRegdocBirth = finder.castView(view, R.id.rel_regdoc_birth, "field 'relRegdocBirth'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_bus, "field 'txtRegDocShowBus'");
        target.txtRegDocShowBus = finder.castView(view, R.id.txt_reg_doc_show_bus, "field 'txtRegDocShowBus'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_bus, "field 'relRegdocBus'");
        target.relRegdocBus = finder.castView(view, R.id.rel_regdoc_bus, "field 'relRegdocBus'");
        // spinRegDocShowZhuzhi and the later spin_ and sp_ fields get whatever view type they
        // declare. The binder does no adapter or selection setup, so the activity must fill them
        // after bind returns.
        view = (View) finder.findRequiredView(source, R.id.spin_reg_doc_show_zhuzhi, "field 'spinRegDocShowZhuzhi'");
        target.spinRegDocShowZhuzhi = finder.castView(view, R.id.spin_reg_doc_show_zhuzhi, "field 'spinRegDocShowZhuzhi'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_zhuzhi, "field 'relRegdocZhuzhi'");
        target.relRegdocZhuzhi = finder.castView(view, R.id.rel_regdoc_zhuzhi, "field 'relRegdocZhuzhi'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_company, "field 'txtRegDocShowCompany'");
        target.txtRegDocShowCompany = finder.castView(view, R.id.txt_reg_doc_show_company, "field 'txtRegDocShowCompany'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_company, "field 'relRegdocCompany'");
        target.relRegdocCompany = finder.castView(view, R.id.rel_regdoc_company, "field 'relRegdocCompany'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_weizhi, "field 'txtRegDocShowWeizhi'");
        target.txtRegDocShowWeizhi = finder.castView(view, R.id.txt_reg_doc_show_weizhi, "field 'txtRegDocShowWeizhi'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_weizhi, "field 'relRegdocWeizhi'");
        target.relRegdocWeizhi = finder.castView(view, R.id.rel_regdoc_weizhi, "field 'relRegdocWeizhi'");
        view = (View) finder.findRequiredView(source, R.id.sp_reg_doc_show_keshi, "field 'spRegDocShowKeshi'");
        target.spRegDocShowKeshi = finder.castView(view, R.id.sp_reg_doc_show_keshi, "field 'spRegDocShowKeshi'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_keshi, "field 'relRegdocKeshi'");
        target.relRegdocKeshi = finder.castView(view, R.id.rel_regdoc_keshi, "field 'relRegdocKeshi'");
        view = (View) finder.findRequiredView(source, R.id.regdor_img_right, "field 'regdorImgRight'");
        target.regdorImgRight = finder.castView(view, R.id.regdor_img_right, "field 'regdorImgRight'");
        view = (View) finder.findRequiredView(source, R.id.txt_show_palce, "field 'txtShowPalce'");
        target.txtShowPalce = finder.castView(view, R.id.txt_show_palce, "field 'txtShowPalce'");
        view = (View) finder.findRequiredView(source, R.id.rel_place_doctor, "field 'relPlaceDoctor'");
        target.relPlaceDoctor = finder.castView(view, R.id.rel_place_doctor, "field 'relPlaceDoctor'");
        // Four groups with the same three-view shape follow, for phone, sub, grading and test: a
        // boo_is view, a reg_ser_ view and a spiner_ view. Adding a fifth group needs three lookup
        // pairs here and three matching nulls in unbind.
        view = (View) finder.findRequiredView(source, R.id.reg_doc_boo_isphone, "field 'regDocBooIsphone'");
        target.regDocBooIsphone = finder.castView(view, R.id.reg_doc_boo_isphone, "field 'regDocBooIsphone'");
        view = (View) finder.findRequiredView(source, R.id.reg_ser_phone, "field 'regSerPhone'");
        target.regSerPhone = finder.castView(view, R.id.reg_ser_phone, "field 'regSerPhone'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_spiner_phone, "field 'regDocSpinerPhone'");
        target.regDocSpinerPhone = finder.castView(view, R.id.reg_doc_spiner_phone, "field 'regDocSpinerPhone'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_boo_issub, "field 'regDocBooIssub'");
        target.regDocBooIssub = finder.castView(view, R.id.reg_doc_boo_issub, "field 'regDocBooIssub'");
        view = (View) finder.findRequiredView(source, R.id.reg_ser_sub, "field 'regSerSub'");
        target.regSerSub = finder.castView(view, R.id.reg_ser_sub, "field 'regSerSub'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_spiner_sub, "field 'regDocSpinerSub'");
        target.regDocSpinerSub = finder.castView(view, R.id.reg_doc_spiner_sub, "field 'regDocSpinerSub'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_boo_isgrading, "field 'regDocBooIsgrading'");
        target.regDocBooIsgrading = finder.castView(view, R.id.reg_doc_boo_isgrading, "field 'regDocBooIsgrading'");
        view = (View) finder.findRequiredView(source, R.id.reg_ser_grading, "field 'regSerGrading'");
        target.regSerGrading = finder.castView(view, R.id.reg_ser_grading, "field 'regSerGrading'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_spiner_grading, "field 'regDocSpinerGrading'");
        target.regDocSpinerGrading = finder.castView(view, R.id.reg_doc_spiner_grading, "field 'regDocSpinerGrading'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_boo_istest, "field 'regDocBooIstest'");
        target.regDocBooIstest = finder.castView(view, R.id.reg_doc_boo_istest, "field 'regDocBooIstest'");
        view = (View) finder.findRequiredView(source, R.id.reg_ser_test, "field 'regSerTest'");
        target.regSerTest = finder.castView(view, R.id.reg_ser_test, "field 'regSerTest'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_spiner_test, "field 'regDocSpinerTest'");
        target.regDocSpinerTest = finder.castView(view, R.id.reg_doc_spiner_test, "field 'regDocSpinerTest'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_code, "field 'txtRegDocShowCode'");
        target.txtRegDocShowCode = finder.castView(view, R.id.txt_reg_doc_show_code, "field 'txtRegDocShowCode'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_code, "field 'relRegdocCode'");
        target.relRegdocCode = finder.castView(view, R.id.rel_regdoc_code, "field 'relRegdocCode'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_photo, "field 'relRegdocPhoto'");
        target.relRegdocPhoto = finder.castView(view, R.id.rel_regdoc_photo, "field 'relRegdocPhoto'");
        // Four numbered image views alternate with four numbered image buttons, and each pair
        // shares its digit. For example, regDocImg1 goes with docImgbtn01 and regDocImg4 with
        // docImgbtn04.
        view = (View) finder.findRequiredView(source, R.id.reg_doc_img1, "field 'regDocImg1'");
        target.regDocImg1 = finder.castView(view, R.id.reg_doc_img1, "field 'regDocImg1'");
        view = (View) finder.findRequiredView(source, R.id.doc_imgbtn01, "field 'docImgbtn01'");
        target.docImgbtn01 = finder.castView(view, R.id.doc_imgbtn01, "field 'docImgbtn01'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_img2, "field 'regDocImg2'");
        target.regDocImg2 = finder.castView(view, R.id.reg_doc_img2, "field 'regDocImg2'");
        view = (View) finder.findRequiredView(source, R.id.doc_imgbtn02, "field 'docImgbtn02'");
        target.docImgbtn02 = finder.castView(view, R.id.doc_imgbtn02, "field 'docImgbtn02'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_img3, "field 'regDocImg3'");
        target.regDocImg3 = finder.castView(view, R.id.reg_doc_img3, "field 'regDocImg3'");
        view = (View) finder.findRequiredView(source, R.id.doc_imgbtn03, "field 'docImgbtn03'");
        target.docImgbtn03 = finder.castView(view, R.id.doc_imgbtn03, "field 'docImgbtn03'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_img4, "field 'regDocImg4'");
        target.regDocImg4 = finder.castView(view, R.id.reg_doc_img4, "field 'regDocImg4'");
        view = (View) finder.findRequiredView(source, R.id.doc_imgbtn04, "field 'docImgbtn04'");
        target.docImgbtn04 = finder.castView(view, R.id.doc_imgbtn04, "field 'docImgbtn04'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_shengfenzheng, "field 'txtRegDocShowShengfenzheng'");
        target.txtRegDocShowShengfenzheng = finder.castView(view, R.id.txt_reg_doc_show_shengfenzheng, "field 'txtRegDocShowShengfenzheng'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_shenggenzheng, "field 'relRegdocShenggenzheng'");
        target.relRegdocShenggenzheng = finder.castView(view, R.id.rel_regdoc_shenggenzheng, "field 'relRegdocShenggenzheng'");
        view = (View) finder.findRequiredView(source, R.id.spin_reg_doc_show_yldj, "field 'spinRegDocShowYldj'");
        target.spinRegDocShowYldj = finder.castView(view, R.id.spin_reg_doc_show_yldj, "field 'spinRegDocShowYldj'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_yldj, "field 'relRegdocYldj'");
        target.relRegdocYldj = finder.castView(view, R.id.rel_regdoc_yldj, "field 'relRegdocYldj'");
        view = (View) finder.findRequiredView(source, R.id.spin_reg_doc_show_zylb, "field 'spinRegDocShowZylb'");
        target.spinRegDocShowZylb = finder.castView(view, R.id.spin_reg_doc_show_zylb, "field 'spinRegDocShowZylb'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_zylb, "field 'relRegdocZylb'");
        target.relRegdocZylb = finder.castView(view, R.id.rel_regdoc_zylb, "field 'relRegdocZylb'");
        view = (View) finder.findRequiredView(source, R.id.spin_reg_doc_show_zyfw, "field 'spinRegDocShowZyfw'");
        target.spinRegDocShowZyfw = finder.castView(view, R.id.spin_reg_doc_show_zyfw, "field 'spinRegDocShowZyfw'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_zyfw, "field 'relRegdocZyfw'");
        target.relRegdocZyfw = finder.castView(view, R.id.rel_regdoc_zyfw, "field 'relRegdocZyfw'");
        view = (View) finder.findRequiredView(source, R.id.txt_reg_doc_show_tuijian, "field 'txtRegDocShowTuijian'");
        target.txtRegDocShowTuijian = finder.castView(view, R.id.txt_reg_doc_show_tuijian, "field 'txtRegDocShowTuijian'");
        view = (View) finder.findRequiredView(source, R.id.rel_regdoc_tuijian, "field 'relRegdocTuijian'");
        target.relRegdocTuijian = finder.castView(view, R.id.rel_regdoc_tuijian, "field 'relRegdocTuijian'");
        // These remaining lookups do not follow the txt_ and rel_ pairing. They still count as
        // required, so a layout variant without lin_uc_doc or reg_doc_tishi fails here.
        view = (View) finder.findRequiredView(source, R.id.lin_uc_doc, "field 'linUcDoc'");
        target.linUcDoc = finder.castView(view, R.id.lin_uc_doc, "field 'linUcDoc'");
        view = (View) finder.findRequiredView(source, R.id.reg_doc_tishi, "field 'regDocTishi'");
        target.regDocTishi = finder.castView(view, R.id.reg_doc_tishi, "field 'regDocTishi'");
        view = (View) finder.findRequiredView(source, R.id.right_img_add, "field 'rightImgAdd'");
        target.rightImgAdd = finder.castView(view, R.id.right_img_add, "field 'rightImgAdd'");
        // spRegDocShowZikeshi is bound well after the keshi row. The activity should read these
        // fields only after bind returns, since a failure partway through leaves the later fields
        // null.
        view = (View) finder.findRequiredView(source, R.id.sp_reg_doc_show_zikeshi, "field 'spRegDocShowZikeshi'");
        target.spRegDocShowZikeshi = finder.castView(view, R.id.sp_reg_doc_show_zikeshi, "field 'spRegDocShowZikeshi'");
        // This is the one binding that also declares a method, so its description names both the
        // field and onClick. If map_address is missing, neither the field nor the listener is set,
        // because the exception leaves bind before the listener line.
        view = (View) finder.findRequiredView(source, R.id.map_address, "field 'mapAddress' and method 'onClick'");
        target.mapAddress = finder.castView(view, R.id.map_address, "field 'mapAddress'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, until its posted re-enable runs on the main thread. Rapid double
        // taps on the map address therefore reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on, because onClick takes no arguments. It cannot
                // tell which view fired, and here only map_address is wired to it. target is
                // declared final so this anonymous listener can capture it.
                target.onClick();
            }
        });
    }

    /**
     * Clears every field that bind set, so views from a torn-down layout are no longer reachable
     * through the activity's fields. It does not touch the views themselves. Any field added to
     * bind must also be nulled here, or it keeps its old view after unbind.
     */
    @Override public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.rightBtn = null;
        target.rightImg = null;
        target.regdocHead = null;
        target.relRegdocUrl = null;
        target.txtRelRegdocSexWoman = null;
        target.regdocCheckWoman = null;
        target.txtRelRegdocSexMan = null;
        target.regdocCheckMan = null;
        target.relRegdocSex = null;
        target.txtRegDocShowName = null;
        target.relRegdocName = null;
        target.txtRegDocShowBirth = null;
        target.relRegdocBirth = null;
        target.txtRegDocShowBus = null;
        target.relRegdocBus = null;
        target.spinRegDocShowZhuzhi = null;
        target.relRegdocZhuzhi = null;
        target.txtRegDocShowCompany = null;
        target.relRegdocCompany = null;
        target.txtRegDocShowWeizhi = null;
        target.relRegdocWeizhi = null;
        target.spRegDocShowKeshi = null;
        target.relRegdocKeshi = null;
        target.regdorImgRight = null;
        target.txtShowPalce = null;
        target.relPlaceDoctor = null;
        target.regDocBooIsphone = null;
        target.regSerPhone = null;
        target.regDocSpinerPhone = null;
        target.regDocBooIssub = null;
        target.regSerSub = null;
        target.regDocSpinerSub = null;
        target.regDocBooIsgrading = null;
        target.regSerGrading = null;
        target.regDocSpinerGrading = null;
        target.regDocBooIstest = null;
        target.regSerTest = null;
        target.regDocSpinerTest = null;
        target.txtRegDocShowCode = null;
        target.relRegdocCode = null;
        target.relRegdocPhoto = null;
        target.regDocImg1 = null;
        target.docImgbtn01 = null;
        target.regDocImg2 = null;
        target.docImgbtn02 = null;
        target.regDocImg3 = null;
        target.docImgbtn03 = null;
        target.regDocImg4 = null;
        target.docImgbtn04 = null;
        target.txtRegDocShowShengfenzheng = null;
        target.relRegdocShenggenzheng = null;
        target.spinRegDocShowYldj = null;
        target.relRegdocYldj = null;
        target.spinRegDocShowZylb = null;
        target.relRegdocZylb = null;
        target.spinRegDocShowZyfw = null;
        target.relRegdocZyfw = null;
        target.txtRegDocShowTuijian = null;
        target.relRegdocTuijian = null;
        target.linUcDoc = null;
        target.regDocTishi = null;
        target.rightImgAdd = null;
        target.spRegDocShowZikeshi = null;
        // mapAddress is nulled last, matching its position in bind. Its view keeps the listener
        // from bind, so a late click can still reach target.onClick with this field already null.
        target.mapAddress = null;
    }
}
