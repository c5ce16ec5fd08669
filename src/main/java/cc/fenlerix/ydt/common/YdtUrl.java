/*
 * Holds the server addresses the app uses as string constants: five base hosts, an app download
 * link, and endpoint and page URLs made by joining a base with a path. Every member is static
 * final and built only from literals, so each is a compile-time constant that Java copies into the
 * classes that read it. A changed value reaches a caller only when that caller is recompiled.
 */
package cc.fenlerix.ydt.common;

public class YdtUrl {
    /**
     * Base for the login, registration, profile, doctor, order, point and work-time endpoints that
     * follow.
     */
    public static final String HOST = "http://api.clinic.example/";
    /**
     * HOST2 to HOST4 hold the same text as HOST, so endpoints built on different bases reach the
     * same server until one base is edited. Editing one base moves only the constants built on it.
     */
    public static final String HOST2 = "http://api.clinic.example/";
    public static final String HOST3 = "http://api.clinic.example/";
    public static final String HOST4 = "http://api.clinic.example/";
    /**
     * HOST5 is a separate host for HTML pages shown in web views. Tab2Fragment treats links on
     * this host or on HOST as its own pages and loads them in place.
     */
    public static final String HOST5 = "http://web.clinic.example/";
    /**
     * An absolute link built from no base, so editing a host constant leaves it unchanged.
     */
    public static final String DOWN_APK = "http://downloads.clinic.example/app/app-release.apk";

    /**
     * Each path is joined to its base with no leading slash, so every base must keep its trailing
     * '/'.
     */
    public static final String LOGIN = HOST + "authc/app/login";
    /**
     * The query parameter is part of the constant, so any extra parameter has to be added with
     * '&', not '?'.
     */
    public static final String GET_AUTH_IMG = HOST + "authc/captcha-image?_=1459321648230";
    public static final String OTHER_LOGIN = HOST + "app/otherlogin";
    public static final String EXIT_LOGIN = HOST + "authc/logOut";

    public static final String REGISTER_PERSON = HOST + "register/user";
    public static final String REGISTER_DOCTOR = HOST + "register/doctor";
    public static final String REGISTER_SENT_SMS = HOST + "sms/SendverificationCode";
    public static final String CHECK_UPDATE = HOST + "app/update/new-check";
    //找回密码的手机号接口
    public static final String SURE_ACCOUNT = HOST + "findPwd/validateMobile";
    //确定验证码
    public static final String SURE_PHONECODE = HOST + "findPwd/goResetPwd";
    //重置密码
    public static final String CHONGZHIPWD = HOST + "findPwd/resetPwd";
    //验证邮箱是否存在
    public static final String ISEXITMAIL = HOST + "email/exist";
    //    验证码
    public static final String GET_PHONE = HOST + "findPwd/sendCode";
    //    邮箱验证
    public static final String EMAIL_SENT = HOST + "email/validateEmail";
    //修改密码
    public static final String CHANGE_PWD = HOST + "register_user/UpdatePassword";
    //绑定手机
    public static final String BIND_PHONE = HOST + "register_user/phoneBingDing";
    // 扫二维码
    public static final String PC_LOGIN = HOST + "qrlogin/login";

