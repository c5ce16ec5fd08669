/*
 * Shows a read-only summary of one patient's basic archive information. onCreate inflates the
 * layout, binds the view fields, sets up the title bar, and then fills the text views from a
 * BeanArcBaseinfo. That object comes from the launching intent's extras under "userInfo". Tapping
 * the back arrow closes the screen.
 */
package cc.fenlerix.ydt.archives;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.model.BeanArcBaseinfo;

public class ActivityPatientsArchivesPreviewDetail extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.show_name)
    TextView showName;
    @Bind(R.id.show_sex)
    TextView showSex;
    @Bind(R.id.show_birthday)
    TextView showBirthday;
    @Bind(R.id.sex_select_layout)
    RelativeLayout sexSelectLayout;
    @Bind(R.id.show_address)
    TextView showAddress;
    @Bind(R.id.birthday_dialog)
    RelativeLayout birthdayDialog;
    @Bind(R.id.title_jwbs)
    TextView titleJwbs;
    @Bind(R.id.show_jwbs)
    TextView showJwbs;
    @Bind(R.id.title_mys)
    TextView titleMys;
    @Bind(R.id.show_mys)
    TextView showMys;
    @Bind(R.id.title_gms)
    TextView titleGms;
    @Bind(R.id.show_gms)
    TextView showGms;
    @Bind(R.id.rl_guomin_record)
    RelativeLayout rlGuominRecord;
    @Bind(R.id.title_yjs)
    TextView titleYjs;
    @Bind(R.id.show_yjs)
    TextView showYjs;
    @Bind(R.id.title_sys)
    TextView titleSys;
    @Bind(R.id.show_sys)
    TextView showSys;
    @Bind(R.id.title_jzs)
    TextView titleJzs;
    @Bind(R.id.show_jzs)
    TextView showJzs;
    @Bind(R.id.title_zybs)
    TextView titleZybs;
    @Bind(R.id.show_zybs)
    TextView showZybs;
    @Bind(R.id.title_disable)
    TextView titleDisable;
    @Bind(R.id.show_disable)
    TextView showDisable;

    /**
     * This default instance is replaced in getData with the object from the intent, whenever an
     * intent is present.
     */
    BeanArcBaseinfo baseinfo = new BeanArcBaseinfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_archives_preview_detail);
        // Must run before initTitle and getData, because both use the bound fields and would get
        // null without it.
        ButterKnife.bind(this);

        initTitle();
        getData();
    }

    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("基本信息");
        // INVISIBLE hides the right text but keeps its space, so the centred title does not shift.
        rightText.setVisibility(View.INVISIBLE);
    }

    public void getData() {
        if (getIntent() != null) {
            // Reads the extras bundle directly and casts the stored Serializable, so the sender
            // must put a BeanArcBaseinfo under exactly this key.
            baseinfo = (BeanArcBaseinfo) getIntent().getExtras().getSerializable("userInfo");
            // The four header rows are built with a Chinese label prefix; if a getter returns
            // null, string concatenation shows the word null after the label.
            showName.setText("姓名：" + baseinfo.getRealName());
            showSex.setText("性别：" + baseinfo.getGender());
            showBirthday.setText("出生年月：" + baseinfo.getBirthdate());
            showAddress.setText("所在位置：" + baseinfo.getCountyName());

            // The history rows get the raw values with no prefix, since each has its own title
            // view bound alongside it.
            showJwbs.setText(baseinfo.getPastHistory());
            showMys.setText(baseinfo.getImmunizationHistory());
            showGms.setText(baseinfo.getAllergies());
            showYjs.setText(baseinfo.getMenstrualHistory());
            showSys.setText(baseinfo.getGiveBirthHistory());
            showJzs.setText(baseinfo.getFamilyHistory());
            showZybs.setText(baseinfo.getOccupationalHistory());
            showDisable.setText(baseinfo.getDisability());
        }
    }

    @OnClick(R.id.left_back)
    public void onClick() {
        // Closes this activity and returns to whichever screen launched it.
        finish();
    }
}
