/*
 * Binds the views FragmentPatientArchives declares with @Bind and routes taps on the search icon
 * to its onClick. The fragment calls bind after inflating its layout and unbind when its view is
 * destroyed, which clears the three fields again.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class FragmentPatientArchives$$ViewBinder<T extends FragmentPatientArchives> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout, so each bound id must exist there.
    view = finder.findRequiredView(source, R.id.iv_find_img, "field 'ivFindImg' and method 'onClick'");
    target.ivFindImg = finder.castView(view, R.id.iv_find_img, "field 'ivFindImg'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap starts a
    // single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_find_txt, "field 'etFindTxt'");
    target.etFindTxt = finder.castView(view, R.id.et_find_txt, "field 'etFindTxt'");
    view = finder.findRequiredView(source, R.id.patient_archives_listview, "field 'patientArchivesListview'");
    target.patientArchivesListview = finder.castView(view, R.id.patient_archives_listview, "field 'patientArchivesListview'");
  }

  /**
   * Nulling the fields lets the fragment drop its views after onDestroyView; callbacks that touch
   * them later must check for null.
   */
  @Override public void unbind(T target) {
    target.ivFindImg = null;
    target.etFindTxt = null;
    target.patientArchivesListview = null;
  }
}