    /**
     * Start page of Tab2Fragment's web view. Links clicked on it are routed by that fragment.
     */
    public static final String STAR_DOCTOR = HOST5 + "views/front/app/myh-app.html";
    //用户信息
    public static final String GET_USERINFO = HOST + "app/user/userInfo";
    /**
     * Like the other constants that end in '/', a segment appended here needs no separator of its
     * own.
     */
    public static final String GET_USERINFO_SHOW = HOST + "app/user/get/";
    //获取健康档案类型
    public static final String H_GET_SIGN = HOST + "archivesTitle";
    //健康档案基本信息
    public static final String H_GET_ARCHIVES_BASEINFO = HOST + "healthrecord/basicinfo/";
    public static final String H_GET_ARCHIVES_INDEX_PAGE = HOST + "healthrecord/cover/";
    public static final String H_UPDATE_ARCHIVES_BASEINFO = HOST + "healthrecord/basicinfo/update";
    //获取健康档案模块
    public static final String H_GET_ARCHIVES_TEMPLE = HOST + "healthrecord/template";
    //健康档案模块对应字段
    public static final String H_GET_ARCHIVES_TEMPLE_PROJECT = HOST + "healthrecord/template/";
    //意见反馈
    public static final String MESSAGE = HOST + "feedback/feedback";
    //提交用户信息
    public static final String UPDATE_PERSONALINFO = HOST + "user/update";
    //医生接口
    public static final String GET_PERSONALINFO = HOST + "v2/doctor/show";
    public static final String GET_DOCTOR_INFO = HOST + "v2/doctor/aptitude";
    public static final String UPDATE_DOCTOR_INFO = HOST + "doctor/APP/doctorAptUpdate";
    public static final String GET_LOGIN_USER = HOST + "user/info";
    /**
     * Ends with "?id=", so whatever text is appended becomes the value of the id query parameter.
     */
    public static final String DOCTOR_INDEX = HOST5 + "views/front/app/personal-doctor/person-doctor-app.html?id=";
    //医生服务
    public static final String GET_DOCTOR_SERVER = HOST + "doctorservicetype/show/";
    public static final String TUIJIAN_DOCTOR = HOST + "doctor/recommendList";
    public static final String SEARCH_DOCTOR = HOST + "doctor/list";
    public static final String GET_INTEGERATION_LIST = HOST + "point/list";
    //检查签到状态
    public static final String SIGN_STATUS = HOST + "point/checksign";
    //签到公益金
    public static final String SIGN_IN = HOST + "point/sign";
    //搜索
    public static final String SEARCH_FRIEND = HOST + "app/user/search";
    //获取部分医生信息
    public static final String GET_DOCTOR_ONE = HOST + "doctor/info/";
    //修改好友昵称
    public static final String UPDATE_NICK = HOST + "app/friend/update";
    //加为好友
    public static final String ADDFRIEND = HOST + "app/friend/add";
    //同意添加
    public static final String AGREE_ADDFRIEND = HOST + "app/friend/accept";
    //删除好友
    public static final String DELETE_FRIEND = HOST + "app/friend/delete";
    //个人获取订单
    public static final String GET_ORDERlIST = HOST + "order/user/list";
    public static final String DELETE_ORDER = HOST + "order/delete/";
    //医生获取订单
    public static final String GET_DOC_ORDERlIST = HOST + "order/doctor/list";
    //下订单
    public static final String CREAT_ORDER = HOST + "order/order";
    /**
     * ORDER_DETAILS and GET_ORDER_DETAILS hold the same string, so either name reaches the same
     * endpoint.
     */
    public static final String ORDER_DETAILS = HOST + "order/search";
    public static final String CANCEL_ORDER = HOST + "order/user/cancel";
    //获取聊天的好友
    public static final String CHAT_GET_FRIEND_URL = HOST + "app/friend/{userId}/friends";

    /**
     * ABOUT_US, XIEYI and ARTCLE are pages on HOST5, not API endpoints on HOST.
     */
    public static final String ABOUT_US = HOST5 + "views/front/footer-link/about.html";
    public static final String XIEYI = HOST5 + "views/front/footer-link/fwxy-app.html";

    public static final String ARTCLE = HOST5 + "views/front/personal-doctor/article-list.html";
    //医生设置时间
    public static final String GET_WORKTIME_ARRANGE = HOST5 + "views/front/app-rili/calendar-app.html";

