/*
 * Holds the backend endpoint URLs that the health-record screens call, plus four user-facing
 * Chinese labels for timeline record categories. Everything is a public static final String, so
 * callers read the values directly and never create an instance.
 */
package cc.fenlerix.ydt.archives;

public class ConstantH {
    /**
     * FragmentPatientArchives POSTs a JSON body with userName, pageNumber and pageSize to this
     * exact string, trailing slash included.
     */
    public final static String GET_PATIENT_ARCHIVES = "http://app.healthrecords.example/healthrecord/patientrecord/";
    public final static String GET_RECORD = "http://app.healthrecords.example/healthrecord/";
    public final static String GET_DOCTORS_LIST = "http://app.healthrecords.example/follow/followList";
    /**
     * Some constants end in a slash and others do not, so code joining an extra path segment onto
     * one must follow that constant's exact form.
     */
    public final static String GET_DOCTOR_PERMISSION_LIST = "http://app.healthrecords.example/healthrecord/authorizedoctor/";
    public final static String GET_DOCTORS_FRIENDS = "http://app.healthrecords.example/app/friend/doctorFriends";
    public final static String CHANGE_PERMISSION = "http://app.healthrecords.example/healthrecord/operation/";
    public final static String AUTHORIZE_ADD = "http://app.healthrecords.example/healthrecord/authorize/add/";
    public final static String AUTHORIZE_DELETE = "http://app.healthrecords.example/healthrecord/authorize/delete";
    public final static String GET_TIME_LINE = "http://app.healthrecords.example/healthrecord/timeaxisdata";
    public final static String IMAGE_UPLOAD = "http://app.healthrecords.example/caseImg/uploads";
    public final static String ADD_CHECK_OTHER_ITEM = "http://app.healthrecords.example/healthrecord/children/add";
    public final static String GET_CHECK_ITEM_CHILDREN_INFO = "http://app.healthrecords.example/healthrecord/children";
    public final static String DELETE_CHECK_ITEM = "http://app.healthrecords.example/healthrecord/children/delete/";
    public final static String ADD_RECORD = "http://app.healthrecords.example/healthrecord/add";
    public final static String UPDATA_RECORD = "http://app.healthrecords.example/healthrecord/update";
    public final static String DELETE_RECORD = "http://app.healthrecords.example/healthrecord/delete";
    public final static String GET_SIGN = "http://app.healthrecords.example/MedicalHistoryTitle/MedicalHistoryTitleList";


    /**
     * These four values are display text shown to the user, not request parameters, so changing
     * them changes what the user sees.
     */
    public final static String TIME_ALL = "全部";
    public final static String TIME_CASE = "病例记录";
    public final static String TIME_CHECK = "体检记录";
    public final static String TIME_LIFE = "生活记录";
}