    //上传图片
    public static final String UPLOAD = HOST3 + "doctor_qualificationimg/uploads";
    /**
     * The upload endpoints are built on HOST2 and HOST3, so they follow those bases, not HOST, if
     * the bases ever differ.
     */
    public static final String UPLOAD2 = HOST2 + "groupimg/uploads";
    public static final String UPLOAD3 = HOST2 + "headimg/uploads";
    //科室
    public static final String GET_KESHI = HOST2 + "department/list";
    /**
     * Ends in '/', unlike GET_KESHI and GET_DEPARTMENT_ALL, which are complete paths.
     */
    public static final String GET_KESHI2 = HOST2 + "department/";
    public static final String GET_DEPARTMENT_ALL = HOST2 + "department/all";//全部
    public static final String GET_LEIBIE = HOST2 + "OccupationCategoryss";
    public static final String GET_FANWEI = HOST2 + "OccupationRangess/";
    public static final String GETSSH = HOST2 + "province/provincesAndCitys/get";
    public static final String GET_PLACE = HOST2 + "province";
    /**
     * GET_PLACE2 and GET_PLACE3 end in '/', so a segment appended to either is added straight to
     * the province or city path.
     */
    public static final String GET_PLACE2 = HOST2 + "province/";
    public static final String GET_PLACE3 = HOST2 + "city/";
    public static final String GET_ZHICHENG = HOST2 + "title";
    //创建群
    public static final String CREAT_GROUP = HOST2 + "app/group/create";
    //搜索群
    public static final String SEARCH_GROUP = HOST2 + "app/group/search";
    //加群
    public static final String JOIN_GROUP = HOST2 + "app/group/join";
    //退群
    public static final String EXIT_GROUP = HOST2 + "app/group/quit";
    //获取群信息
    public static final String CET_GROUP = HOST2 + "app/group";
    public static final String CET_GROUP_INFO = HOST2 + "app/group/info/";
    /**
     * CET_GROUP_MEMBER and GET_GROUP_REMARK are the same string. Only the text a caller appends
     * can tell them apart.
     */
    public static final String CET_GROUP_MEMBER = HOST2 + "app/group/";
    public static final String DELETE_FROUP_FRIEND = HOST2 + "app/group/removeMembers";
    public static final String UPDATE_GROUP_INFO = HOST2 + "app/group/update";
    public static final String GET_GROUP_REMARK = HOST2 + "app/group/";
    public static final String UPDATE_GROUP_NICK = HOST2 + "app/group/groupSetting";
    public static final String UPDATE_GROUP_DATA = HOST2 + "app/group/sync";
    //获取医生好友
    public static final String GET_DOCTOR_LIST = HOST2 + "app/friend/doctorFriends";
    //医生确定上门
    public static final String DOCTOR_SURE_ORDER = HOST + "order/doctor/serviced";
    //患者确定上门
    public static final String PERSON_SURE_ORDER = HOST + "order/user/serviced";
    //用户未确定上门
    public static final String PERSON_UNSURE_ORDER = HOST + "order/user/noserviced";
    //工作时间获取
    public static final String GETDOCTORTIME = HOST + "worktime/weekday/";
    //订单详情
    public static final String GET_ORDER_DETAILS = HOST + "order/search";
    //订单支付状态
    public static final String PAY_GETORDER = HOST + "order/orderPay/state";
    //微信支付下单
    public static final String GET_PAY = HOST + "order/weChatPay/appPayOrder";
    //评价
    public static final String PING_ORDER = HOST + "evaluation/evaluate";
    //判断手机号是否重复
    public static final String PHONEISCUNZAI = HOST + "register/vmu/";
    /**
     * Same path as PHONEISCUNZAI but on HOST2. The two are equal only while HOST and HOST2 match.
     */
    public static final String SURE_PHONE_ISEXIST = HOST2 + "register/vmu/";
    //每周工作时间模板
    public static final String UPDATE_WORK_TIME_WEEK = HOST + "worktime/template";
    /**
     * Reads use the "worktemplate/" path, while UPDATE_WORK_TIME_WEEK writes to
     * "worktime/template". Each of the two must be changed on its own.
     */
    public static final String GET_WORK_TIME_WEEK = HOST + "worktemplate/";
    //修改医生服务
    public static final String UPDATE_DOCTOR_SERVER = HOST + "doctorservicetype/update";
}
